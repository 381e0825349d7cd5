/*
 * Wraps order lookups: each method builds a Retrofit call on an OrderTrackingService and hands it
 * to CommerceRequests.enqueue with the class to read. The callback then gets the typed answer.
 */
package orders;

import api.ResultCallback;

import com.oneiota.meshcommercesdk.retrofit.service.ordertracking.OrderTrackingService;
import com.vallario.data.api.CommerceRequests;

import session.UserContext;

/**
 * Finds a placed order's tracking status through the commerce SDK's order tracking service.
 * Callbacks and error codes are CommerceRequests' (the main thread; the HTTP status, 0: no answer).
 */
public class OrderTrackingRepository {
    /**
     * Used only by fetchByContact.
     */
    private final OrderTrackingService service;
    private final CommerceRequests requests;

    public OrderTrackingRepository(OrderTrackingService service, CommerceRequests requests) {
        this.service = service;
        this.requests = requests;
    }

    /** The order with that id, when the contact or the email is the one it was placed with. */
    public void fetchByContact(UserContext userContext, String orderId, String contact, String email, ResultCallback<OrderResponse> callback) {
        requests.enqueue(service.getOrderByContact(orderId, contact, email), OrderResponse.class, callback);
    }

    /** The order with that number (a guest's or an account's, as guest says), checked against the order id. */
    public void fetchByOrderNumber(UserContext userContext, OrderTrackingService service, String orderNumber, boolean guest, String orderId, ResultCallback<OrderTrackingResult> callback) {
        // Uses the service passed in, not the one held from the constructor, so the caller chooses
        // which service answers.
        requests.enqueue(service.getOrder(orderNumber, guest, orderId), OrderTrackingResult.class, callback);
    }
}
