package app;

import account.Customer;

import an.ResultCallback;

import android.os.Looper;

import gn.LookService;

import ip.AddToBagResponse;

import java.util.function.Consumer;

import uq.RequestContext;

import static org.robolectric.Shadows.shadowOf;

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
        String items = "[{\"sku\":\"" + skus.replace(",", "\"},{\"sku\":\"") + "\"}]";
        await(a -> basket.addToBag(app, user, "order", "1", items, null, null, a));
        await(a -> basket.lookupOptions(user, app, deliveryOptionId, null, null, null, a));
        return await(a -> basket.submitOrder(app, user, false, null, basket.getBasket(),
                app.getGsonWithTypeAdapters().fromJson(customer, Customer.class), a));
    }

    private static AddToBagResponse await(Consumer<PlaceOrder> call) throws Exception {
        PlaceOrder callback = new PlaceOrder();
        call.accept(callback);
        for (int i = 0; i < 200 && callback.answer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!(callback.answer instanceof AddToBagResponse)) {
            throw new IllegalStateException("The basket answered " + callback.answer);
        }
        return (AddToBagResponse) callback.answer;
    }
}
