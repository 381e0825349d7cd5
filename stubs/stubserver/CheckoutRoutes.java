package stubserver;

import static stubserver.ServerRequest.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in commerce server area "checkout": countries, the address finder (by postcode, by typed
 * text), regions, delivery choices for a postcode, store checks, payment options
 * and payment sessions, vouchers, promotions, customers and orders. Data: data/checkout.json;
 * customers and payment sessions are kept in memory.
 */
public final class CheckoutRoutes implements Routes {
    /** The error code of a postcode that has not the form of its country's postcodes. */
    static final int INVALID_POSTCODE = 59;
    /** The error code of a country that is not delivered to. */
    static final int NOT_DELIVERED = 105;

    private JsonObject data;
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final Map<String, String> paymentSessions = new HashMap<>();
    /** The baskets a payment has gone through for. */
    private final Set<String> paid = new HashSet<>();

    @Override
    public void register(CommerceServer server) {
        data = server.data("checkout");
        server.get("/checkout/countries", this::countries);
        server.get("/checkout/regions", request -> Reply.json(200, named(data.getAsJsonArray("regions"))));
        server.get("/checkout/addresses", this::addressesAt);
        server.get("/checkout/addresses/predict", this::predict);
        server.get("/checkout/delivery", this::delivery);
        server.get("/checkout/stores/validate", this::validateStore);
        server.get("/checkout/payments", this::paymentOptions);
        server.post("/checkout/payments/{type}", this::paymentSession);
        server.post("/checkout/vouchers", this::voucher);
        server.post("/checkout/promotions", this::promotion);
        server.post("/checkout/customers/validate", this::validateCustomer);
        server.post("/checkout/customers", this::saveCustomer);
        server.post("/checkout/orders", this::createOrder);
    }

    private static boolean has(JsonObject object, String name, String value) {
        return object.has(name) && object.getAsJsonArray(name).toString().contains("\"" + value + "\"");
    }

    private static String compact(String postcode) {
        return postcode == null ? "" : postcode.replaceAll("\\s+", "").toUpperCase(Locale.UK);
    }

    /** A postcode's area: its leading letters ("M" of "M3 1AZ", "BL" of "BL1 1AA"). */
    private static String area(String postcode) {
        return compact(postcode).replaceAll("^([A-Z]*).*", "$1");
    }

    /** Whether the postcode has its country's form (UK and Irish postcodes are checked). */
    private static boolean postcodeValid(String country, String postcode) {
        String code = compact(postcode);
        if ("gb".equalsIgnoreCase(country)) {
            return code.matches("[A-Z]{1,2}[0-9][A-Z0-9]?[0-9][A-Z]{2}");
        }
        return !"ie".equalsIgnoreCase(country) || code.matches("(D6W|[AC-FHKNPRTV-Y][0-9]{2})[0-9AC-FHKNPRTV-Y]{4}");
    }

