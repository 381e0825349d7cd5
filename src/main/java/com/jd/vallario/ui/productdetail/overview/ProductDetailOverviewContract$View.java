/*
 * Declares what the product detail overview presenter may call on its screen. These calls show or
 * clear product info, price, variants, sizes, stock, delivery and shipping text, gallery, video,
 * reviews, offers, promotions, banners and related products, and turn the add and basket controls
 * on or off. A few calls return values, so the presenter can read state back from the view: the
 * selected size, whether the wishlist is selected, and a Context. The presenter type is bound
 * through BaseView's type parameter.
 */
package com.jd.vallario.ui.productdetail.overview;

import android.content.Context;

import com.jd.vallario.ui.BaseView;
import com.jd.vallario.ui.productdetail.activity.ProductDetailTabClickListener;
import com.jd.vallario.ui.taggstar.TaggStarView;

import java.util.List;

import catalog.Product;
import catalog.Variant;

import sizes.Size;

import media.ImageInfo;

import promotion.Promotion;

import retail.Visit;

import purchase.Purchase;

public interface ProductDetailOverviewContract$View extends BaseView<ProductDetailOverviewContract$Presenter> {

    void clearOverview();

    void showLoading();

    void hideProgress();

    void showProductInfo(Product product, String pid, String overviewText);

    void showPrice(Product product);

    void showVariants(List<Variant> variants);

    void setAddButtonEnabled(boolean enabled);

    void showCareInfo(String careInfo);

    void showAttributes(String feature, String attributeValue);

    /**
     * Returns the size currently chosen on screen; the presenter reads it from the view rather
     * than passing it in.
     */
    String getSelectedSize();

    void showTagMessage(String tag, int tagType);

    void showQuantity(int quantity);

    void showSoldOut();

    void showSizes(List<Size> sizes, boolean stock);

    void setBasketEnabled(boolean enabled);

    void showSpecs(Product product);

    void showFootnote(String footnote);

    void showSizeOptions(String[] sizeGroup, boolean[] enabled, String[] sizeLabels, Product product);

    void updateSizeSelection(boolean pickStock, ProductDetailTabClickListener.SizesSelected sizesSelected);

    void showStock(Product product, int quantity, String s);

    void showNoStock();

    void showDeliveryInfo(String deliveryOption, String stockQuantity);

    void showSizeLabel(String warehouseLabel);

    void showShippingInfo(String deliveryOption, String email, String s, String stockQuantity);

    /**
     * Read side of the wishlist state; setWishlistState below is the matching setter.
     */
    boolean isWishlistSelected();

    void showBreadcrumb(Product product);

    void showBrandName(String brandName);

    void showTitle(String title);

    void showRating(Product product);

    void showVideo(String videoUrl);

    void showGallery(List<ImageInfo> imageInfoList);

    void showDescription(String description);

    void showOffers(List<Purchase> purchases, String latestPurchasePeriodText);

    void hideSizeOptions();

    void showReviewsEmpty();

    void setWishlistState(boolean selected);

    void showWarning(String warning);

    void showNotification(String title, String message);

    /**
     * Gives the presenter a Context taken from the view.
     */
    Context getViewContext();

    void showTaggStarVisits(TaggStarView.TaggStarVisitType visitType, List<Visit> visits);

    void showPromotions(List<Promotion> promotionList, int limit);

    /**
     * Pairs with showPromotions; hideOffers and hideSizeOptions likewise undo their matching show
     * calls.
     */
    void hidePromotions();

    void showRelatedProducts(List<Product> relatedProducts);

    void hideOffers();

    void showPromoBanners(List<Promotion> promotionList);
}
