/*
 * Tests the gift card customisation form, which GiftCardActivity opens when given a "fragment"
 * extra. Each field is a TextInputLayout: it is filled through its EditText and its error is read
 * back from the layout. Email and SMS options decide which fields count toward validation. Date
 * and time are chosen in dialogs by reaching into their view trees. After the card is added,
 * addToBasket fetches the server's copy of the basket with the app's non-auth OkHttp client to
 * check what was stored.
 */
package com.jd.vallario.ui.giftcards.fragments;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.vallario.ui.giftcards.GiftCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.AppContext;
import app.ServerTest;
import app.StartScreen;
import co.uk.blacks.R;
import java.util.GregorianCalendar;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftCardCustomisationFragmentTest extends ServerTest {
    private GiftCardActivity activity;

    @Before
    public void setUp() {
        // The "customisation" value opens the activity on this form rather than on the balance
        // check.
        Intent intent = new Intent().putExtra("fragment", "customisation");
        activity = Robolectric.buildActivity(GiftCardActivity.class, intent).setup().get();
    }

    private TextInputLayout layout(int id) {
        return activity.findViewById(id);
    }

    private void fill(int id, String text) {
        layout(id).getEditText().setText(text);
    }

    private String error(int id) {
        CharSequence error = layout(id).getError();
        // Null means the layout has no error, so assertNull checks that an error was cleared.
        return error == null ? null : error.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void touch(int id) {
        // A single ACTION_DOWN is enough to test that touching a field clears its error.
        layout(id).getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Adds the card; the server's copy of the app's current basket then holds it. */
    private JsonObject addToBasket() throws Exception {
        click(R.id.giftcard_add_button);
        StartScreen.settle();
        assertEquals("Gift card added to your basket.", text(R.id.giftcard_result_text));
        AppContext app = (AppContext) activity.getApplication();
        // The basket id comes from the app's current basket, so the lookup sees the card this test
        // just added; execute blocks until the stub server replies.
        Request request = new Request.Builder().url(server.url() + "basket/" + app.getLookService().getBasket().getId()).build();
        String basket = app.getNonAuthOkHttpClient().newCall(request).execute().body().string();
        // Takes the first giftCards entry, on the understanding that this test's card is the only
        // one in the basket.
        return JsonParser.parseString(basket).getAsJsonObject().getAsJsonArray("giftCards").get(0).getAsJsonObject();
    }

    @Test
    public void emailCardGoesIntoTheBasketForThePickedDateAndTime() throws Exception {
        fill(R.id.giftcard_message_layout, "Happy birthday");
        fill(R.id.giftcard_email_layout, "sam@example.com");
        fill(R.id.giftcard_email_sender_layout, "Alex");
        fill(R.id.giftcard_name_layout, "Sam");
        click(R.id.giftcard_date_text);
        // The dialog content's first child is the CalendarView.
        CalendarView calendar = (CalendarView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // GregorianCalendar counts months from zero, so the month passed here is the third of the
        // year.
        calendar.setDate(new GregorianCalendar(2027, 2, 1).getTimeInMillis());
        StartScreen.settle();
        // These two levels down is the scrolling month container; the month on screen is the child
        // whose left edge equals the scroll offset.
        ViewGroup months = (ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < months.getChildCount(); i++) {
            if (months.getChildAt(i).getLeft() == months.getScrollX()) {
                // Clicks a day cell through the month view's accessibility provider, which needs
                // no on-screen coordinates; only the visible month gets the click.
                months.getChildAt(i).getAccessibilityNodeProvider().performAction(5, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        click(R.id.giftcard_time_text);
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 2; i++) {
            NumberPicker picker = (NumberPicker) content.getChildAt(i);
            // The first picker is the hour and the second the minute: 9 - 4*i gives 9, then 5,
            // which becomes the 9:05 asserted below.
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 9 - 4 * i);
        }
        // The third child of the time dialog's content is the confirm button, which writes the
        // picked time to the form.
        content.getChildAt(2).performClick();
        assertEquals("Delivery date: 5/03/2027", text(R.id.giftcard_date_text));
        assertEquals("Delivery time: 9:05", text(R.id.giftcard_time_text));

        JsonObject card = addToBasket();
        // The server stores the picked date and time as one string with seconds set to zero.
        assertEquals("2027-03-05 09:05:00", card.get("deliveryDate").getAsString());
        assertEquals("sam@example.com", card.get("recipientEmail").getAsString());
        assertEquals("email-standard", card.get("template").getAsString());
    }

    @Test
    public void smsCardTakesThePhoneNumberWithItsPrefix() throws Exception {
        click(R.id.giftcard_sms_option);
        fill(R.id.giftcard_message_layout, "Enjoy");
        fill(R.id.giftcard_phone_layout, "0712");
        // The phone field validates as the text changes: a four-digit number gets an error and a
        // full eleven-digit one clears it.
        assertNotNull(error(R.id.giftcard_phone_layout));
        fill(R.id.giftcard_phone_layout, "07123456789");
        assertNull(error(R.id.giftcard_phone_layout));
        fill(R.id.giftcard_sms_sender_layout, "Alex");
        fill(R.id.giftcard_name_layout, "Sam");

        JsonObject card = addToBasket();
        // The leading 0 of 07123456789 is replaced by 44, giving 447123456789.
        assertEquals("447123456789", card.get("recipientPhone").getAsString());
        assertEquals("sms-standard", card.get("template").getAsString());
    }

    @Test
    public void formShowsEveryErrorAtOnceAndTouchingAFieldClearsIt() {
        // The first add runs with the email option and the second after switching to SMS, so by
        // the loop all five layouts carry an error.
        click(R.id.giftcard_add_button);
        click(R.id.giftcard_sms_option);
        click(R.id.giftcard_add_button);
        assertEquals("Please enter a valid UK mobile number.", error(R.id.giftcard_phone_layout));
        for (int field : new int[] {R.id.giftcard_message_layout, R.id.giftcard_email_layout, R.id.giftcard_name_layout,
                R.id.giftcard_email_sender_layout, R.id.giftcard_sms_sender_layout}) {
            assertNotNull(error(field));
            touch(field);
            assertNull(error(field));
        }
        click(R.id.giftcard_email_option);
        fill(R.id.giftcard_message_layout, "Hi");
        // "Hi" passes the message check, while the address without a domain suffix is rejected.
        fill(R.id.giftcard_email_layout, "sam@example");
        // "Samantha Jo" is 11 characters counting the space, one more than the limit of 10 given
        // in the error.
        fill(R.id.giftcard_name_layout, "Samantha Jo");
        fill(R.id.giftcard_email_sender_layout, "Al");
        click(R.id.giftcard_add_button);
        assertNull(error(R.id.giftcard_message_layout));
        assertEquals("Please enter a valid email address.", error(R.id.giftcard_email_layout));
        assertEquals("Please enter a name of 2 to 10 characters.", error(R.id.giftcard_name_layout));
    }
}
