/*
 * Downloads an image with the app's getNonAuthOkHttpClient client, decodes it off the main thread
 * and sets it on an ImageView. The view's tag records the latest URL requested. The main-thread
 * post checks that tag, so a slow earlier download can't overwrite a newer one.
 */
package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.AppContext;

import logging.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an image over HTTP with the app's client and shows it, unless the view has since been
 * given another URL.
 */
public final class ImageLoader {
    private ImageLoader() {}

    public static void load(Context context, String url, ImageView view) {
        // The tag is set before the empty check, so passing null or "" also stops any download
        // still in flight from reaching this view.
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        // The application context must be an AppContext, or this cast throws ClassCastException.
        AppContext app = (AppContext) context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        app.getNonAuthOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and the view keeps whatever it showed.
                Logger.logException(e, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return for
                // an unsuccessful status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    byte[] bytes = body.bytes();
                    // decodeByteArray gives null for bytes it can't decode, and that null is
                    // passed to the view.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    main.post(() -> {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
