package com.jd.vallario.ui.giftcards.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CalendarView;

/**
 * Picks the gift card's delivery day from a calendar. No anonymous classes here: the first
 * commit's GiftCardDateDialog$1 is its date listener.
 */
public class GiftCardDateDialog extends Dialog {
    /** Receives the picked day, month 1 to 12. */
    public interface DateListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    final DateListener dateListener;

    public GiftCardDateDialog(Context context, DateListener dateListener) {
        super(context);
        this.dateListener = dateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarView calendar = new CalendarView(getContext());
        calendar.setOnDateChangeListener(new GiftCardDateDialog$1(this));
        setContentView(calendar);
    }
}
