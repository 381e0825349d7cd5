/*
 * Holds the gift card order form. onViewCreated binds the fields and attaches listeners: touching
 * a field clears its error, the phone is rechecked on every edit, and the delivery radio group
 * switches between the email and SMS sections. The presenter, registered through setPresenter,
 * reports picked dates and times back through showDate and showTime, which store them as strings
 * for submit and the time dialog. submit checks the form with validateForm and, if it passes,
 * calls createGiftCard. onGiftCardCreated then adds the card to the basket and fetches that
 * basket, and BasketCallback shows the outcome.
 */
package com.jd.vallario.ui.giftcards.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import config.AppConfig;
import api.ResultCallback;
import app.AppContext;
import co.uk.blacks.R;
import cart.AddToBagResponse;
import giftcards.GiftCardRepository;
import giftcards.GiftCardRequest;
import session.RequestContext;

/**
 * The gift card form: message, email or text delivery with its recipient and sender, and the
 * delivery date and time. A valid card is added to the basket. Its field listeners are the nested
 * classes at the end.
 */
public class GiftCardCustomisationFragment extends Fragment implements GiftCardCustomisationContract$View {
    /**
     * Both template names are always passed to createGiftCard, whichever delivery option is
     * chosen.
     */
    private static final String EMAIL_TEMPLATE = "email-standard";
    private static final String TEXT_TEMPLATE = "sms-standard";
    private GiftCardCustomisationContract$Presenter presenter;
    private TextInputLayout messageLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout emailSenderLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout smsSenderLayout;
    private TextInputLayout nameLayout;
    private RadioGroup deliveryGroup;
    private TextView dateText;
    private TextView timeText;
    private TextView resultText;
    /**
     * These date and time strings start out null and are filled only by showDate and showTime.
     * hour and minute must hold integer strings before the time field is tapped, because the
     * dialog is opened with their parsed values.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_card_customisation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageLayout = view.findViewById(R.id.giftcard_message_layout);
        emailLayout = view.findViewById(R.id.giftcard_email_layout);
        emailSenderLayout = view.findViewById(R.id.giftcard_email_sender_layout);
        phoneLayout = view.findViewById(R.id.giftcard_phone_layout);
        smsSenderLayout = view.findViewById(R.id.giftcard_sms_sender_layout);
        nameLayout = view.findViewById(R.id.giftcard_name_layout);
        deliveryGroup = view.findViewById(R.id.giftcard_delivery_group);
        dateText = view.findViewById(R.id.giftcard_date_text);
        timeText = view.findViewById(R.id.giftcard_time_text);
        resultText = view.findViewById(R.id.giftcard_result_text);
        // Errors are cleared on touch, not rechecked; only the phone field is revalidated while
        // typing.
        messageLayout.getEditText().setOnTouchListener(new MessageTouchListener(this));
        emailLayout.getEditText().setOnTouchListener(new EmailTouchListener(this));
        phoneLayout.getEditText().addTextChangedListener(new PhoneWatcher(this));
        nameLayout.getEditText().setOnTouchListener(new NameTouchListener(this));
        emailSenderLayout.getEditText().setOnTouchListener(new EmailSenderTouchListener(this));
        smsSenderLayout.getEditText().setOnTouchListener(new SmsSenderTouchListener(this));
        View emailSection = view.findViewById(R.id.giftcard_email_section);
        View smsSection = view.findViewById(R.id.giftcard_sms_section);
        // Any id other than the email option shows the SMS section instead, including -1 when the
        // check is cleared.
        deliveryGroup.setOnCheckedChangeListener((group, checkedId) -> {
            emailSection.setVisibility(checkedId == R.id.giftcard_email_option ? View.VISIBLE : View.GONE);
            smsSection.setVisibility(checkedId == R.id.giftcard_email_option ? View.GONE : View.VISIBLE);
        });
        // The presenter field is filled by the constructor's call to setPresenter, which the click
        // lambdas below depend on.
        new GiftCardCustomisationPresenter(this, app().getLookService());
        // The method reference fits DateListener, so the calendar's choice, with month already 1
        // to 12, goes straight to the presenter's setDate.
        dateText.setOnClickListener(v -> new GiftCardDateDialog(requireContext(), presenter::setDate).show());
        // The time dialog opens on the last time shown, parsed from the stored strings.
        timeText.setOnClickListener(v -> new GiftCardTimeDialog(requireContext(), Integer.parseInt(hour),
                Integer.parseInt(minute), presenter::setTime).show());
        view.findViewById(R.id.giftcard_add_button).setOnClickListener(v -> submit());
        presenter.start();
    }

    private void submit() {
        // If no option is checked the id does not match, so delivery falls back to SMS.
        boolean sendEmail = deliveryGroup.getCheckedRadioButtonId() == R.id.giftcard_email_option;
        String message = text(messageLayout);
        String email = text(emailLayout);
        String phone = text(phoneLayout);
        String name = text(nameLayout);
        // The sender is read from the visible section's own field; the hidden one is ignored.
        String sender = text(sendEmail ? emailSenderLayout : smsSenderLayout);
        if (presenter.validateForm(message, email, phone, name, sender, sendEmail)) {
            // Both email and phone are passed whichever option is chosen. The date is built
            // day-month-year with hyphens and the time as hour:minute, so hour "9" and minute "05"
            // give "9:05". Any zero padding comes from the strings showDate and showTime stored.
            presenter.createGiftCard(message, sendEmail, email, phone, name, sender, day + "-" + month + "-" + year,
                    EMAIL_TEMPLATE, TEXT_TEMPLATE, hour + ":" + minute);
        }
    }

    /**
     * Trimming means a field holding only spaces reaches the presenter as an empty string.
     */
    private static String text(TextInputLayout layout) {
        return layout.getEditText().getText().toString().trim();
    }

