/*
 * Builds a dialog in code: an hour picker, a minute picker and a confirm button in one
 * LinearLayout. The pickers write each turn into selectedHour and selectedMinute. Confirm passes
 * those two values to the listener and closes the dialog. Dismissing the dialog any other way
 * never calls the listener.
 */
package com.jd.vallario.ui.giftcards.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import co.uk.blacks.R;

/**
 * Picks the gift card's delivery time with an hour and a minute picker; its confirm button hands
 * them on.
 */
public class GiftCardTimeDialog extends Dialog {
    /** Receives the confirmed hour (0 to 23) and minute. */
    public interface TimeListener {
        void onTimeSelected(int hour, int minute);
    }

    final TimeListener timeListener;
    /**
     * These start at the constructor's values, change as the pickers turn, and are read only by
     * the confirm button.
     */
    int selectedHour;
    int selectedMinute;

    public GiftCardTimeDialog(Context context, int hour, int minute, TimeListener timeListener) {
        super(context);
        this.selectedHour = hour;
        this.selectedMinute = minute;
        this.timeListener = timeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a range of 0 to 23 the hour picker has 24 values; the minute picker below runs 0 to
        // 59.
        NumberPicker hourPicker = picker(23, selectedHour);
        // Without these listeners, confirm would always return the starting values.
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> selectedHour = newVal);
        NumberPicker minutePicker = picker(59, selectedMinute);
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> selectedMinute = newVal);
        Button confirm = new Button(getContext());
        confirm.setText(R.string.giftcard_confirm);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        // A LinearLayout is horizontal by default, so both pickers and the button sit side by
        // side.
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(hourPicker);
        layout.addView(minutePicker);
        layout.addView(confirm);
        setContentView(layout);
    }

    /**
     * The range is set before the value, so the value is applied within 0 to max.
     */
    private NumberPicker picker(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /**
     * Confirm button that hands over the currently held hour and minute, then closes the dialog.
     */
    private static class ConfirmClickListener implements View.OnClickListener {
        final GiftCardTimeDialog dialog;

        ConfirmClickListener(GiftCardTimeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Reads the fields as they are when tapped, so unturned pickers report the values the
            // dialog opened with.
            this.dialog.timeListener.onTimeSelected(this.dialog.selectedHour, this.dialog.selectedMinute);
            this.dialog.dismiss();
        }
    }
}
