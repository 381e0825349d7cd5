package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in commerce server area "modals": the content page (title, body) kept for a key, such as a
 * promotion's terms; an unknown key answers 404. Data: data/modals.json.
 */
public final class ModalRoutes implements Routes {
    private JsonObject pages;

    @Override
    public void register(CommerceServer server) {
        pages = server.data("modals");
        server.get("/content/modals/{key}", this::page);
    }

    private Reply page(ServerRequest request) {
        String key = request.param("key");
        JsonObject page = pages.getAsJsonObject(key);
        if (page == null) {
            return Reply.error(404, "No content for " + key);
        }
        JsonObject answer = page.deepCopy();
        answer.addProperty("key", key);
        return Reply.json(200, answer);
    }
}
