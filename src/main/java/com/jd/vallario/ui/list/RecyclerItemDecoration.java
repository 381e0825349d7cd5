/*
 * Draws the platform's default divider between the rows of a vertically laid out list, built from
 * the given context alone.
 */
package com.jd.vallario.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider between the rows of a vertical list.
 */
public class RecyclerItemDecoration extends DividerItemDecoration {

    public RecyclerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
