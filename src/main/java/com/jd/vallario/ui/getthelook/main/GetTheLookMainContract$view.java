/*
 * View side of the main get-the-look screen, driven by its presenter to set up views, toggle
 * loading, and show looks or an error code.
 */
package com.jd.vallario.ui.getthelook.main;

import com.jd.vallario.ui.BaseView;

import looks.LookResult;

public interface GetTheLookMainContract$view extends BaseView<GetTheLookMainContract$presenter> {
    void showError(int error);

    void showLoading(boolean loading);

    void initViews();

    void showLooks(LookResult lookResult);
}
