package stubserver;

import static stubserver.ServerRequest.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in commerce server area "orders": tracks the orders placed on the server (those of
 * data/orders.json and those the basket's submit places), an order by its number
 * (an account's or a guest's) or by its id with the contact or email it was placed with; and the
 * TaggStar endpoint, which records the ecommerce events sent with a known site key (data/orders.json).
 */
public final class OrderRoutes implements Routes {
    private JsonArray orders;
    private JsonArray taggStarKeys;
    /** The TaggStar events received, oldest first, each {key, event}. */
    private final List<JsonObject> events = new ArrayList<>();

    @Override
    public void register(CommerceServer server) {
        JsonObject data = server.data("orders");
        orders = data.getAsJsonArray("orders");
        taggStarKeys = data.getAsJsonArray("taggStarKeys");
        server.get("/orders/{number}", this::byNumber);
        server.get("/orders/{id}/contact", this::byContact);
        server.openRoute("POST", "/taggstar/{key}/events", this::trackEvent);
    }

    /**
     * An order placed on the server: {id, number, guest, email, status, items: [{name, quantity,
     * priceInfo: {value}}], summary: {subtotal, delivery}}; it replaces one with its id.
     */
    public void place(JsonObject order) {
        JsonObject placed = find("id", order.get("id").getAsString());
        if (placed != null) orders.remove(placed);
        orders.add(order);
    }

    private JsonObject find(String field, String value) {
        for (JsonElement order : orders) {
            if (value.equals(text(order.getAsJsonObject(), field))) return order.getAsJsonObject();
        }
        return null;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty();
    }

    /** {success, orderNumber, <key>: {status, items, summary}}; just {success: false} when not matched. */
    private static Reply answer(JsonObject order, boolean matched, String key) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", matched);
        if (matched) {
            answer.add("orderNumber", order.get("number"));
            JsonObject details = new JsonObject();
            for (String field : new String[] {"status", "items", "summary"}) details.add(field, order.get(field));
            answer.add(key, details);
        }
        return Reply.json(200, answer);
    }

    /** ?guest=true|false&orderId=: the guest's or account's order with that number; matched unless another id is given. */
    private Reply byNumber(ServerRequest request) {
        JsonObject order = find("number", request.param("number"));
        if (order == null || order.get("guest").getAsBoolean() != Boolean.parseBoolean(request.query("guest"))) {
            return Reply.error(404, "No order " + request.param("number"));
        }
        String orderId = request.query("orderId");
        return answer(order, !given(orderId) || orderId.equals(text(order, "id")), "order");
    }

    /** ?contact=&email=: matched when either is the order's email. */
    private Reply byContact(ServerRequest request) {
        JsonObject order = find("id", request.param("id"));
        if (order == null) {
            return Reply.error(404, "No order " + request.param("id"));
        }
        String email = text(order, "email");
        boolean matched = email != null && (email.equalsIgnoreCase(request.query("contact"))
                || email.equalsIgnoreCase(request.query("email")));
        return answer(order, matched, "details");
    }

    /** An event {appId, locale, order: {total, orderId, email, items}} for a known key; answers {events: count for the key}. */
    private Reply trackEvent(ServerRequest request) {
        String key = request.param("key");
        if (!taggStarKeys.contains(new JsonPrimitive(key))) {
            return Reply.error(403, "Unknown TaggStar key");
        }
        JsonObject event = request.json();
        if (!event.has("order")) {
            return Reply.error(400, "No order in the event");
        }
        JsonObject recorded = new JsonObject();
        recorded.addProperty("key", key);
        recorded.add("event", event);
        events.add(recorded);
        System.out.println("TaggStar event for " + key + ": " + event);
        JsonObject answer = new JsonObject();
        answer.addProperty("events", events.stream().filter(e -> key.equals(text(e, "key"))).count());
        return Reply.json(200, answer);
    }
}
