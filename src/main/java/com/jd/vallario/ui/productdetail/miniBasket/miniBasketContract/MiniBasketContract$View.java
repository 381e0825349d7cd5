/*
 * A view its presenter drives; it shows the basket subtotal given as ready-made text.
 */
package com.jd.vallario.ui.productdetail.miniBasket.miniBasketContract;

import com.jd.vallario.ui.BaseView;

/**
 * View half of the mini basket contract, driven by MiniBasketContract$Presenter.
 */
public interface MiniBasketContract$View extends BaseView<MiniBasketContract$Presenter> {

    void showSubtotal(String subtotal);
}
