/*
 * A static, non-instantiable logger that writes tracking events under the tag Tracking.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's tracking events, recorded to the log.
 */
public final class Tracking {
    private static final String TAG = "Tracking";

    private Tracking() {
    }

    public static void trackVideoLoaded(Context context, String category, String label, int duration) {
        // Logs the duration as given, labelled in milliseconds.
        Log.i(TAG, "Video loaded: category " + category + ", label " + label + ", duration " + duration + " ms");
    }
}
