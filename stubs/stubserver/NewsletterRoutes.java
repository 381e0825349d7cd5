package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in commerce server area "newsletter": records each address that signs up
 * (POST /newsletter/subscriptions, body {"email"}) and answers with the text the app shows.
 * Data: data/newsletter.json (addresses already signed up, the answer texts).
 */
public final class NewsletterRoutes implements Routes {
    private final Set<String> subscribers = new HashSet<>();
    private JsonObject data;

    @Override
    public void register(CommerceServer server) {
        data = server.data("newsletter");
        for (JsonElement email : data.getAsJsonArray("subscribers")) {
            subscribers.add(email.getAsString().toLowerCase(Locale.ROOT));
        }
        server.post("/newsletter/subscriptions", this::subscribe);
    }

    private Reply subscribe(ServerRequest request) {
        JsonObject body = request.json();
        String email = body.has("email") ? body.get("email").getAsString().trim() : "";
        if (email.isEmpty()) return Reply.error(400, "No email address");
        boolean added = subscribers.add(email.toLowerCase(Locale.ROOT));
        JsonObject answer = new JsonObject();
        answer.addProperty("email", email);
        answer.addProperty("message", String.format(data.get(added ? "subscribed" : "alreadySubscribed").getAsString(), email));
        return Reply.json(added ? 201 : 200, answer);
    }
}
