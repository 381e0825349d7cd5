/*
 * Validates and builds gift card delivery requests for the customisation form. start fills the
 * view's date and time with the current moment. validateForm checks each field and sets that
 * field's error flag on the view. createGiftCard assembles a GiftCardRequest from the form values
 * and the service's current basket, then hands it back through onGiftCardCreated. Delivery is by
 * email or SMS depending on sendEmail, which also picks the template.
 */
package com.jd.vallario.ui.giftcards.fragments;

import logging.Logger;

import basket.LookService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import giftcards.GiftCardRequest;

import session.RequestBuilder;

public class GiftCardCustomisationPresenter implements GiftCardCustomisationContract$Presenter {
    private final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    private final LookService service;
    private GiftCardCustomisationContract$View view;

    public GiftCardCustomisationPresenter(GiftCardCustomisationContract$View view, LookService service) {
        this.view = view;
        this.service = service;
        this.view.setPresenter(this);
    }

    private boolean isValidEmail(String email) {
        return this.emailPattern.matcher(email).matches();
    }

    @Override
    public void start() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added to give a month number from 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        setDate(year, month, day);
        setTime(hour, min);
    }

    public void setDate(int year, int month, int dayOfMonth) {
        String yearStr = Integer.toString(year);
        String monthStr = Integer.toString(month);
        // Only the month is padded to two digits; a month of 3 and a day of 5 show as "03" and
        // "5".
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        String dayStr = Integer.toString(dayOfMonth);
        this.view.showDate(yearStr, monthStr, dayStr);
    }

    public void setTime(int hour, int minute) {
        // The hour is left unpadded while the minute always has two digits: 9 and 5 become "9" and
        // "05".
        this.view.showTime(Integer.toString(hour), String.format("%02d", minute));
    }

    public void createGiftCard(String message, boolean sendEmail, String recipientEmail, String recipientNumber, String recipientName, String senderName, String date, String emailTemplate, String textTemplate, String time) {
        GiftCardRequest giftcard = new GiftCardRequest();
        giftcard.setBasket(RequestBuilder.getInstance().basketToJson(this.service.getBasket()));
        giftcard.setMessage(message);
        if (sendEmail) {
            giftcard.setRecipientEmail(recipientEmail);
            giftcard.setDeliveryMethod("EMAIL");
        } else {
            // An 11-character number with a leading 0 loses the 0 and then gets 44 prepended, so
            // it becomes 12 characters; a 10-character number is prefixed as it is.
            if (recipientNumber.length() == 11 && recipientNumber.startsWith("0")) {
                recipientNumber = recipientNumber.substring(1);
            }
            giftcard.setRecipientPhone("44" + recipientNumber);
            giftcard.setDeliveryMethod("SMS");
        }
        giftcard.setRecipientName(recipientName);
        giftcard.setSenderName(senderName);
        Calendar calendar = Calendar.getInstance();
        // The date and time strings are joined with a T to fit this pattern. If parsing fails, the
        // error is logged and the calendar keeps the current moment, which is then sent as the
        // delivery date.
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm", Locale.getDefault());
        try {
            calendar.setTime(sdf.parse(date + "T" + time));
        } catch (ParseException e) {
            Logger.logException(e, true);
        }
        // After a successful parse the seconds in this output are always 00, since the input
        // pattern carries none.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        giftcard.setDeliveryDate(sdf.format(calendar.getTime()));
        if (sendEmail) {
            giftcard.setTemplate(emailTemplate);
        } else {
            giftcard.setTemplate(textTemplate);
        }
        this.view.onGiftCardCreated(giftcard);
    }

    public boolean validateForm(String message, String recipientEmail, String recipientNumber, String recipientName, String senderName, boolean sendEmail) {
        // Each check runs even after an earlier one fails, so every field's error flag is set in
        // one pass.
        boolean valid = true;
        if (message.length() < 2) {
            this.view.setMessageError(true);
            valid = false;
        } else {
            this.view.setMessageError(false);
        }
        if (sendEmail) {
            if (isValidEmail(recipientEmail)) {
                this.view.setEmailError(false);
            } else {
                this.view.setEmailError(true);
                valid = false;
            }
        } else if (recipientNumber.length() == 10 || (recipientNumber.length() == 11 && recipientNumber.startsWith("0"))) {
            this.view.setPhoneError(false);
        } else {
            this.view.setPhoneError(true);
            valid = false;
        }
        if (recipientName.length() < 2 || recipientName.length() > 10) {
            this.view.setNameError(true);
            valid = false;
        } else {
            this.view.setNameError(false);
        }
        // The sender check comes last, so returning early here skips no other check.
        if (senderName.length() < 2) {
            this.view.setSenderError(sendEmail, true);
            return false;
        }
        this.view.setSenderError(sendEmail, false);
        return valid;
    }
}
