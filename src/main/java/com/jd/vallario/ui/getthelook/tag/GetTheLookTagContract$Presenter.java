/*
 * Presenter side of the tagged-looks screen: loading looks for a tag, optionally refreshed, adding
 * a look's SKUs to the bag, and relaying messages to the view.
 */
package com.jd.vallario.ui.getthelook.tag;

import android.content.Context;

import com.jd.vallario.ui.BasePresenter;

import org.json.JSONArray;

import session.UserContext;

public interface GetTheLookTagContract$Presenter extends BasePresenter {
    void addToBag(Context context, UserContext userContext, String lookId, int quantity, JSONArray sku, boolean popup, String deepLinkUrl);

    void loadTaggedLooks(UserContext userContext, String store, String tag, boolean refresh, String deepLinkUrl);

    void showMessage(String message);
}
