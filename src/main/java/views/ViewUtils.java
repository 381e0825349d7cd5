/*
 * Static helper that disables a view; a null view throws NullPointerException.
 */
package views;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void disable(View view) {
        view.setEnabled(false);
    }
}
