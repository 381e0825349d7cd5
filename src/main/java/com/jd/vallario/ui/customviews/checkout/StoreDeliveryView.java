/*
 * A LinearLayout subclass with no behaviour of its own; its two constructors allow creation in
 * code and inflation from layout XML.
 */
package com.jd.vallario.ui.customviews.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StoreDeliveryView extends LinearLayout {
    public StoreDeliveryView(Context context) {
        super(context);
    }

    public StoreDeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
