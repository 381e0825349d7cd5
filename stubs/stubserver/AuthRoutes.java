package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in commerce server area "auth": issues access tokens for known client credentials and
 * guards every commerce route but the open ones (token, images, TaggStar): a known API key
 * (X-Api-Key) and a valid Hawk signature (X-Hawk-Authorization), else 403; a live Bearer token,
 * else 401. Data: data/auth.json.
 */
public final class AuthRoutes implements Routes {
    private static final Pattern HAWK_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final Map<String, Long> tokenExpiries = new HashMap<>();
    private JsonObject data;

    @Override
    public void register(CommerceServer server) {
        data = server.data("auth");
        server.guard(this::checkToken);
        server.openRoute("POST", "/oauth/token", this::issueToken);
    }

    private Reply checkClient(ServerRequest request) {
        String apiKey = request.header("X-Api-Key");
        if (apiKey == null || !data.getAsJsonArray("apiKeys").contains(new JsonPrimitive(apiKey))) {
            return Reply.error(403, "Unknown API key");
        }
        return hawkValid(request) ? null : Reply.error(403, "Missing or wrong Hawk signature");
    }

    private Reply checkToken(ServerRequest request) {
        Reply refused = checkClient(request);
        if (refused != null) return refused;
        return token(request) == null ? Reply.error(401, "Missing or expired access token") : null;
    }

    /** The live token the request carries, or null. */
    private String token(ServerRequest request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring(7);
        Long expiry = tokenExpiries.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? token : null;
    }

    private boolean hawkValid(ServerRequest request) {
        String header = request.header("X-Hawk-Authorization");
        String host = request.header("Host");
        if (header == null || !header.startsWith("Hawk ") || host == null) return false;
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = HAWK_FIELD.matcher(header);
        while (matcher.find()) fields.put(matcher.group(1), matcher.group(2));
        JsonElement key = data.getAsJsonObject("hawkCredentials").get(String.valueOf(fields.get("id")));
        if (key == null || fields.get("mac") == null) return false;
        int colon = host.lastIndexOf(':');
        // Hawk's own normalized string also carries the header's hash and ext values, but this
        // stub always leaves both empty, so a header that signs a payload hash or an ext value
        // fails here where Hawk would accept it. The stub also never checks how old the timestamp
        // is, while Hawk refuses one beyond its allowed clock skew.
        String normalized = "hawk.1.header\n" + fields.get("ts") + "\n" + fields.get("nonce") + "\n" + request.method
                + "\n" + request.path + (request.query != null ? "?" + request.query : "") + "\n"
                + (colon < 0 ? host : host.substring(0, colon)) + "\n" + (colon < 0 ? "80" : host.substring(colon + 1))
                + "\n\n\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(normalized.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(fields.get("mac"));
        } catch (Exception e) {
            return false;
        }
    }

    private Reply issueToken(ServerRequest request) {
        Reply refused = checkClient(request);
        if (refused != null) return refused;
        JsonObject body = request.json();
        if (!body.has("grantType") || !"client_credentials".equals(body.get("grantType").getAsString())) {
            return Reply.error(400, "unsupported_grant_type");
        }
        String clientId = body.has("clientId") ? body.get("clientId").getAsString() : "";
        JsonElement secret = data.getAsJsonObject("clients").get(clientId);
        if (secret == null || !body.has("clientSecret") || !secret.getAsString().equals(body.get("clientSecret").getAsString())) {
            return Reply.error(400, "invalid_client");
        }
        long lifetime = data.get("tokenLifetimeSeconds").getAsLong();
        String token = UUID.randomUUID().toString();
        tokenExpiries.put(token, System.currentTimeMillis() + lifetime * 1000);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", token);
        answer.addProperty("tokenType", "Bearer");
        answer.addProperty("expiresIn", lifetime);
        return Reply.json(200, answer);
    }
}
