/*
 * Calls the balance screen makes: a card type and loading-state update on every edit of the
 * number, and the balance check on submit.
 */
package com.jd.vallario.ui.giftcards.fragments;

import com.jd.vallario.ui.BasePresenter;

import session.UserContext;

public interface GiftCardBalanceContract$Presenter extends BasePresenter {
    void updateCardType(String cardNumber);

    void updateLoadingState(int len);

    void checkBalance(UserContext userContext, String gcNumber, String gcPin);
}
