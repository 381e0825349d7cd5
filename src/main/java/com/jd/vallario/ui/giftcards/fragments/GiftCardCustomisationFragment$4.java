package com.jd.vallario.ui.giftcards.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the phone number on every edit, using the same length rule as validateForm.
 */
class GiftCardCustomisationFragment$4 implements TextWatcher {
    final GiftCardCustomisationFragment fragment;

    GiftCardCustomisationFragment$4(GiftCardCustomisationFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Valid means 10 characters, or 11 characters starting with "0". Only length and the first
        // character are checked, not the digits.
        if (s.length() == 10 || (s.length() == 11 && s.toString().startsWith("0"))) {
            this.fragment.setPhoneError(false);
        } else {
            this.fragment.setPhoneError(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
