/*
 * Answers the mini-basket view by fetching the basket from the injected LookService and handing it
 * to the shared RequestBuilder instance, which derives items, promotion groups and the subtotal.
 * Nothing is cached, so each call reads the basket afresh, and index-based calls see whatever
 * group list exists at that moment.
 */
package com.jd.vallario.ui.productdetail.miniBasket.presenters;

import com.jd.vallario.ui.productdetail.miniBasket.miniBasketContract.MiniBasketContract$Presenter;
import com.jd.vallario.ui.productdetail.miniBasket.miniBasketContract.MiniBasketContract$View;

import basket.LookService;

import cart.CartItem;

import java.util.List;

import session.RequestBuilder;

public class MiniBasketPresenter implements MiniBasketContract$Presenter {

    private final MiniBasketContract$View view;

    private LookService basketSource;

    public MiniBasketPresenter(MiniBasketContract$View view, LookService basketSource) {
        this.view = view;
        this.basketSource = basketSource;
        // Hands itself to the view inside the constructor, so the view holds its presenter as soon
        // as this object exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public List<CartItem> getBasketItems() {
        return (RequestBuilder.getInstance().getItems(basketSource.getBasket()));
    }

    @Override
    public int getItemCount() {
        return RequestBuilder.getInstance().getPromoGroups(basketSource.getBasket()).size();
    }

    @Override
    public List<CartItem> getPromoItems(int i) {
        CartItem cartItem = getBasketItem(i);

        if (cartItem != null) {
            return cartItem.getItems();
        }
        return null;
    }

    @Override
    public CartItem getBasketItem(int i) {
        List<CartItem> items = RequestBuilder.getInstance().getPromoGroups(basketSource.getBasket());

        // A null group list or an index at or past the end yields null instead of throwing. For
        // example, with 2 groups, index 2 returns null, and getPromoItems then also returns null.
        if (items != null && items.size() > i) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public void refreshSubtotal() {
        view.showSubtotal(RequestBuilder.getInstance().getSubtotal(basketSource.getBasket()));
    }
}
