package stubserver;

import static stubserver.ServerRequest.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in commerce server area "basket": keeps the shoppers' baskets. Add items (a product short
 * of stock answers 409 and nothing is added), get, update (delivery option, address) and submit
 * (the basket becomes an order with an id); each answers the basket as it now is.
 * Data: data/basket.json (products with price, stock, promotion; promotions; delivery options).
 */
public final class BasketRoutes implements Routes {
    private JsonObject products;
    private JsonObject promotions;
    private JsonObject deliveryOptions;
    private CommerceServer server;
    private final Map<String, Basket> baskets = new HashMap<>();
    private int basketCount;
    private int orderCount;

    private static final class Basket {
        final String id;
        final Map<String, Integer> lines = new LinkedHashMap<>();
        final List<JsonObject> giftCards = new ArrayList<>();
        String deliveryOptionId;
        String addressId;
        String country;
        String email;
        String orderId;
        String orderNumber;
        JsonObject customer;
        JsonObject defaultAddress;
        boolean billingSame;

        Basket(String id) {
            this.id = id;
        }
    }

    @Override
    public void register(CommerceServer server) {
        JsonObject data = server.data("basket");
        products = data.getAsJsonObject("products");
        promotions = data.getAsJsonObject("promotions");
        deliveryOptions = data.getAsJsonObject("deliveryOptions");
        this.server = server;
        server.post("/basket/items", this::addItems);
        server.get("/basket/{id}", request -> answer(baskets.get(request.param("id"))));
        server.route("PUT", "/basket/{id}", this::update);
        server.post("/basket/{id}/submit", this::submit);
    }

