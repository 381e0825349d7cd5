/*
 * View side of the tagged-looks screen: shows looks with a total count, toggles loading, and
 * reports bag additions, messages and error codes.
 */
package com.jd.vallario.ui.getthelook.tag;

import com.jd.vallario.ui.BaseView;

import java.util.List;

import looks.InspirationItem;

public interface GetTheLookTagContract$view extends BaseView<GetTheLookTagContract$Presenter> {
    void showError(int error);

    void showLoading(boolean loading);

    void onAddedToBag(long delay);

    void showMessage(String message);

    void showLooks(List<InspirationItem> list, int total);
}
