/*
 * An instance-based logger with a single event. AppContext creates the one instance it hands out.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the order confirmation events to the log.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";

    /** The shopper completed the checkout. */
    public void trackOrderConfirmation(Context context) {
        // The line carries the package name of the context passed in.
        Log.i(TAG, "order_confirmation app=" + context.getPackageName());
    }
}
