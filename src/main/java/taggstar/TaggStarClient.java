/*
 * Posts TaggStarEvent objects to the key's events path and delivers the parsed TaggStarResponse
 * through the callback. Clients are immutable: withConfig returns a new client. trackEvent builds
 * a fresh CommerceRequests from the config on every call, so a config must be set before events
 * are sent.
 */
package taggstar;

import api.ResultCallback;

import com.vallario.data.api.CommerceRequests;

import session.UserContext;

/**
 * Sends ecommerce events to TaggStar. Callbacks and error codes are CommerceRequests' (the main
 * thread; the HTTP status, 0: no answer).
 */
public final class TaggStarClient {
    /**
     * This shared instance carries no config, so events are sent through a client obtained from
     * withConfig.
     */
    public static final TaggStarClient INSTANCE = new TaggStarClient(null);

    private final TaggStarConfig config;

    private TaggStarClient(TaggStarConfig config) {
        this.config = config;
    }

    /** A client sending with the given config. */
    public TaggStarClient withConfig(TaggStarConfig config) {
        return new TaggStarClient(config);
    }

    /** Posts the event under the site key. */
    public void trackEvent(UserContext userContext, String key, TaggStarEvent event, ResultCallback<TaggStarResponse> callback) {
        // Example: key "abc" gives the path "abc/events" under the config's base URL.
        new CommerceRequests(config.getClient(), config.getGson(), config.getBaseUrl())
                .post(key + "/events", event, TaggStarResponse.class, callback);
    }
}
