/*
 * Test helper that drives a full order through the app's own services and waits synchronously for
 * each answer. place fills a basket, looks up the delivery option, pays with Google Pay and
 * submits the order. Each step goes through await, which passes a fresh PlaceOrder as the
 * callback, settles the main looper and network, then returns the result or throws. The steps must
 * run in this order because each one works on the basket the previous one left in the look
 * service.
 */
package app;

import account.Customer;

import api.ResultCallback;

import api.Payment;

import basket.LookService;

import cart.AddToBagResponse;

import java.util.function.Consumer;

import transaction.PaymentResponse;

import session.RequestContext;

/**
 * Places an order on the stand-in server through the app's services, as the checkout does: the skus
 * (comma-separated) in a new basket, a delivery option, paid with Google Pay, submitted for the customer (JSON).
 */
public final class PlaceOrder<T> implements ResultCallback<T> {
    /**
     * Holds the result on success or the Integer error code on failure; null means no callback
     * ran.
     */
    private Object answer;

    public void onSuccess(T result) {
        answer = result;
    }

    public void onError(int code) {
        answer = code;
    }

    public static AddToBagResponse place(String skus, String deliveryOptionId, String customer) throws Exception {
        AppContext app = (AppContext) AppContext.get();
        LookService basket = app.getLookService();
        RequestContext user = new RequestContext(app);
        StartScreen.holdBasket(skus.split(","));
        // Must follow holdBasket, since the option is looked up for the basket that call left on
        // the look service.
        PlaceOrder.<AddToBagResponse>await(a -> basket.lookupOptions(user, app, deliveryOptionId, null, null, null, a));
        PlaceOrder.<PaymentResponse>await(a -> app.getPaymentService().submitGooglePay(app, user, basket.getBasket().getId(),
                new Payment("gpay-token", null, basket.getBasket().getId()), a));
        // The customer JSON is parsed with the app's type-adapted Gson; "{}" gives a Customer with
        // default fields.
        return PlaceOrder.<AddToBagResponse>await(a -> basket.submitOrder(app, user, false, null, basket.getBasket(),
                app.getGsonWithTypeAdapters().fromJson(customer, Customer.class), a));
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<PlaceOrder<T>> call) throws Exception {
        PlaceOrder<T> callback = new PlaceOrder<>();
        call.accept(callback);
        StartScreen.settle();
        // An Integer answer is an error code, and null means settling ended without any callback.
        // Both throw, for example with "The server answered 500" or "The server answered null".
        if (callback.answer == null || callback.answer instanceof Integer) {
            throw new IllegalStateException("The server answered " + callback.answer);
        }
        return (T) callback.answer;
    }
}
