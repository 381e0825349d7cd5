/*
 * Bundles the base URL, OkHttp client and Gson that a TaggStarClient sends with; DEFAULT builds
 * one from the running Application. The factory runs on each create call, so it reads the
 * repository's base URL at that moment rather than when the class loads.
 */
package taggstar;

import app.AppContext;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Where TaggStar events go and how: the TaggStar endpoint of the app's server, the app's HTTP client
 * and Gson.
 */
public final class TaggStarConfig {
    /** The app's own settings, read from the Application when created. */
    public static final Factory DEFAULT = () -> {
        AppContext app = (AppContext) AppContext.get();
        // The repository's base URL must end in '/'. Appending "taggstar/" then keeps getBaseUrl
        // ending in '/', which the relative event path relies on.
        return new TaggStarConfig(app.getFasciaConfigRepository().getBaseUrl() + "taggstar/",
                app.getNonAuthOkHttpClient(), app.getGson());
    };

    public interface Factory {
        TaggStarConfig create();
    }

    private final String baseUrl;
    private final OkHttpClient client;
    private final Gson gson;

    public TaggStarConfig(String baseUrl, OkHttpClient client, Gson gson) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.gson = gson;
    }

    /** Ends in '/'. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Gson getGson() {
        return gson;
    }
}
