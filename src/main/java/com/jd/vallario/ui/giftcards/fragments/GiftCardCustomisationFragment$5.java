package com.jd.vallario.ui.giftcards.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the recipient name field clears its error. The touch is not consumed.
 */
class GiftCardCustomisationFragment$5 implements View.OnTouchListener {
    final GiftCardCustomisationFragment fragment;

    GiftCardCustomisationFragment$5(GiftCardCustomisationFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.setNameError(false);
        return false;
    }
}
