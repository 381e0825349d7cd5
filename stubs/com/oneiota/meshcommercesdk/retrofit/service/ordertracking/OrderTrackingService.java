package com.oneiota.meshcommercesdk.retrofit.service.ordertracking;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the commerce SDK's order tracking service (the SDK is not served here): builds the
 * order lookups against the commerce server, on the client it is given.
 */
public class OrderTrackingService {
    private final OkHttpClient client;
    private final HttpUrl baseUrl;

    public OrderTrackingService(OkHttpClient client, String baseUrl) {
        this.client = client;
        this.baseUrl = HttpUrl.get(baseUrl);
    }

    /** GET orders/{orderNumber}?guest=&orderId=: a guest's or an account's order by its number. */
    public Call getOrder(String orderNumber, boolean guest, String orderId) {
        return call(url(orderNumber).addQueryParameter("guest", String.valueOf(guest))
                .addQueryParameter("orderId", orderId));
    }

    /** GET orders/{orderId}/contact?contact=&email=: an order by its id and the shopper's contact or email. */
    public Call getOrderByContact(String orderId, String contact, String email) {
        return call(url(orderId).addPathSegment("contact").addQueryParameter("contact", contact)
                .addQueryParameter("email", email));
    }

    private HttpUrl.Builder url(String id) {
        return baseUrl.newBuilder().addPathSegment("orders").addPathSegment(id);
    }

    private Call call(HttpUrl.Builder url) {
        return client.newCall(new Request.Builder().url(url.build()).build());
    }
}
