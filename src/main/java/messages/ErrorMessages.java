/*
 * Maps an integer error code from the services to a localised string resource, and also reads one
 * feature flag from the feature-flag preferences.
 */
package messages;

import android.content.Context;

import co.uk.blacks.R;

import config.FeatureFlags;

/**
 * The message shown for a service's error code.
 */
public final class ErrorMessages {
    /** The code a service gives when the server could not be reached. */
    public static final int NO_CONNECTION = 0;
    /** The code the server gives for a postcode it can't look up. */
    public static final int INVALID_POSTCODE = 59;

    private ErrorMessages() {}

    public static String getMessage(Context context, int code) {
        // 400 and 422 share one message and 409 has its own. Anything else, such as 500, falls to
        // the generic text.
        switch (code) {
            case NO_CONNECTION:
                return context.getString(R.string.error_no_connection);
            case INVALID_POSTCODE:
                return context.getString(R.string.error_invalid_postcode);
            case 400:
            case 422:
                return context.getString(R.string.error_details_invalid);
            case 409:
                return context.getString(R.string.error_basket_changed);
            default:
                return context.getString(R.string.error_generic);
        }
    }

    /** Whether JDX Pay is switched on for this app (its "jdx" feature flag). */
    public static boolean isJdxAvailable(Context context) {
        // Defaults to false when the flag was never stored.
        return context.getSharedPreferences(FeatureFlags.SETTINGS, Context.MODE_PRIVATE).getBoolean("jdx", false);
    }
}
