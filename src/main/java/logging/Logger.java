/*
 * Writes caught exceptions to Android's log under one tag, choosing the level by how serious they
 * are.
 */
package logging;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Blacks";

    private Logger() {}

    /**
     * Logs a caught exception; a fatal one as an error, else as a warning.
     */
    public static void logException(Exception e, boolean fatal) {
        if (fatal) {
            // Falls back to toString when the message is null, so the line always names the
            // exception.
            Log.e(TAG, e.getMessage() == null ? e.toString() : e.getMessage(), e);
        } else {
            Log.w(TAG, e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }
}
