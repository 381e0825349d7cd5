package xn;

import android.os.Handler;
import android.os.Looper;

import an.ResultCallback;

import aq.OrderResponse;
import aq.OrderTrackingResult;

import com.google.gson.Gson;
import com.oneiota.meshcommercesdk.retrofit.service.ordertracking.OrderTrackingService;

import gj.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import uq.UserContext;

/**
 * Finds a placed order's tracking status through the commerce SDK's order tracking service.
 * Callbacks run on the main thread; an error gives the HTTP status, or 0 when no answer came.
 */
public class OrderTrackingRepository {
    private final OrderTrackingService service;
    private final Gson gson;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OrderTrackingRepository(OrderTrackingService service, Gson gson) {
        this.service = service;
        this.gson = gson;
    }

    /** The order with that id, when the contact or the email is the one it was placed with. */
    public void fetchByContact(UserContext userContext, String orderId, String contact, String email, ResultCallback<OrderResponse> callback) {
        enqueue(service.getOrderByContact(orderId, contact, email), OrderResponse.class, callback);
    }

    /** The order with that number (a guest's or an account's, as guest says), checked against the order id. */
    public void fetchByOrderNumber(UserContext userContext, OrderTrackingService service, String orderNumber, boolean guest, String orderId, ResultCallback<OrderTrackingResult> callback) {
        enqueue(service.getOrder(orderNumber, guest, orderId), OrderTrackingResult.class, callback);
    }

    private <T> void enqueue(Call call, Class<T> type, ResultCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e, false);
                mainHandler.post(() -> callback.onError(0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        mainHandler.post(() -> callback.onError(response.code()));
                        return;
                    }
                    T answer = gson.fromJson(body.string(), type);
                    mainHandler.post(() -> callback.onSuccess(answer));
                }
            }
        });
    }
}
