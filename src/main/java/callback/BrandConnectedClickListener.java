/*
 * Routes a view's click to a shared handler along with the integer source id fixed at
 * construction. One handler object can serve many listeners, branch on the id, and still get the
 * clicked view.
 */
package callback;

import android.view.View;

/**
 * A click listener that hands the click to its handler together with the source id it was made
 * with, so one handler can tell its views apart.
 */
public final class BrandConnectedClickListener implements View.OnClickListener {
    private final ClickHandler mListener;

    private final int mSourceId;

    public BrandConnectedClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The handler is stored as given and called on every click, so it must not be null by the
        // first click.
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
