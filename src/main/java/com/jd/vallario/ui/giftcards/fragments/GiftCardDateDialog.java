/*
 * Builds a dialog whose only content is a CalendarView created in onCreate. Changing the selected
 * day sends year, month and day to the listener and closes the dialog. The form passes the
 * presenter's setDate as the listener.
 */
package com.jd.vallario.ui.giftcards.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CalendarView;

/**
 * Picks the gift card's delivery day from a calendar.
 */
public class GiftCardDateDialog extends Dialog {
    /** Receives the picked day, month 1 to 12. */
    public interface DateListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    /**
     * Package-visible and final so the nested static listener can reach it through the dialog.
     */
    final DateListener dateListener;

    public GiftCardDateDialog(Context context, DateListener dateListener) {
        super(context);
        this.dateListener = dateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a change of the selected day reaches the listener, so the dialog stays open until a
        // different day is picked.
        CalendarView calendar = new CalendarView(getContext());
        calendar.setOnDateChangeListener(new DayChangeListener(this));
        setContentView(calendar);
    }

    /**
     * Reports the picked day and closes the dialog on the first change.
     */
    private static class DayChangeListener implements CalendarView.OnDateChangeListener {
        final GiftCardDateDialog dialog;

        DayChangeListener(GiftCardDateDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
            // CalendarView months are zero-based, and the +1 gives 1 to 12 as setDate expects.
            this.dialog.dateListener.onDateSelected(year, month + 1, dayOfMonth);
            // Dismissed right after reporting, so each dialog delivers at most one date.
            this.dialog.dismiss();
        }
    }
}