    /** {basketId?, quantity, items: [{sku}]}: to the named open basket, else to a new one. */
    private Reply addItems(ServerRequest request) {
        JsonObject body = request.json();
        JsonElement items = body.get("items");
        int quantity;
        try {
            quantity = Integer.parseInt(text(body, "quantity"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0 || quantity < 1) {
            return Reply.error(400, "No items or bad quantity");
        }
        Basket basket = openBasket(text(body, "basketId"));
        for (JsonElement item : items.getAsJsonArray()) {
            String sku = text(item.getAsJsonObject(), "sku");
            JsonObject product = sku == null ? null : products.getAsJsonObject(sku);
            if (product == null) {
                return Reply.error(404, "Unknown sku " + sku);
            }
            if (basket.lines.getOrDefault(sku, 0) + quantity > product.get("stock").getAsInt()) {
                return Reply.error(409, sku + " is out of stock");
            }
        }
        for (JsonElement item : items.getAsJsonArray()) {
            basket.lines.merge(text(item.getAsJsonObject(), "sku"), quantity, Integer::sum);
        }
        baskets.put(basket.id, basket);
        return answer(basket);
    }

    /** Adds a customised gift card (GiftCardRoutes) to the named open basket, else to a new one. */
    Reply addGiftCard(String basketId, JsonObject card) {
        Basket basket = openBasket(basketId);
        basket.giftCards.add(card);
        baskets.put(basket.id, basket);
        return answer(basket);
    }

    /** The named basket while it is open (not ordered), else a new one. */
    private Basket openBasket(String id) {
        Basket basket = baskets.get(id);
        return basket == null || basket.orderId != null ? new Basket("B" + (++basketCount)) : basket;
    }

    /** {deliveryOptionId?, addressId?, country?}: each one given replaces the basket's. */
    private Reply update(ServerRequest request) {
        Basket basket = baskets.get(request.param("id"));
        JsonObject body = request.json();
        String option = text(body, "deliveryOptionId");
        if (basket == null || option != null && !deliveryOptions.has(option)) {
            return Reply.error(basket == null ? 404 : 400, "No such basket or delivery option");
        }
        if (option != null) {
            basket.deliveryOptionId = option;
        }
        if (text(body, "addressId") != null) {
            basket.addressId = text(body, "addressId");
            basket.country = text(body, "country");
        }
        return answer(basket);
    }

    /**
     * {customer: {email?, addresses?}}: the basket takes the customer's details. It goes to the
     * customer's first address flagged default (else the first), and is billed there too when all the
     * addresses are one. Once a payment for it has gone through (CheckoutRoutes), the basket becomes
     * an order, placed with the order area (OrderRoutes) with the customer's details.
     */
    private Reply submit(ServerRequest request) {
        Basket basket = baskets.get(request.param("id"));
        if (basket == null || basket.lines.isEmpty()) {
            return Reply.error(basket == null ? 404 : 400, "Nothing to order");
        }
        JsonElement customer = request.json().get("customer");
        if (customer != null && customer.isJsonObject()) {
            basket.email = text(customer.getAsJsonObject(), "email");
            basket.customer = customer.getAsJsonObject();
            JsonArray addresses = customer.getAsJsonObject().getAsJsonArray("addresses");
            if (addresses != null && addresses.size() > 0) {
                basket.defaultAddress = addresses.get(0).getAsJsonObject();
                basket.billingSame = true;
                for (int i = addresses.size() - 1; i >= 0; i--) {
                    JsonObject address = addresses.get(i).getAsJsonObject();
                    if (address.has("defaultAddress") && address.get("defaultAddress").getAsBoolean()) {
                        basket.defaultAddress = address;
                    }
                    basket.billingSame &= place(address).equals(place(addresses.get(0).getAsJsonObject()));
                }
            }
        }
        if (!server.area(CheckoutRoutes.class).isPaid(basket.id)) {
            return answer(basket);
        }
        if (basket.orderId == null) {
            basket.orderId = String.format("ORD%05d", ++orderCount);
            basket.orderNumber = String.format("7%05d", orderCount);
        }
        JsonObject placed = json(basket);
        JsonElement guest = basket.customer == null ? null : basket.customer.get("guest");
        JsonObject order = new JsonObject();
        order.addProperty("id", basket.orderId);
        order.addProperty("number", basket.orderNumber);
        order.addProperty("guest", guest == null || guest.isJsonNull() || guest.getAsBoolean());
        order.addProperty("email", basket.email);
        order.addProperty("status", "Order placed");
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> line : basket.lines.entrySet()) {
            JsonObject product = products.getAsJsonObject(line.getKey());
            JsonObject item = new JsonObject();
            JsonObject price = new JsonObject();
            price.add("value", product.get("price"));
            item.add("name", product.get("name"));
            item.addProperty("quantity", line.getValue());
            item.add("priceInfo", price);
            items.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.add("subtotal", placed.get("subtotal"));
        summary.add("delivery", placed.get("deliveryCost"));
        order.add("items", items);
        order.add("summary", summary);
        server.area(OrderRoutes.class).place(order);
        return Reply.json(200, placed);
    }

    /** Where an address is, whoever it is for. */
    private static String place(JsonObject address) {
        return text(address, "line1") + "|" + text(address, "line2") + "|" + text(address, "city") + "|"
                + text(address, "postcode") + "|" + text(address, "countryCode");
    }

    /**
     * {id, email, addressId, country, items: [line], promoGroups: [{name, promoKey, items: [line]}],
     * orderLines: [{sku, quantity, deliveryInfo}], giftCards: [card as sent], subtotal, deliveryCost,
     * total (both), defaultAddress, billingSame, deliveryInfo: {selectedId, method, orderId, message: {text}},
     * deliveryWindow: {start, end}, customer (once submitted, with its orderNumber);
     * a line is {sku, name, size, quantity, price, promoKey?}.
     */
    private Reply answer(Basket basket) {
        if (basket == null) {
            return Reply.error(404, "No such basket");
        }
        return Reply.json(200, json(basket));
    }

    private JsonObject json(Basket basket) {
        JsonObject json = new JsonObject();
        json.addProperty("id", basket.id);
        json.addProperty("email", basket.email);
        json.addProperty("addressId", basket.addressId);
        json.addProperty("country", basket.country);
        JsonArray items = new JsonArray();
        JsonArray orderLines = new JsonArray();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : basket.lines.entrySet()) {
            JsonObject product = products.getAsJsonObject(line.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("sku", line.getKey());
            item.add("name", product.get("name"));
            item.add("size", product.get("size"));
            item.addProperty("quantity", line.getValue());
            item.add("price", product.get("price"));
            subtotal = subtotal.add(product.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(line.getValue())));
            String promo = text(product, "promo");
            if (promo == null) {
                items.add(item);
            } else {
                item.addProperty("promoKey", promo);
                if (!groups.containsKey(promo)) {
                    JsonObject group = new JsonObject();
                    group.addProperty("name", text(promotions, promo));
                    group.addProperty("promoKey", promo);
                    group.add("items", new JsonArray());
                    groups.put(promo, group);
                }
                groups.get(promo).getAsJsonArray("items").add(item);
            }
            JsonObject orderLine = new JsonObject();
            orderLine.addProperty("sku", line.getKey());
            orderLine.addProperty("quantity", line.getValue());
            orderLine.add("deliveryInfo", deliveryInfo(basket.deliveryOptionId, null, text(product, "delivery")));
            orderLines.add(orderLine);
        }
        json.add("items", items);
        json.add("giftCards", CommerceServer.GSON.toJsonTree(basket.giftCards));
        json.add("promoGroups", CommerceServer.GSON.toJsonTree(groups.values()));
        json.add("orderLines", orderLines);
        json.addProperty("subtotal", subtotal.setScale(2).toPlainString());
        json.add("defaultAddress", basket.defaultAddress);
        json.addProperty("billingSame", basket.billingSame);
        JsonObject option = basket.deliveryOptionId == null ? new JsonObject() : deliveryOptions.getAsJsonObject(basket.deliveryOptionId);
        JsonObject info = deliveryInfo(basket.deliveryOptionId, text(option, "method"), text(option, "message"));
        info.addProperty("orderId", basket.orderId);
        json.add("deliveryInfo", info);
        if (option.has("window")) {
            JsonArray window = option.getAsJsonArray("window");
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            JsonObject times = new JsonObject();
            times.addProperty("start", today.plusDays(window.get(0).getAsInt()).atTime(window.get(2).getAsInt(), 0, 0).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            times.addProperty("end", today.plusDays(window.get(1).getAsInt()).atTime(window.get(3).getAsInt(), 0, 0).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            json.add("deliveryWindow", times);
        }
        BigDecimal deliveryCost = option.has("price") ? option.get("price").getAsBigDecimal() : BigDecimal.ZERO;
        json.addProperty("deliveryCost", deliveryCost.setScale(2).toPlainString());
        json.addProperty("total", subtotal.add(deliveryCost).setScale(2).toPlainString());
        if (basket.customer != null || basket.orderId != null) {
            JsonObject customer = basket.customer == null ? new JsonObject() : basket.customer.deepCopy();
            customer.remove("password");
            customer.addProperty("orderNumber", basket.orderNumber);
            json.add("customer", customer);
        }
        return json;
    }

    private static JsonObject deliveryInfo(String selectedId, String method, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("selectedId", selectedId);
        info.addProperty("method", method);
        if (message != null) {
            JsonObject text = new JsonObject();
            text.addProperty("text", message);
            info.add("message", text);
        }
        return info;
    }
}
