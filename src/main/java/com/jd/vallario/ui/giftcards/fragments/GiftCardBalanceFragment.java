/*
 * Checks a gift card's balance. onViewCreated binds the views and creates the presenter, which
 * registers itself through setPresenter. It then sends every edit of the card number to the
 * presenter and the submit tap to checkBalance. The presenter updates the screen through init,
 * showCardType, showError, setSubmitEnabled, refreshUi and showBalance. The card type and the
 * error share one slot, so showing one hides the other.
 */
package com.jd.vallario.ui.giftcards.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.util.Date;

import app.AppContext;
import co.uk.blacks.R;
import session.RequestContext;

/**
 * The gift card balance check: a card number and PIN show the card's balance and expiry date.
 */
public class GiftCardBalanceFragment extends Fragment implements GiftCardBalanceContract$View {
    private GiftCardBalanceContract$Presenter presenter;
    private EditText numberInput;
    private EditText pinInput;
    private TextView cardTypeText;
    private TextView errorText;
    private TextView balanceText;
    private TextView expiryText;
    private View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_card_balance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        numberInput = view.findViewById(R.id.giftcard_number_input);
        pinInput = view.findViewById(R.id.giftcard_pin_input);
        cardTypeText = view.findViewById(R.id.giftcard_card_type_text);
        errorText = view.findViewById(R.id.giftcard_error_text);
        balanceText = view.findViewById(R.id.giftcard_balance_text);
        expiryText = view.findViewById(R.id.giftcard_expiry_text);
        submitButton = view.findViewById(R.id.giftcard_check_button);
        // The presenter field is filled only by the constructor's call to setPresenter; the
        // listeners below read it later.
        new GiftCardBalancePresenter(this, ((AppContext) requireActivity().getApplication()).getGiftCardRepository());
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included; the presenter gets the new length
                // first, then the full text.
                presenter.updateLoadingState(s.length());
                presenter.updateCardType(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both values are read when the button is tapped and passed untrimmed.
        submitButton.setOnClickListener(v -> presenter.checkBalance(new RequestContext(requireContext()),
                numberInput.getText().toString(), pinInput.getText().toString()));
        // start runs last, so every view field and listener is already in place for any view call
        // it makes.
        presenter.start();
    }

    @Override
    public void setPresenter(GiftCardBalanceContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init() {
        // Submit starts disabled and only turns on through setSubmitEnabled.
        setSubmitEnabled(false);
        refreshUi();
    }

    @Override
    public void showCardType(String cardType) {
        // Hides the error so it and the card type are never shown together.
        errorText.setVisibility(View.GONE);
        cardTypeText.setText(cardType);
        cardTypeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        // Hides the card type so the error takes its place.
        cardTypeText.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /** The number changed: a balance shown for the previous number no longer applies. */
    @Override
    public void refreshUi() {
        balanceText.setVisibility(View.GONE);
        expiryText.setVisibility(View.GONE);
    }

    @Override
    public void showBalance(String balance, Date expiryDate) {
        errorText.setVisibility(View.GONE);
        balanceText.setText(getString(R.string.giftcard_balance, balance));
        balanceText.setVisibility(View.VISIBLE);
        // The date is formatted in the long style of the device's default locale. When the expiry
        // is null the old text is left, but the line is hidden just below.
        if (expiryDate != null) {
            expiryText.setText(getString(R.string.giftcard_expiry, DateFormat.getDateInstance(DateFormat.LONG).format(expiryDate)));
        }
        expiryText.setVisibility(expiryDate != null ? View.VISIBLE : View.GONE);
    }
}
