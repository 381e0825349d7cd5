package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in commerce server area "products": a product by its sku (name, size, price), read from
 * the catalogue the basket area keeps in data/basket.json, so a product shows the price its basket
 * line charges; an unknown sku answers 404.
 */
public final class ProductRoutes implements Routes {
    private JsonObject products;

    @Override
    public void register(CommerceServer server) {
        products = server.data("basket").getAsJsonObject("products");
        server.get("/products/{sku}", this::product);
    }

    private Reply product(ServerRequest request) {
        String sku = request.param("sku");
        JsonObject product = products.getAsJsonObject(sku);
        if (product == null) {
            return Reply.error(404, "Unknown sku " + sku);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sku", sku);
        answer.add("name", product.get("name"));
        answer.add("size", product.get("size"));
        answer.add("price", product.get("price"));
        return Reply.json(200, answer);
    }
}