    private static Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return Reply.json(status, body);
    }

    private static JsonArray named(JsonArray names) {
        JsonArray list = new JsonArray();
        for (JsonElement name : names) {
            JsonObject option = new JsonObject();
            option.add("name", name);
            list.add(option);
        }
        return list;
    }

    private Reply countries(ServerRequest request) {
        String use = request.query("use");
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (use == null || country.get(use) != null && country.get(use).getAsBoolean()) {
                JsonObject answer = new JsonObject();
                answer.add("code", country.get("code"));
                answer.add("enabled", country.get("enabled"));
                list.add(answer);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("countries", list);
        return Reply.json(200, answer);
    }

    private Reply addressesAt(ServerRequest request) {
        String postcode = compact(request.query("postcode"));
        JsonArray list = new JsonArray();
        for (JsonElement address : data.getAsJsonArray("addresses")) {
            if (compact(text(address.getAsJsonObject(), "postcode")).equals(postcode)) {
                list.add(address);
            }
        }
        return Reply.json(200, list);
    }

    /** An address as a suggestion to select, its id "ad:" and its index. */
    private JsonObject prompt(int index, String action) {
        JsonObject address = data.getAsJsonArray("addresses").get(index).getAsJsonObject();
        JsonObject prompt = address.deepCopy();
        prompt.addProperty("id", "ad:" + index);
        prompt.add("options", options(action));
        return prompt;
    }

    private static JsonArray options(String action) {
        JsonObject option = new JsonObject();
        option.addProperty("action", action);
        JsonArray options = new JsonArray();
        options.add(option);
        return options;
    }

    /**
     * Text that is a known postcode gives one suggestion to refine ("pc:" and the postcode);
     * other text, the addresses (in the country, when given) whose parts contain it.
     */
    private Reply predict(ServerRequest request) {
        String text = request.query("q") == null ? "" : request.query("q").trim().toLowerCase(Locale.UK);
        String country = request.query("country");
        JsonArray addresses = data.getAsJsonArray("addresses");
        JsonArray list = new JsonArray();
        for (int i = 0; i < addresses.size(); i++) {
            JsonObject address = addresses.get(i).getAsJsonObject();
            String postcode = text(address, "postcode");
            if (!text.isEmpty() && compact(postcode).equals(compact(text))) {
                JsonObject prompt = new JsonObject();
                prompt.addProperty("id", "pc:" + postcode);
                prompt.addProperty("postcode", postcode);
                prompt.add("options", options("refine"));
                list = new JsonArray();
                list.add(prompt);
                break;
            }
            boolean inCountry = country == null || country.equalsIgnoreCase(text(address, "countryCode"));
            if (!text.isEmpty() && inCountry && address.toString().toLowerCase(Locale.UK).contains(text)) {
                list.add(prompt(i, "select"));
            }
        }
        return Reply.json(200, list);
    }

    /** The delivery methods of the country and the stores of the postcode's area. */
    private Reply delivery(ServerRequest request) {
        String country = String.valueOf(request.query("country")).toLowerCase(Locale.UK);
        String postcode = request.query("postcode");
        if (!postcodeValid(country, postcode)) {
            return error(400, INVALID_POSTCODE, "Not a postcode of " + country + ": " + postcode);
        }
        boolean delivered = false;
        for (JsonElement element : data.getAsJsonArray("countries")) {
            delivered |= country.equals(text(element.getAsJsonObject(), "code")) && element.getAsJsonObject().get("delivery").getAsBoolean();
        }
        if (!delivered) {
            return error(404, NOT_DELIVERED, "No delivery to " + country);
        }
        String area = area(postcode);
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("deliveryMethods")) {
            JsonObject method = element.getAsJsonObject();
            if (has(method, "countries", country) && (!method.has("postcodeAreas") || has(method, "postcodeAreas", area))) {
                JsonObject item = method.deepCopy();
                item.remove("countries");
                item.remove("postcodeAreas");
                list.add(item);
            }
        }
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (country.equals(text(store, "country")) && has(store, "postcodeAreas", area)) {
                JsonObject item = new JsonObject();
                item.add("id", store.get("id"));
                item.add("title", store.get("title"));
                item.add("subtitle", store.get("subtitle"));
                item.addProperty("store", true);
                list.add(item);
            }
        }
        return Reply.json(200, list);
    }

    private JsonObject store(String id) {
        for (JsonElement element : data.getAsJsonArray("stores")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A store (named by its id) can take the order when it is open and the chosen item is its own. */
    private Reply validateStore(ServerRequest request) {
        JsonObject store = store(request.query("store"));
        if (store == null) {
            return Reply.error(404, "Unknown store " + request.query("store"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("valid", store.get("open").getAsBoolean() && store.get("id").getAsString().equals(request.query("item")));
        return Reply.json(200, answer);
    }

    /** Every payment option, available where it is offered in the country; a new payment session. */
    private Reply paymentOptions(ServerRequest request) {
        String basket = request.query("basket");
        String country = String.valueOf(request.query("country"));
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("payments")) {
            JsonObject payment = element.getAsJsonObject();
            JsonObject option = new JsonObject();
            String type = text(payment, "type");
            option.addProperty("type", type);
            option.add("name", payment.get("name"));
            option.addProperty("available", has(payment, "countries", country));
            if (payment.has("details")) {
                String token = type.toLowerCase(Locale.UK).replace(' ', '-') + ":" + basket;
                JsonObject details = new JsonObject();
                details.addProperty("token", token);
                details.add("merchant", data.get("merchant"));
                for (String name : new String[] {"ref", "orderRef", "visaRef", "afterpayId"}) {
                    details.addProperty(name, basket);
                }
                details.addProperty("afterpayToken", token);
                option.add("details", details);
            }
            list.add(option);
        }
        String session = UUID.randomUUID().toString();
        paymentSessions.put(session, basket);
        JsonObject answer = new JsonObject();
        answer.addProperty("session", session);
        answer.add("options", list);
        return Reply.json(200, answer);
    }

    /** A provider's payment for the basket (PayPal's: the payment session's basket): googlepay, paypal, ideal or paylater. */
    private Reply paymentSession(ServerRequest request) {
        String basket = request.query("basket") != null ? request.query("basket") : paymentSessions.get(request.query("session"));
        JsonObject body = request.json();
        JsonObject answer = new JsonObject();
        switch (request.param("type")) {
            case "googlepay":
                String token = text(body, "token");
                boolean charged = token != null && !token.isEmpty() && basket != null;
                if (charged) {
                    paid.add(basket);
                }
                answer.addProperty("success", charged);
                answer.addProperty("paymentCode", 0);
                answer.addProperty("paymentRef", "GP-" + basket);
                break;
            case "paypal":
                boolean taken = text(body, "payerId") != null && text(body, "token") != null && basket != null;
                if (taken) {
                    paid.add(basket);
                }
                answer.addProperty("success", taken);
                answer.addProperty("paymentId", taken ? "PP-" + text(body, "payerId") : null);
                answer.addProperty("ref", text(body, "token"));
                break;
            case "ideal":
                answer.addProperty("redirectUrl", "http://" + request.header("Host") + "/ideal/" + basket);
                break;
            case "paylater":
                answer.addProperty("token", "PL-" + basket);
                answer.addProperty("message", "Pay in 4 interest-free instalments");
                break;
            default:
                return Reply.error(404, "Unknown payment type " + request.param("type"));
        }
        return basket == null ? Reply.error(400, "No basket") : Reply.json(200, answer);
    }

    /** Whether a payment for the basket has gone through. */
    boolean isPaid(String basket) {
        return paid.contains(basket);
    }

    /** A known voucher with a balance pays; any other is refused. */
    private Reply voucher(ServerRequest request) {
        String code = text(request.json(), "code");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        for (JsonElement element : data.getAsJsonArray("vouchers")) {
            JsonObject voucher = element.getAsJsonObject();
            if (voucher.get("code").getAsString().equalsIgnoreCase(String.valueOf(code))
                    && new BigDecimal(voucher.get("balance").getAsString()).signum() > 0) {
                answer.addProperty("success", true);
                answer.add("paymentId", voucher.get("paymentId"));
            }
        }
        return Reply.json(200, answer);
    }

    private Reply promotion(ServerRequest request) {
        String code = text(request.json(), "code");
        for (JsonElement promotion : data.getAsJsonArray("promotions")) {
            if (promotion.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                return Reply.json(200, promotion);
            }
        }
        return Reply.error(404, "Unknown promotion " + code);
    }

    /** Why the customer's addresses can't be taken, or null: each needs a first line and a postcode of its country. */
    private String addressProblem(JsonObject customer) {
        JsonArray addresses = customer.has("addresses") ? customer.getAsJsonArray("addresses") : new JsonArray();
        for (JsonElement element : addresses) {
            JsonObject address = element.getAsJsonObject();
            String line1 = text(address, "line1");
            String country = text(address, "countryCode");
            if (line1 == null || line1.trim().isEmpty()) {
                return "An address has no first line";
            }
            if (!data.getAsJsonArray("countries").toString().contains("\"code\":\"" + country + "\"")) {
                return "Unknown country " + country;
            }
            if (!postcodeValid(country, text(address, "postcode"))) {
                return "Not a postcode of " + country + ": " + text(address, "postcode");
            }
        }
        return null;
    }

    /** Checks the addresses; for a known customer (by email) they become the customer's. */
    private Reply validateCustomer(ServerRequest request) {
        JsonObject customer = request.json();
        String problem = addressProblem(customer);
        if (problem != null) {
            return Reply.error(422, problem);
        }
        JsonObject known = customers.get(text(customer, "email"));
        if (known != null) {
            known.add("addresses", customer.get("addresses"));
            customer = known;
        }
        customer.addProperty("validationFlag", true);
        customer.addProperty("message", "Your addresses have been checked.");
        return Reply.json(200, customer);
    }

    /** Saves a customer with an email address and valid addresses, keyed by the email. */
    private Reply saveCustomer(ServerRequest request) {
        JsonObject customer = request.json();
        String email = text(customer, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(422, "Not an email address: " + email);
        }
        String problem = addressProblem(customer);
        if (problem != null) {
            return Reply.error(422, problem);
        }
        customer.remove("password");
        customer.addProperty("validationFlag", true);
        customer.addProperty("message", "Your details have been saved.");
        customers.put(email, customer);
        return Reply.json(200, customer);
    }

    /** An order for a hosted payment page: its message is the page's address, which returns to returnUri. */
    private Reply createOrder(ServerRequest request) {
        JsonObject body = request.json();
        String orderId = text(body, "orderId");
        if (orderId == null || orderId.isEmpty() || text(body, "basket") == null) {
            return Reply.error(400, "An order needs a basket and an order id");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "http://" + request.header("Host") + "/pay/" + orderId + "?return=" + text(body, "returnUri"));
        return Reply.json(200, answer);
    }
}
