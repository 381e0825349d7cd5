package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * An answer of the stand-in commerce server: a status, a content type and a body.
 */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The object (a Gson JsonElement, a Map, a List, ...) written as JSON. */
    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                CommerceServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** {"error": {"code": status, "message": message}} */
    public static Reply error(int status, String message) {
        java.util.Map<String, Object> error = new java.util.LinkedHashMap<>();
        error.put("code", status);
        error.put("message", message);
        return json(status, java.util.Collections.singletonMap("error", error));
    }
}
