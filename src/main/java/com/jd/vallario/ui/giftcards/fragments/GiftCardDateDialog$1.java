package com.jd.vallario.ui.giftcards.fragments;

import android.widget.CalendarView;

/**
 * Reports the picked day and closes the dialog on the first change.
 */
class GiftCardDateDialog$1 implements CalendarView.OnDateChangeListener {
    final GiftCardDateDialog dialog;

    GiftCardDateDialog$1(GiftCardDateDialog this$0) {
        this.dialog = this$0;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // CalendarView months are zero-based, and the +1 gives 1 to 12 as setDate expects.
        this.dialog.dateListener.onDateSelected(year, month + 1, dayOfMonth);
        this.dialog.dismiss();
    }
}
