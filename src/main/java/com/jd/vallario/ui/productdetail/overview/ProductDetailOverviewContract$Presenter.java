/*
 * Declares what the product detail overview screen can ask its presenter to do. It covers loading
 * the overview, reading stock variants, and selecting a variant with a SKU and quantity. It also
 * covers adding to the basket, either directly or with a size selection, with flags for progress
 * display and removing a wishlist item. The rest opens related content: tabs, delivery options,
 * reviews, size chart, brand, price info, product links, video and stock info for promotions.
 */
package com.jd.vallario.ui.productdetail.overview;

import android.content.Context;

import com.jd.vallario.ui.BasePresenter;
import com.jd.vallario.ui.productdetail.activity.ProductDetailTabClickListener;

import java.util.List;

import catalog.Product;
import catalog.Variant;

import promotion.Promotion;

import retail.Shop;

import sizes.Size;

import store.SelectedSize;
import session.UserContext;

public interface ProductDetailOverviewContract$Presenter extends BasePresenter {
    void loadOverview();
    List<Variant> getStockList();
    void openTab(String tabName);
    void selectVariant(Variant variantItem, String sku, int quantity);
    void addItemToBasket(UserContext userContext, String sku, int quantity, boolean displayProgress, boolean deleteWishListItem, String wishListItemId);
    void resetView();
    void openDeliveryOptions(int deliveryOption, Product product, Context context, SelectedSize size, String sku);
    void openReviews(String sku);
    /**
     * addToBasket takes everything addItemToBasket takes, plus the SizesSelected value first.
     */
    void addToBasket(ProductDetailTabClickListener.SizesSelected sizesSelected, UserContext userContext, String sku, int quantity, boolean displayProgress, boolean deleteWishListItem, String wishListItemId);
    void showSizeChart(UserContext userContext, String sku);
    void openBrand(String brandName);
    void openPriceInfo(Size size, String sku, String pid, SelectedSize selectedSize);
    void openProductLink(String sku, String category, Shop shop, Context context);
    void openVideo(String videoUrl);
    void showStockInfo(List<Promotion> promotions);
}