    /**
     * Passing false sets the error to null, which clears it.
     */
    private void showFieldError(TextInputLayout layout, boolean error, int messageId) {
        layout.setError(error ? getString(messageId) : null);
    }

    @Override
    public void setPresenter(GiftCardCustomisationContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMessageError(boolean error) {
        showFieldError(messageLayout, error, R.string.giftcard_message_error);
    }

    @Override
    public void setEmailError(boolean error) {
        showFieldError(emailLayout, error, R.string.giftcard_email_error);
    }

    @Override
    public void setPhoneError(boolean error) {
        showFieldError(phoneLayout, error, R.string.giftcard_phone_error);
    }

    @Override
    public void setNameError(boolean error) {
        showFieldError(nameLayout, error, R.string.giftcard_name_error);
    }

    @Override
    public void setSenderError(boolean sendEmail, boolean error) {
        // sendEmail chooses which sender field gets the error, matching the field submit read.
        showFieldError(sendEmail ? emailSenderLayout : smsSenderLayout, error, R.string.giftcard_sender_error);
    }

    @Override
    public void showDate(String year, String month, String day) {
        // Kept for submit, which joins them into the date string.
        this.year = year;
        this.month = month;
        this.day = day;
        dateText.setText(getString(R.string.giftcard_date, year, month, day));
    }

    @Override
    public void showTime(String hour, String minute) {
        // Kept for submit and as the starting values of the time dialog.
        this.hour = hour;
        this.minute = minute;
        timeText.setText(getString(R.string.giftcard_time, hour, minute));
    }

    /** Sends the card to the server's basket, then makes that basket the app's current one. */
    @Override
    public void onGiftCardCreated(GiftCardRequest giftCardRequest) {
        // The store code comes from the shared AppConfig instance; current false starts the
        // two-step chain in BasketCallback.
        app().getGiftCardRepository().addGiftCard(
                AppConfig.getInstance().getStoreCode(), giftCardRequest, new BasketCallback(false));
    }

    private AppContext app() {
        return (AppContext) requireActivity().getApplication();
    }

    /**
     * The argument is a string resource id, shown in the result line.
     */
    private void showResult(int messageId) {
        resultText.setText(messageId);
        resultText.setVisibility(View.VISIBLE);
    }

    /** The basket answered after adding the card (current false), or after reading it into the basket service. */
    private class BasketCallback implements ResultCallback<AddToBagResponse> {
        /**
         * False marks the answer to adding the card, true the answer to the later basket fetch.
         */
        private final boolean current;

        BasketCallback(boolean current) {
            this.current = current;
        }

        @Override
        public void onSuccess(AddToBagResponse basket) {
            if (current) {
                showResult(R.string.giftcard_added);
            } else {
                // A second callback with current true handles the fetch, keyed by the basket id
                // the add returned; success is only shown once that fetch succeeds.
                app().getLookService().fetchBasket(requireContext(), new RequestContext(requireContext()),
                        new BasketCallback(true), basket.getId());
            }
        }

        @Override
        public void onError(int code) {
            // Used by both steps. OFFLINE and API_VERSION_UNSUPPORTED get their own messages, and
            // every other code gets the general add error.
            showResult(code == GiftCardRepository.OFFLINE ? R.string.check_internet
                    : code == GiftCardRepository.API_VERSION_UNSUPPORTED ? R.string.api_version_error : R.string.giftcard_add_error);
        }
    }

    /**
     * Touching the message field clears its error.
     */
    private static class MessageTouchListener implements View.OnTouchListener {
        /**
         * Held explicitly because the class is static and has no implicit link to the fragment.
         */
        final GiftCardCustomisationFragment fragment;

        MessageTouchListener(GiftCardCustomisationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.fragment.setMessageError(false);
            // Returning false leaves the touch unconsumed, so the field still handles it normally.
            return false;
        }
    }

    /**
     * Touching the email field clears its error. Returns false so the field still receives the touch.
     */
    private static class EmailTouchListener implements View.OnTouchListener {
        final GiftCardCustomisationFragment fragment;

        EmailTouchListener(GiftCardCustomisationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.fragment.setEmailError(false);
            return false;
        }
    }

    /**
     * Rechecks the phone number on every edit, using the same length rule as validateForm.
     */
    private static class PhoneWatcher implements TextWatcher {
        final GiftCardCustomisationFragment fragment;

        PhoneWatcher(GiftCardCustomisationFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Runs on every change, so clearing the field (length 0) shows the error at once. For
         * example, "0123456789" (10) and "01234567890" (11, leading 0) pass, while "11234567890"
         * fails.
         */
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

    /**
     * Touching the recipient name field clears its error. The touch is not consumed.
     */
    private static class NameTouchListener implements View.OnTouchListener {
        final GiftCardCustomisationFragment fragment;

        NameTouchListener(GiftCardCustomisationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.fragment.setNameError(false);
            return false;
        }
    }

    /**
     * Clears the sender error for email delivery. The touch is not consumed.
     */
    private static class EmailSenderTouchListener implements View.OnTouchListener {
        final GiftCardCustomisationFragment fragment;

        EmailSenderTouchListener(GiftCardCustomisationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // true selects the email sender field in setSenderError.
            this.fragment.setSenderError(true, false);
            return false;
        }
    }

    /**
     * Clears the sender error for SMS delivery. The touch is not consumed.
     */
    private static class SmsSenderTouchListener implements View.OnTouchListener {
        final GiftCardCustomisationFragment fragment;

        SmsSenderTouchListener(GiftCardCustomisationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // false selects the SMS sender field in setSenderError.
            this.fragment.setSenderError(false, false);
            return false;
        }
    }
}
