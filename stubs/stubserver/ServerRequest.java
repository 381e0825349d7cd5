package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request that reached the stand-in commerce server, as recorded: method, path, raw query,
 * headers (names in any case) and body; with the path parameters of the route that took it.
 */
public final class ServerRequest {
    /** A member of a JSON object as text; null where the object or the member is missing or null. */
    public static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public final String method;
    public final String path;
    /** The raw query string, or null. */
    public final String query;
    public final Map<String, List<String>> headers;
    public final String body;
    final Map<String, String> params = new HashMap<>();

    ServerRequest(String method, String path, String query, Map<String, List<String>> headers, String body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    /** The first value of a header, or null. */
    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A query parameter, decoded, or null. */
    public String query(String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A path parameter named {name} in the route's pattern. */
    public String param(String name) {
        return params.get(name);
    }

    /** The body as a JSON object (an empty one when there is no body). */
    public JsonObject json() {
        JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The body read as the given class. */
    public <T> T body(Class<T> type) {
        return CommerceServer.GSON.fromJson(body, type);
    }

    @Override
    public String toString() {
        return method + " " + path + (query != null ? "?" + query : "");
    }
}
