package com.jd.vallario.ui.giftcards.fragments;

import android.view.View;

/**
 * Confirm button that hands over the currently held hour and minute, then closes the dialog.
 */
class GiftCardTimeDialog$2 implements View.OnClickListener {
    final GiftCardTimeDialog dialog;

    GiftCardTimeDialog$2(GiftCardTimeDialog this$0) {
        this.dialog = this$0;
    }

    @Override
    public void onClick(View v) {
        this.dialog.timeListener.onTimeSelected(this.dialog.selectedHour, this.dialog.selectedMinute);
        this.dialog.dismiss();
    }
}
