package stubserver;

import static stubserver.ServerRequest.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in commerce server area "giftcards": a card's balance by store, number and PIN; a customised
 * card added to the shopper's basket (kept by BasketRoutes). Both for the gift card API versions it
 * serves (header X-Api-Version, else 426). Data: data/giftcards.json (cards, templates).
 */
public final class GiftCardRoutes implements Routes {
    private JsonObject data;
    private CommerceServer server;

    @Override
    public void register(CommerceServer server) {
        data = server.data("giftcards");
        this.server = server;
        server.post("/stores/{store}/giftcards/balance", versioned(this::balance));
        server.post("/stores/{store}/giftcards", versioned(this::addToBasket));
    }

    private CommerceServer.Handler versioned(CommerceServer.Handler handler) {
        return request -> {
            String version = request.header("X-Api-Version");
            if (version != null && data.getAsJsonArray("apiVersions").contains(new JsonPrimitive(version))) {
                return handler.handle(request);
            }
            return Reply.error(426, "Gift card API version " + version + " is not supported");
        };
    }

    private Reply balance(ServerRequest request) {
        JsonObject body = request.json();
        JsonObject card = card(request.param("store"), text(body, "cardNumber"));
        if (card == null) return Reply.error(404, "We can't find a gift card with this number.");
        if (!card.get("pin").getAsString().equals(text(body, "pin"))) {
            return Reply.error(400, "The PIN doesn't match this gift card.");
        }
        JsonObject answer = new JsonObject();
        answer.add("balance", card.get("balance"));
        answer.add("expiryDate", card.get("expiryDate"));
        return Reply.json(200, answer);
    }

    /**
     * {basket: the basket's JSON or null, deliveryMethod, template (of that method), message,
     * recipient and sender, deliveryDate}: the card goes into that basket, else a new one.
     */
    private Reply addToBasket(ServerRequest request) {
        JsonObject card = request.json();
        String method = text(card, "deliveryMethod");
        JsonElement template = data.getAsJsonObject("templates").get(text(card, "template"));
        if (template == null || !template.getAsString().equals(method)) {
            return Reply.error(400, "Unknown card design for " + method);
        }
        String basket = text(card, "basket");
        card.remove("basket");
        card.addProperty("store", request.param("store"));
        String basketId = basket == null ? null : text(JsonParser.parseString(basket).getAsJsonObject(), "id");
        return server.area(BasketRoutes.class).addGiftCard(basketId, card);
    }

    /** The store's card with this number, or null. */
    private JsonObject card(String store, String number) {
        for (JsonElement element : data.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("store").getAsString().equals(store) && card.get("number").getAsString().equals(number)) {
                return card;
            }
        }
        return null;
    }
}
