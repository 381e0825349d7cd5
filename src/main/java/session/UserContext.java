/*
 * Supplies the Android Context for a request; RequestContext is the implementation that wraps one.
 */
package session;

import android.content.Context;

/**
 * Who a request is made for: the services read the app's context from it.
 */
public interface UserContext {
    Context getContext();
}
