/*
 * Presenter side of the main get-the-look screen: starting it and requesting looks for a user,
 * store, amount and item type.
 */
package com.jd.vallario.ui.getthelook.main;

import com.jd.vallario.ui.BasePresenter;

import session.UserContext;

public interface GetTheLookMainContract$presenter extends BasePresenter {
    void loadLooks(UserContext userContext, String store, String amount, String itemType);
}
