/*
 * Fetches looks through GetTheLookService, relays results via mainHandler and keeps tagged results
 * in memory by tag. Both public methods pass their calls to enqueue, which maps the Retrofit
 * outcome to onSuccess or an int error. getTaggedLooks wraps its callback so that a successful
 * result is stored before it is passed on.
 */
package looks;

import api.ResultCallback;

import android.os.Handler;
import android.os.Looper;

import com.vallario.data.api.services.GetTheLookService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.UserContext;

/**
 * Looks from the commerce server. Tagged looks are kept per tag until a refresh asks again.
 * Callbacks run on the main thread; an error gives the HTTP status, or 0 when no answer came.
 */
public class LookRepository implements TagRepository {
    /**
     * Matches ErrorMessages.NO_CONNECTION, so the shared message lookup shows the no-connection
     * text.
     */
    private static final int NO_ANSWER = 0;

    private final GetTheLookService service;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only from results posted to the main thread; errors are never stored, so a failed
     * tag is fetched again on the next call.
     */
    private final Map<String, LookResult> taggedLooks = new HashMap<>();

    public LookRepository(GetTheLookService service) {
        this.service = service;
    }

    public void getLooks(UserContext userContext, String amount, ResultCallback<LookResult> callback) {
        enqueue(service.getLooks(amount), callback);
    }

    @Override
    public void getTaggedLooks(UserContext userContext, String tag, boolean refresh, TagCallback callback) {
        // With refresh set, the lookup is skipped but the fresh result still replaces the kept
        // one. A kept result is delivered synchronously on the caller's thread, not posted.
        LookResult kept = refresh ? null : taggedLooks.get(tag);
        if (kept != null) {
            callback.onSuccess(kept.getLooks(), kept.getTotal());
            return;
        }
        enqueue(service.getTaggedLooks(tag), new ResultCallback<LookResult>() {
            @Override
            public void onSuccess(LookResult result) {
                taggedLooks.put(tag, result);
                callback.onSuccess(result.getLooks(), result.getTotal());
            }

            @Override
            public void onError(int error) {
                callback.onError(error);
            }
        });
    }

    private void enqueue(Call<LookResult> call, ResultCallback<LookResult> callback) {
        call.enqueue(new Callback<LookResult>() {
            @Override
            public void onResponse(Call<LookResult> call, Response<LookResult> response) {
                LookResult result = response.body();
                // A success status with an empty body, such as 204, is reported as an error
                // carrying that status.
                if (response.isSuccessful() && result != null) {
                    mainHandler.post(() -> callback.onSuccess(result));
                } else {
                    mainHandler.post(() -> callback.onError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<LookResult> call, Throwable t) {
                mainHandler.post(() -> callback.onError(NO_ANSWER));
            }
        });
    }
}
