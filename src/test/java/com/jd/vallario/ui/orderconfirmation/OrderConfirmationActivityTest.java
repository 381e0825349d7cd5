/*
 * Tests the order confirmation screen against an order placed on the stub server beforehand. open
 * places the order through PlaceOrder, clears the request log so only the screen's own calls are
 * counted, builds the activity and settles. shown reads a view only when it is actually on screen.
 * presenter builds a fresh OrderConfirmationPresenter over the app's shared services, so tests can
 * call lookup and package methods directly on the same state the screen uses.
 */
package com.jd.vallario.ui.orderconfirmation;

import android.widget.TextView;

import app.AppContext;
import app.PlaceOrder;
import app.ServerTest;
import app.StartScreen;

import co.uk.blacks.R;

import com.google.gson.JsonObject;

import cart.AddToBagResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerRequest;

import session.RequestContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationActivityTest extends ServerTest {
    /**
     * The line prices asserted below, 120 + 150 + 70, make up the 340.00 subtotal.
     */
    private static final String ITEMS = "JKT-100,TENT-700,BAG-800";
    private AddToBagResponse placed;

    /** Places the order on the server, then opens the screen and lets it settle. */
    private ActivityController<OrderConfirmationActivity> open(String skus, String customer) throws Exception {
        // Keeps the placement response so tests can compare the screen with the order id and order
        // number the server gave.
        placed = PlaceOrder.place(skus, "next-day", customer);
        server.clearRequests();
        ActivityController<OrderConfirmationActivity> controller = Robolectric.buildActivity(OrderConfirmationActivity.class).setup();
        StartScreen.settle();
        return controller;
    }

    private static String shown(OrderConfirmationActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // isShown also checks ancestors, so text inside a hidden parent counts as not shown.
        return view.isShown() ? view.getText().toString() : null;
    }

    private static OrderConfirmationPresenter presenter(OrderConfirmationActivity activity) {
        AppContext app = (AppContext) activity.getApplication();
        return new OrderConfirmationPresenter(activity, app.getLookService(), app.getCheckoutManager(),
                app.getOrderTrackingRepository(), app.getAnalyticsTracker());
    }

    @Test
    public void guestOrderShowsDeliveryPricesNumberAndSummaryTrackedByContact() throws Exception {
        OrderConfirmationActivity activity = open(ITEMS, "{\"email\":\"sam@example.com\",\"guest\":true}").get();
        String number = placed.getCustomer().getOrderNumber();
        assertEquals("Order number: " + placed.getDeliveryInfo().getOrderId(), shown(activity, R.id.order_confirmation_order_id));
        assertEquals("Next Day Delivery", shown(activity, R.id.order_confirmation_delivery_name));
        assertEquals("Subtotal: £340.00", shown(activity, R.id.order_confirmation_subtotal));
        assertEquals("Delivery: £5.95", shown(activity, R.id.order_confirmation_delivery_cost));
        assertEquals("Order placed: 3 items, order " + number, shown(activity, R.id.order_confirmation_status));
        // A guest order is looked up once, by its order id, through the contact endpoint.
        assertEquals(1, requests("/orders/" + placed.getDeliveryInfo().getOrderId() + "/contact").size());
    }

    @Test
    public void registeredOrderIsTrackedByNumberAndShowsItsStatus() throws Exception {
        OrderConfirmationActivity activity = open(ITEMS, "{\"email\":\"alex@example.com\",\"guest\":false}").get();
        assertEquals("Order placed", shown(activity, R.id.order_confirmation_status));
        assertEquals("Tracking order " + placed.getCustomer().getOrderNumber(), shown(activity, R.id.order_confirmation_tracking_number));
    }

    @Test
    public void withAnalyticsKeyTheServerGetsOneEventWithEveryLineAndPackageItem() throws Exception {
        // The key turns on the analytics event; finally clears it even if open throws, so later
        // tests run without it.
        System.setProperty("taggstar.key", "ts-blacks-local");
        try {
            open(ITEMS, "{\"email\":\"sam@example.com\"}");
        } finally {
            System.clearProperty("taggstar.key");
        }
        List<ServerRequest> events = requests("/taggstar/ts-blacks-local/events");
        assertEquals(1, events.size());
        JsonObject order = events.get(0).json().getAsJsonObject("order");
        // 340.00 subtotal plus 5.95 delivery gives 345.95.
        assertEquals(345.95, order.get("total").getAsDouble(), 0);
        assertEquals("[{\"price\":120.0,\"quantity\":1,\"name\":\"Waterproof jacket\"},{\"price\":150.0,\"quantity\":1,"
                + "\"name\":\"Two-person tent\"},{\"price\":70.0,\"quantity\":1,\"name\":\"Sleeping bag\"}]", order.get("items").toString());
    }

    @Test
    public void leavingCompletesTheCheckout() throws Exception {
        ActivityController<OrderConfirmationActivity> controller = open(ITEMS, "{}");
        AppContext app = (AppContext) controller.get().getApplication();
        controller.get().findViewById(R.id.order_confirmation_continue).performClick();
        // The checkout is asserted complete only after the continue tap and the full pause, stop
        // and destroy sequence.
        controller.pause().stop().destroy();
        assertNull(app.getLookService().getSessionToken());
        assertNull(app.getCheckoutManager().getCurrentOrder());
    }

    @Test
    public void noLookupWithoutOrderIdOrWithoutContactAndEmail() throws Exception {
        OrderConfirmationActivity activity = open(ITEMS, "{\"guest\":true}").get();
        AppContext app = (AppContext) activity.getApplication();
        // Each placement replaces the app's current order before a direct lookup. The last
        // argument is empty here and null below, and neither call may send a request to /orders/.
        PlaceOrder.place("JKT-100", "standard", "{\"email\":\"sam@example.com\"}");
        presenter(activity).loadOrderStatus(activity, new RequestContext(activity), app.getOrderTrackingService(), "");
        PlaceOrder.place("JKT-100", "standard", "{\"guest\":false}");
        presenter(activity).loadOrderStatus(activity, new RequestContext(activity), app.getOrderTrackingService(), null);
        StartScreen.settle();
        assertEquals(0, requests("/orders/").size());
        assertNull(shown(activity, R.id.order_confirmation_status));
    }

    @Test
    public void packagesRunFromZeroToCountLessOne() throws Exception {
        // With these three items the order has one package holding two of them; index 1 is past
        // the end and returns null.
        OrderConfirmationPresenter withPackage = presenter(open(ITEMS, "{}").get());
        assertEquals(1, withPackage.getPackageCount());
        assertEquals(2, withPackage.getPackageItems(0).size());
        assertNull(withPackage.getPackageItems(1));
        // A single jacket gives no packages at all, so index 0 already returns null.
        OrderConfirmationPresenter without = presenter(open("JKT-100", "{}").get());
        assertEquals(0, without.getPackageCount());
        assertNull(without.getPackage(0));
    }
}
