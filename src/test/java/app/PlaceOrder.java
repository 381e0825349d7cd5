package app;

import account.Customer;

import an.ResultCallback;

import gn.LookService;

import ip.AddToBagResponse;

import java.util.function.Consumer;

import uq.RequestContext;

/**
 * Places an order on the stand-in server through the app's basket service, as the checkout does:
 * the skus (comma-separated) in a new basket, a delivery option, submitted for the customer (JSON).
 */
public final class PlaceOrder implements ResultCallback<AddToBagResponse> {
    private Object answer;

    public void onSuccess(AddToBagResponse result) {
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
        await(a -> basket.lookupOptions(user, app, deliveryOptionId, null, null, null, a));
        return await(a -> basket.submitOrder(app, user, false, null, basket.getBasket(),
                app.getGsonWithTypeAdapters().fromJson(customer, Customer.class), a));
    }

    private static AddToBagResponse await(Consumer<PlaceOrder> call) throws Exception {
        PlaceOrder callback = new PlaceOrder();
        call.accept(callback);
        StartScreen.settle();
        if (!(callback.answer instanceof AddToBagResponse)) {
            throw new IllegalStateException("The basket answered " + callback.answer);
        }
        return (AddToBagResponse) callback.answer;
    }
}
