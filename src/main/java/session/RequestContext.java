/*
 * Wraps an Android Context so it can be passed wherever a UserContext is asked for; getContext
 * returns it as given.
 */
package session;

import android.content.Context;

public class RequestContext implements UserContext {
    private final Context context;

    public RequestContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
