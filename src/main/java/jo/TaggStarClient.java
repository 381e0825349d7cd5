package jo;

import android.os.Handler;
import android.os.Looper;

import an.ResultCallback;

import gj.Logger;

import java.io.IOException;

import ko.TaggStarConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rq.TaggStarEvent;
import rq.TaggStarResponse;

import uq.UserContext;

/**
 * Sends ecommerce events to TaggStar. Callbacks run on the main thread; an error gives the HTTP
 * status, or 0 when no answer came.
 */
public final class TaggStarClient {
    public static final TaggStarClient INSTANCE = new TaggStarClient(null);
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final TaggStarConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaggStarClient(TaggStarConfig config) {
        this.config = config;
    }

    /** A client sending with the given config. */
    public TaggStarClient withConfig(TaggStarConfig config) {
        return new TaggStarClient(config);
    }

    /** Posts the event under the site key. */
    public void trackEvent(UserContext userContext, String key, TaggStarEvent event, ResultCallback<TaggStarResponse> callback) {
        HttpUrl url = HttpUrl.get(config.getBaseUrl()).newBuilder().addPathSegment(key).addPathSegment("events").build();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(config.getGson().toJson(event), JSON)).build();
        config.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e, false);
                mainHandler.post(() -> callback.onError(0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        mainHandler.post(() -> callback.onError(response.code()));
                        return;
                    }
                    TaggStarResponse answer = config.getGson().fromJson(body.string(), TaggStarResponse.class);
                    mainHandler.post(() -> callback.onSuccess(answer));
                }
            }
        });
    }
}
