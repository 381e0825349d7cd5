package com.jd.vallario.ui.giftcards.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message field clears its error.
 */
class GiftCardCustomisationFragment$2 implements View.OnTouchListener {
    final GiftCardCustomisationFragment fragment;

    GiftCardCustomisationFragment$2(GiftCardCustomisationFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.setMessageError(false);
        // Returning false leaves the touch unconsumed, so the field still handles it normally.
        return false;
    }
}
