/*
 * Robolectric tests of the guest order tracking screen. Each test fills the three inputs through
 * track, clicks the track button, and then checks which of the result and error texts is visible
 * and what it says. The cases are a found order followed by a reset, an empty order number, and an
 * invalid email with no last name.
 */
package com.jd.vallario.ui.orders.guestordertracking;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.uk.blacks.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GuestOrderTrackingActivityTest {
    private GuestOrderTrackingActivity activity;

    @Before
    public void setUp() {
        // Each test builds a fresh activity and runs it through its full start-up, so no input or
        // message carries over from an earlier test.
        activity = Robolectric.buildActivity(GuestOrderTrackingActivity.class).setup().get();
    }

    private void track(String orderNumber, String email, String lastName) {
        ((EditText) activity.findViewById(R.id.guest_order_number_input)).setText(orderNumber);
        ((EditText) activity.findViewById(R.id.guest_order_email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.guest_order_last_name_input)).setText(lastName);
        activity.findViewById(R.id.guest_order_track_button).performClick();
    }

    private String shown(int id) {
        TextView view = activity.findViewById(id);
        // A text view that is not visible gives null, so assertEquals(null, ...) checks that a
        // message is hidden, not just empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void orderFoundByEmailShowsResultAndResetClears() {
        // The email is given and the last name is left empty, and the order is still found, so an
        // email alone is enough contact.
        track("12345", "shopper@example.com", "");
        assertEquals("Order 12345 found for shopper@example.com.", shown(R.id.guest_order_result_text));
        assertEquals(null, shown(R.id.guest_order_error_text));

        // Reset empties the order number input and hides the result text again.
        activity.findViewById(R.id.guest_order_reset_button).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.guest_order_number_input)).getText().toString());
        assertEquals(null, shown(R.id.guest_order_result_text));
    }

    @Test
    public void emptyOrderNumberShowsMissingOrderMessage() {
        track("", "", "");
        assertEquals(activity.getString(R.string.guest_order_tracking_missing_order_number),
                shown(R.id.guest_order_error_text));
    }

    @Test
    public void badEmailWithoutLastNameShowsContactMessage() {
        // "abc" is no usable email and no last name is given, so the contact message is shown
        // instead of a result.
        track("12345", "abc", "");
        assertEquals(activity.getString(R.string.guest_order_tracking_missing_contact),
                shown(R.id.guest_order_error_text));
    }
}
