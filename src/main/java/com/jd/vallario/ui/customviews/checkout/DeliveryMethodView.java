/*
 * A LinearLayout subclass with no behaviour of its own; its two constructors allow creation in
 * code and inflation from layout XML.
 */
package com.jd.vallario.ui.customviews.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DeliveryMethodView extends LinearLayout {
    public DeliveryMethodView(Context context) {
        super(context);
    }

    public DeliveryMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
