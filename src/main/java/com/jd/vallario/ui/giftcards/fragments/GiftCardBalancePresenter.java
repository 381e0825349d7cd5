/*
 * Checks gift card balances for the balance fragment through a GiftCardRepository. As the card
 * number is typed, updateLoadingState enables submit and updateCardType names the card kind from
 * the number's length. checkBalance sends the number, the PIN and the configured store code. It
 * then shows the formatted balance and parsed expiry date, or an error string. Balance and expiry
 * text from a successful check are kept in fields.
 */
package com.jd.vallario.ui.giftcards.fragments;

import config.AppConfig;

import co.uk.blacks.R;

import api.ApiError;

import logging.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import giftcards.GiftCardCallback;
import giftcards.GiftCardRepository;

import giftcards.GiftCardResponse;

import session.UserContext;

public class GiftCardBalancePresenter implements GiftCardBalanceContract$Presenter {
    private String balance;
    private String expiryDate;
    private GiftCardRepository repository;
    private GiftCardBalanceContract$View view;

    public GiftCardBalancePresenter(GiftCardBalanceFragment fragment, GiftCardRepository repository) {
        this.view = fragment;
        this.repository = repository;
        fragment.setPresenter(this);
    }

    /**
     * Uses the device's default locale; an unparseable string is logged and yields null, so the
     * balance still shows, only without an expiry date.
     */
    private Date parseDate(String dateString) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            Logger.logException(e, true);
            return null;
        }
    }

    @Override
    public void start() {
        this.view.init();
    }

    public void updateCardType(String cardNumber) {
        // Exactly 19 characters means a physical card, 10 to 18 an online card, and anything
        // shorter or longer an error; a 16-digit number, for example, is reported as online.
        if (cardNumber.length() == 19) {
            this.view.showCardType(this.view.getString(R.string.physical_card));
        } else if (cardNumber.length() < 10 || cardNumber.length() >= 19) {
            this.view.showError(String.format(this.view.getString(R.string.giftcard_not_found), cardNumber));
        } else {
            this.view.showCardType(this.view.getString(R.string.online_card));
        }
        // Runs after every branch, the error one included.
        this.view.refreshUi();
    }

    public void updateLoadingState(int len) {
        // The threshold of 10 matches the shortest length updateCardType accepts as a card.
        if (len >= 10) {
            this.view.setSubmitEnabled(true);
        } else {
            this.view.setSubmitEnabled(false);
        }
    }

    public void checkBalance(UserContext userContext, String gcNumber, String gcPin) {
        this.repository.getBalance(userContext, AppConfig.getInstance().getStoreCode(), gcNumber, gcPin, new GiftCardCallback() {
            @Override
            public void onSuccess(GiftCardResponse response) {
                GiftCardBalancePresenter.this.balance = response.getBalance().toDisplayString(false);
                Date date = null;
                // Without an expiry date the view is given null for the date.
                if (response.getExpiryDate() != null) {
                    GiftCardBalancePresenter.this.expiryDate = response.getExpiryDate();
                    date = GiftCardBalancePresenter.this.parseDate(GiftCardBalancePresenter.this.expiryDate);
                }
                GiftCardBalancePresenter.this.view.showBalance(GiftCardBalancePresenter.this.balance, date);
            }

            @Override
            public void onError(Object error) {
                // Integer errors are status codes: OFFLINE asks the user to check the connection,
                // and every other code shows the API version message. Any other error is treated
                // as an ApiError and its message is shown.
                if (error instanceof Integer) {
                    String errorMessage;
                    if ((Integer) error == GiftCardRepository.OFFLINE) {
                        errorMessage = GiftCardBalancePresenter.this.view.getString(R.string.check_internet);
                    } else {
                        errorMessage = GiftCardBalancePresenter.this.view.getString(R.string.api_version_error);
                    }
                    GiftCardBalancePresenter.this.view.showError(errorMessage);
                    return;
                }
                GiftCardBalancePresenter.this.view.showError(((ApiError) error).getError().getMessage());
            }
        });
    }
}
