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
 * the skus (comma-separated) in a new basket, a delivery option chosen, the basket submitted for
 * the customer (its JSON, e.g. {"email":"sam@example.com","guest":true}).
 */
public final class PlaceOrder {
    private PlaceOrder() {}

    public static AddToBagResponse place(String skus, String deliveryOptionId, String customerJson) throws Exception {
        AppContext app = (AppContext) AppContext.get();
        LookService basket = app.getLookService();
        RequestContext user = new RequestContext(app);
        Customer customer = app.getGsonWithTypeAdapters().fromJson(customerJson, Customer.class);
        String items = "[{\"sku\":\"" + skus.replace(",", "\"},{\"sku\":\"") + "\"}]";
        await(answer -> basket.addToBag(app, user, "order", "1", items, null, null, answer));
        await(answer -> basket.lookupOptions(user, app, deliveryOptionId, null, null, null, answer));
        return await(answer -> basket.submitOrder(app, user, false, null, basket.getBasket(), customer, answer));
    }

    private static AddToBagResponse await(Consumer<ResultCallback<AddToBagResponse>> call) throws Exception {
        Object[] answer = new Object[1];
        call.accept(new ResultCallback<AddToBagResponse>() {
            @Override
            public void onSuccess(AddToBagResponse result) {
                answer[0] = result;
            }

            @Override
            public void onError(int code) {
                answer[0] = code;
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!(answer[0] instanceof AddToBagResponse)) {
            throw new IllegalStateException("The basket answered " + answer[0]);
        }
        return (AddToBagResponse) answer[0];
    }
}
