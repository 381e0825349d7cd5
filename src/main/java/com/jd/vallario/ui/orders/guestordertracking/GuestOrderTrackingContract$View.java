/*
 * View side of guest order tracking: shows a result, an error by int id, or a cleared form.
 */
package com.jd.vallario.ui.orders.guestordertracking;

import com.jd.vallario.ui.BaseView;

public interface GuestOrderTrackingContract$View extends BaseView<GuestOrderTrackingContract$Presenter> {
    void showTrackingResult(String orderNumber, String email, String lastName);
    void showError(int resId);
    void resetForm();
}
