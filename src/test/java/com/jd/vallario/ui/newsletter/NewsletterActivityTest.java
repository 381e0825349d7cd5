/*
 * Tests the newsletter sign-up screen. submit types an address and taps the button. A valid
 * address is trimmed, posted to the stub server as JSON, and the reply is shown. An empty or
 * malformed address puts an error on the field and sends nothing. clearRequests runs after each
 * test so the server's shared request log does not leak into the next test's check that nothing
 * was sent.
 */
package com.jd.vallario.ui.newsletter;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ServerTest;
import app.StartScreen;
import co.uk.blacks.R;
import stubserver.ServerRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsletterActivityTest extends ServerTest {
    private NewsletterActivity activity;
    private EditText email;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        email = activity.findViewById(R.id.newsletter_email);
    }

    @After
    public void clearRequests() {
        server.clearRequests();
    }

    private void submit(String address) {
        email.setText(address);
        activity.findViewById(R.id.newsletter_submit).performClick();
    }

    @Test
    public void validAddressIsSentAndAnswerShown() throws Exception {
        submit(" shopper@example.com ");
        // The button is disabled straight after the tap, before settle lets the answer arrive.
        assertFalse(activity.findViewById(R.id.newsletter_submit).isEnabled());
        StartScreen.settle();

        // The last logged request is the subscription; its body shows the surrounding spaces
        // trimmed from the address.
        ServerRequest sent = server.requests().get(server.requests().size() - 1);
        assertEquals("POST /newsletter/subscriptions {\"email\":\"shopper@example.com\"}", sent + " " + sent.body);
        assertEquals("Thanks for signing up! shopper@example.com will get our newsletter.",
                ((TextView) activity.findViewById(R.id.newsletter_message)).getText().toString());
    }

    @Test
    public void emptyOrInvalidAddressShowsMessageAndSendsNothing() {
        // An all-space address counts as empty, which gets its own message and moves focus to the
        // field.
        submit("  ");
        assertEquals(activity.getString(R.string.dialog_customer_login_no_email_provided_message), email.getError().toString());
        assertTrue(email.isFocused());

        submit("shopper@example");
        assertEquals(activity.getString(R.string.dialog_customer_details_invalid_email_message), email.getError().toString());
        assertTrue(activity.findViewById(R.id.newsletter_submit).isEnabled());
        // Only holds because the @After hook empties the log left by earlier tests.
        assertTrue(server.requests().isEmpty());
    }
}
