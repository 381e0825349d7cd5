/*
 * An image view whose only addition is forcing CENTER_CROP scaling when it is created. It has only
 * the XML-inflation constructor, so code can't build one from a Context alone.
 */
package com.jd.vallario.ui.customviews.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A look's picture, cropped to fill the view.
 */
public class VerticalScrollImageView extends AppCompatImageView {
    public VerticalScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
