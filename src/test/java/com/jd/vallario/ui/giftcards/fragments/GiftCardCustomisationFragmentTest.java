package com.jd.vallario.ui.giftcards.fragments;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.vallario.ui.giftcards.GiftCardActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.AppContext;
import app.StartScreen;
import co.uk.blacks.R;
import okhttp3.Request;
import stubserver.CommerceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftCardCustomisationFragmentTest {
    private static CommerceServer server;
    private GiftCardActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartScreen.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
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
        return error == null ? null : error.toString();
    }

    private void touch(int id) {
        layout(id).getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Adds the card, then reads the basket the server keeps for the app's current basket: its last gift card. */
    private JsonObject addToBasket() throws Exception {
        activity.findViewById(R.id.giftcard_add_button).performClick();
        StartScreen.settle();
        assertEquals("Gift card added to your basket.", ((TextView) activity.findViewById(R.id.giftcard_result_text)).getText().toString());
        AppContext app = (AppContext) activity.getApplication();
        Request request = new Request.Builder().url(server.url() + "basket/" + app.getLookService().getBasket().getId()).build();
        String basket = app.getNonAuthOkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(basket).getAsJsonObject().getAsJsonArray("giftCards").get(0).getAsJsonObject();
    }

    @Test
    public void emailCardGoesIntoTheBasketForThePickedDateAndTime() throws Exception {
        fill(R.id.giftcard_message_layout, "Happy birthday");
        fill(R.id.giftcard_email_layout, "sam@example.com");
        fill(R.id.giftcard_email_sender_layout, "Alex");
        fill(R.id.giftcard_name_layout, "Sam");
        activity.findViewById(R.id.giftcard_date_text).performClick();
        new GiftCardDateDialog$1((GiftCardDateDialog) ShadowDialog.getLatestDialog()).onSelectedDayChange(null, 2027, 2, 5);
        activity.findViewById(R.id.giftcard_time_text).performClick();
        ViewGroup frame = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) frame.getChildAt(0);
        NumberPicker hour = (NumberPicker) content.getChildAt(0);
        NumberPicker minute = (NumberPicker) content.getChildAt(1);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, hour.getValue(), 9);
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, minute.getValue(), 5);
        content.getChildAt(2).performClick();
        assertEquals("Delivery date: 5/03/2027", ((TextView) activity.findViewById(R.id.giftcard_date_text)).getText().toString());
        assertEquals("Delivery time: 9:05", ((TextView) activity.findViewById(R.id.giftcard_time_text)).getText().toString());

        JsonObject card = addToBasket();
        assertEquals("2027-03-05 09:05:00", card.get("deliveryDate").getAsString());
        assertEquals("EMAIL", card.get("deliveryMethod").getAsString());
        assertEquals("sam@example.com", card.get("recipientEmail").getAsString());
        assertEquals("email-standard", card.get("template").getAsString());
    }

    @Test
    public void smsCardTakesThePhoneNumberWithItsPrefix() throws Exception {
        activity.findViewById(R.id.giftcard_sms_option).performClick();
        fill(R.id.giftcard_message_layout, "Enjoy");
        fill(R.id.giftcard_phone_layout, "0712");
        assertEquals("Please enter a valid UK mobile number.", error(R.id.giftcard_phone_layout));
        fill(R.id.giftcard_phone_layout, "07123456789");
        assertNull(error(R.id.giftcard_phone_layout));
        fill(R.id.giftcard_sms_sender_layout, "Alex");
        fill(R.id.giftcard_name_layout, "Sam");

        JsonObject card = addToBasket();
        assertEquals("447123456789", card.get("recipientPhone").getAsString());
        assertEquals("SMS", card.get("deliveryMethod").getAsString());
    }

    @Test
    public void formShowsEveryErrorAtOnceAndTouchingAFieldClearsIt() {
        server.clearRequests();
        activity.findViewById(R.id.giftcard_add_button).performClick();
        int[] fields = {R.id.giftcard_message_layout, R.id.giftcard_email_layout, R.id.giftcard_name_layout, R.id.giftcard_email_sender_layout};
        for (int field : fields) {
            assertNotNull(error(field));
            touch(field);
            assertNull(error(field));
        }
        fill(R.id.giftcard_message_layout, "Hi");
        fill(R.id.giftcard_email_layout, "sam@example");
        fill(R.id.giftcard_name_layout, "Samantha Jo");
        fill(R.id.giftcard_email_sender_layout, "Al");
        activity.findViewById(R.id.giftcard_add_button).performClick();
        assertNull(error(R.id.giftcard_message_layout));
        assertEquals("Please enter a valid email address.", error(R.id.giftcard_email_layout));
        assertEquals("Please enter a name of 2 to 10 characters.", error(R.id.giftcard_name_layout));
        assertNull(error(R.id.giftcard_email_sender_layout));
        assertEquals(0, server.requests().size());

        activity.findViewById(R.id.giftcard_sms_option).performClick();
        activity.findViewById(R.id.giftcard_add_button).performClick();
        assertEquals("Please enter your name (at least 2 characters).", error(R.id.giftcard_sms_sender_layout));
        touch(R.id.giftcard_sms_sender_layout);
        assertNull(error(R.id.giftcard_sms_sender_layout));
    }
}
