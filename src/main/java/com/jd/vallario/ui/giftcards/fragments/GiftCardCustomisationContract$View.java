/*
 * View side of the gift card customisation form: per-field error flags, date and time display
 * pieces, and the callback that receives the finished gift card request.
 */
package com.jd.vallario.ui.giftcards.fragments;

import com.jd.vallario.ui.BaseView;

import giftcards.GiftCardRequest;

public interface GiftCardCustomisationContract$View extends BaseView<GiftCardCustomisationContract$Presenter> {
    void setSenderError(boolean sendEmail, boolean error);

    void onGiftCardCreated(GiftCardRequest giftCardRequest);

    void setNameError(boolean error);

    void setEmailError(boolean error);

    void setPhoneError(boolean error);

    void showDate(String year, String month, String day);

    void showTime(String hour, String minute);

    void setMessageError(boolean error);
}
