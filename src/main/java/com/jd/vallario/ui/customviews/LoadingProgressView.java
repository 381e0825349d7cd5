/*
 * A ProgressBar subclass that adds nothing of its own; its two constructors pass straight through,
 * for creation from code or inflation from XML.
 */
package com.jd.vallario.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingProgressView extends ProgressBar {
    public LoadingProgressView(Context context) {
        super(context);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
