/*
 * Exposes, as public final fields, each view of the delivery options screen that code needs to
 * reach: the close icon, the store and delivery-method cards, the delivery and pickup checkboxes,
 * their header and subheader texts, the continue and home-delivery buttons, a spinner and a
 * divider. A subclass finds the views and passes them all to the single constructor, which stores
 * them without checks, so a null argument reaches callers unchanged.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jd.vallario.ui.customviews.LoadingProgressView;
import com.jd.vallario.ui.customviews.checkout.DeliveryMethodView;
import com.jd.vallario.ui.customviews.checkout.StoreDeliveryView;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomTextView;

public abstract class DeliveryOptionsBinding extends ViewDataBinding {
  public final CheckBox deliveryCheckboxOption;

  public final CustomButton deliveryOptionsContinueButton;

  public final CustomButton homeDeliveryButton;

  public final ImageView ivClose;

  public final LinearLayout layoutCnc;

  public final LinearLayout layoutDelivery;

  /**
   * In DeliveryOptionsBindingImpl this is the layout's root view, slot 0 of the mapped bindings.
   */
  public final ConstraintLayout orderDetailsConstraintLayout;

  public final CardView orderDetailsDeliveryMethodCardView;

  public final DeliveryMethodView orderDetailsDeliveryMethodView;

  public final CardView orderDetailsStoreDeliveryCardView;

  public final StoreDeliveryView orderDetailsStoreDeliveryView;

  public final CheckBox pickupCheckboxOption;

  public final ConstraintLayout selectionLayout;

  public final LoadingProgressView spinner;

  public final CustomTextView tvCncHeader;

  public final CustomTextView tvCncSubheader;

  public final CustomTextView tvDeliveryHeader;

  public final CustomTextView tvDeliverySubheader;

  public final View viewDivider;

  /**
   * Parameters follow alphabetical field order, not layout order. A subclass must pass each view
   * in exactly this position, because several share a type: two CheckBoxes, two CustomButtons, two
   * LinearLayouts, two ConstraintLayouts, two CardViews and four CustomTextViews. A swap would
   * still compile but bind the wrong view.
   */
  protected DeliveryOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox deliveryCheckboxOption, CustomButton deliveryOptionsContinueButton,
      CustomButton homeDeliveryButton, ImageView ivClose, LinearLayout layoutCnc,
      LinearLayout layoutDelivery, ConstraintLayout orderDetailsConstraintLayout,
      CardView orderDetailsDeliveryMethodCardView,
      DeliveryMethodView orderDetailsDeliveryMethodView,
      CardView orderDetailsStoreDeliveryCardView, StoreDeliveryView orderDetailsStoreDeliveryView,
      CheckBox pickupCheckboxOption, ConstraintLayout selectionLayout,
      LoadingProgressView spinner, CustomTextView tvCncHeader, CustomTextView tvCncSubheader,
      CustomTextView tvDeliveryHeader, CustomTextView tvDeliverySubheader, View viewDivider) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the shown
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.deliveryCheckboxOption = deliveryCheckboxOption;
    this.deliveryOptionsContinueButton = deliveryOptionsContinueButton;
    this.homeDeliveryButton = homeDeliveryButton;
    this.ivClose = ivClose;
    this.layoutCnc = layoutCnc;
    this.layoutDelivery = layoutDelivery;
    this.orderDetailsConstraintLayout = orderDetailsConstraintLayout;
    this.orderDetailsDeliveryMethodCardView = orderDetailsDeliveryMethodCardView;
    this.orderDetailsDeliveryMethodView = orderDetailsDeliveryMethodView;
    this.orderDetailsStoreDeliveryCardView = orderDetailsStoreDeliveryCardView;
    this.orderDetailsStoreDeliveryView = orderDetailsStoreDeliveryView;
    this.pickupCheckboxOption = pickupCheckboxOption;
    this.selectionLayout = selectionLayout;
    this.spinner = spinner;
    this.tvCncHeader = tvCncHeader;
    this.tvCncSubheader = tvCncSubheader;
    this.tvDeliveryHeader = tvDeliveryHeader;
    this.tvDeliverySubheader = tvDeliverySubheader;
    this.viewDivider = viewDivider;
  }
}
