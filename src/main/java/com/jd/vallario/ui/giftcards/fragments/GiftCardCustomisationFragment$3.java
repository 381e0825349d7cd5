package com.jd.vallario.ui.giftcards.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the email field clears its error. Returns false so the field still receives the touch.
 */
class GiftCardCustomisationFragment$3 implements View.OnTouchListener {
    final GiftCardCustomisationFragment fragment;

    GiftCardCustomisationFragment$3(GiftCardCustomisationFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.setEmailError(false);
        return false;
    }
}
