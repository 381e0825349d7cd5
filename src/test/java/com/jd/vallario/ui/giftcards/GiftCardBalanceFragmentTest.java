/*
 * Tests the gift card balance check in GiftCardActivity against the stub server. Typing a number
 * updates the card-type label, the error text and the submit button at once, with no request.
 * check fills in the number and PIN, submits, waits with StartScreen.settle and returns the
 * visible error text. Tests that set the API-version system property depend on tearDown to clear
 * it.
 */
package com.jd.vallario.ui.giftcards;

import android.net.ConnectivityManager;
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftCardBalanceFragmentTest extends ServerTest {
    private GiftCardActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GiftCardActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so a version set in one test would
        // otherwise carry over into later ones.
        System.clearProperty("commerce.giftCardApiVersion");
    }

    private void type(String number) {
        ((EditText) activity.findViewById(R.id.giftcard_number_input)).setText(number);
    }

    /**
     * Returns null when no error is shown, which is how a successful check is recognised.
     */
    private String check(String number, String pin) throws Exception {
        type(number);
        ((EditText) activity.findViewById(R.id.giftcard_pin_input)).setText(pin);
        activity.findViewById(R.id.giftcard_check_button).performClick();
        StartScreen.settle();
        return shown(R.id.giftcard_error_text);
    }

    private String shown(int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void knownCardShowsServersBalanceAndExpiry() throws Exception {
        assertEquals(null, check("6338000000000000017", "4321"));
        assertEquals("Physical gift card", shown(R.id.giftcard_card_type_text));
        assertEquals("Balance: £37.50", shown(R.id.giftcard_balance_text));
        assertEquals("Expires: December 31, 2027", shown(R.id.giftcard_expiry_text));
    }

    @Test
    public void cardTypeAndSubmitFollowTheNumbersLength() {
        // Traced lengths: 12 digits label an online card; 7 digits swap the label for a not-found
        // error; 9 digits leave submit disabled and 10 enable it; 20 digits show no card type.
        View submit = activity.findViewById(R.id.giftcard_check_button);
        type("123456789012");
        assertEquals("Online gift card", shown(R.id.giftcard_card_type_text));
        type("1234567");
        assertEquals("No gift card found with the number 1234567.", shown(R.id.giftcard_error_text));
        assertEquals(null, shown(R.id.giftcard_card_type_text));
        type("123456789");
        assertEquals(false, submit.isEnabled());
        type("1234567890");
        assertEquals(true, submit.isEnabled());
        type("12345678901234567890");
        assertEquals(null, shown(R.id.giftcard_card_type_text));
    }

    @Test
    public void errorsShowTheServersMessageOrTheirKind() throws Exception {
        assertEquals("The PIN doesn't match this gift card.", check("6338000000000000017", "9999"));
        assertEquals("We can't find a gift card with this number.", check("6338000000000000099", "4321"));
        // With the property set to 1, the same valid card gets the app's API-version message
        // instead of a balance.
        System.setProperty("commerce.giftCardApiVersion", "1");
        assertEquals(activity.getString(R.string.api_version_error), check("6338000000000000017", "4321"));
        // Clearing the active network makes the check show the check-internet string, and it stays
        // cleared for the rest of this test.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.check_internet), check("6338000000000000017", "4321"));
    }
}
