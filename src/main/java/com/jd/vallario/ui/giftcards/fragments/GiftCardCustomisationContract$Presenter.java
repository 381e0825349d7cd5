/*
 * Declares a presenter contract, extending BasePresenter, that takes a picked date and time,
 * checks form fields to a yes-or-no answer, and creates a gift card from those fields, the date,
 * the time and the templates.
 */
package com.jd.vallario.ui.giftcards.fragments;

import com.jd.vallario.ui.BasePresenter;

public interface GiftCardCustomisationContract$Presenter extends BasePresenter {
    void setDate(int year, int month, int dayOfMonth);

    void setTime(int hour, int minute);

    void createGiftCard(String message, boolean sendEmail, String recipientEmail, String recipientNumber, String recipientName, String senderName, String date, String emailTemplate, String textTemplate, String time);

    boolean validateForm(String message, String recipientEmail, String recipientNumber, String recipientName, String senderName, boolean sendEmail);
}
