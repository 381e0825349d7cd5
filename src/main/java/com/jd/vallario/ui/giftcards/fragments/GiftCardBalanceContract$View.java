/*
 * View side of the gift card balance check: enables submit, shows card type, the balance with an
 * optional expiry, or an error text, and resolves string resources.
 */
package com.jd.vallario.ui.giftcards.fragments;

import com.jd.vallario.ui.BaseView;

import java.util.Date;

public interface GiftCardBalanceContract$View extends BaseView<GiftCardBalanceContract$Presenter> {
    void showError(String message);

    void setSubmitEnabled(boolean enabled);

    void showCardType(String cardType);

    String getString(int resId);

    void init();

    void refreshUi();

    void showBalance(String balance, Date expiryDate);
}
