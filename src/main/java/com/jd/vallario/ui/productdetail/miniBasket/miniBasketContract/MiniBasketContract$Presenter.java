/*
 * Declares what the mini-basket view may ask its presenter for: basket rows, promotion groups by
 * index, and a subtotal refresh.
 */
package com.jd.vallario.ui.productdetail.miniBasket.miniBasketContract;

import com.jd.vallario.ui.BasePresenter;

import cart.CartItem;

import java.util.List;

public interface MiniBasketContract$Presenter extends BasePresenter {

    List<CartItem> getBasketItems();
    int getItemCount();
    List<CartItem> getPromoItems(int i);
    CartItem getBasketItem(int i);
    void refreshSubtotal();

}
