/*
 * A single shared instance remembers the last page number passed to navigateTo and logs each move.
 */
package navigation;

import android.os.Bundle;
import android.util.Log;

/**
 * Keeps which page of a multi-step screen the app is on.
 */
public class Navigation {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final Navigation INSTANCE = new Navigation();

    private int destination;

    public static Navigation getInstance() {
        return INSTANCE;
    }

    public void navigateTo(int destination, Bundle arguments) {
        this.destination = destination;
        Log.i("Navigation", "page " + destination);
    }
}
