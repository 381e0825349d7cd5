package com.jd.vallario.ui.giftcards.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the sender error for SMS delivery. The touch is not consumed.
 */
class GiftCardCustomisationFragment$7 implements View.OnTouchListener {
    final GiftCardCustomisationFragment fragment;

    GiftCardCustomisationFragment$7(GiftCardCustomisationFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.setSenderError(false, false);
        return false;
    }
}
