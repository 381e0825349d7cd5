/*
 * Connects the delivery-address layout to its abstract binding by mapping 40 view slots and
 * handing each one to the base constructor. The binding carries no variables and no observables.
 * The dirty-flag cycle still runs, with invalidateAll setting a bit and executeBindings clearing
 * it, but it writes nothing to any view. Its only lasting effects are the view references and the
 * root tag that lets the binding be found from its root view.
 */
package app.ui.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

import com.jd.vallario.util.CustomAutoCompleteTextView;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomEditText;
import com.jd.vallario.util.CustomTextView;

public class DeliveryAddressBindingImpl extends DeliveryAddressBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 39 of the 40-slot array; slot 0 holds the root CardView.
    sViewsWithIds.put(R.id.delivery_address_spinner_title, 1);
    sViewsWithIds.put(R.id.delivery_address_country_spinner_container, 2);
    sViewsWithIds.put(R.id.delivery_address_country_spinner, 3);
    sViewsWithIds.put(R.id.delivery_postcode_lookup_container, 4);
    sViewsWithIds.put(R.id.delivery_postcode_lookup_extra, 5);
    sViewsWithIds.put(R.id.delivery_postcode_lookup, 6);
    sViewsWithIds.put(R.id.delivery_address_lookup_postcode, 7);
    sViewsWithIds.put(R.id.delivery_address_lookup_button, 8);
    sViewsWithIds.put(R.id.delivery_address_spinner_container, 9);
    sViewsWithIds.put(R.id.delivery_address_spinner_border_container, 10);
    sViewsWithIds.put(R.id.delivery_address_spinner, 11);
    sViewsWithIds.put(R.id.delivery_address_manual_button_container, 12);
    sViewsWithIds.put(R.id.delivery_address_manual_button, 13);
    sViewsWithIds.put(R.id.delivery_address_new_button_container, 14);
    sViewsWithIds.put(R.id.delivery_address_new_button, 15);
    sViewsWithIds.put(R.id.delivery_address_predictive_container, 16);
    sViewsWithIds.put(R.id.delivery_address_predictive_input, 17);
    sViewsWithIds.put(R.id.delivery_address_predictive_input_manual_button, 18);
    sViewsWithIds.put(R.id.order_details_delivery_address_edit_container, 19);
    sViewsWithIds.put(R.id.order_details_delivery_address_first_name, 20);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_last_name, 21);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_1, 22);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_2, 23);
    sViewsWithIds.put(R.id.order_details_delivery_address_town, 24);
    sViewsWithIds.put(R.id.order_details_delivery_address_county, 25);
    sViewsWithIds.put(R.id.customer_create_step2_delivery_address_postcode_container, 26);
    sViewsWithIds.put(R.id.order_details_delivery_address_postcode, 27);
    sViewsWithIds.put(R.id.order_details_delivery_address_clear_button, 28);
    sViewsWithIds.put(R.id.order_details_delivery_address_continue_button, 29);
    sViewsWithIds.put(R.id.order_details_delivery_address_closed_container, 30);
    sViewsWithIds.put(R.id.order_details_delivery_address_name_saved, 31);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_1_saved, 32);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_2_saved, 33);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_town_saved, 34);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_county_saved, 35);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_postcode_saved, 36);
    sViewsWithIds.put(R.id.order_details_delivery_address_address_country_saved, 37);
    sViewsWithIds.put(R.id.order_details_delivery_address_closed_edit_button, 38);
    sViewsWithIds.put(R.id.order_details_delivery_address_progress_container, 39);
  }

  /**
   * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x1; either
   * value keeps hasPendingBindings true until the first pass.
   */
  private long mDirtyFlags = -1L;

  public DeliveryAddressBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 40 is the slot count, one more than the highest id slot, 39.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
  }
  private DeliveryAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable slots, consistent with onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[26]
        , (Spinner) bindings[3]
        , (LinearLayout) bindings[2]
        , (CustomButton) bindings[8]
        , (CustomEditText) bindings[7]
        , (CustomButton) bindings[13]
        , (RelativeLayout) bindings[12]
        , (CustomButton) bindings[15]
        , (RelativeLayout) bindings[14]
        , (LinearLayout) bindings[16]
        , (CustomAutoCompleteTextView) bindings[17]
        , (CustomButton) bindings[18]
        , (Spinner) bindings[11]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[9]
        , (CustomTextView) bindings[1]
        , (RelativeLayout) bindings[6]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[5]
        , (CustomEditText) bindings[22]
        , (CustomTextView) bindings[32]
        , (CustomEditText) bindings[23]
        , (CustomTextView) bindings[33]
        , (CustomTextView) bindings[37]
        , (CustomTextView) bindings[35]
        , (CustomEditText) bindings[21]
        , (CustomTextView) bindings[36]
        , (CustomTextView) bindings[34]
        , (CustomButton) bindings[28]
        , (LinearLayout) bindings[30]
        , (CustomButton) bindings[38]
        , (CardView) bindings[0]
        , (CustomButton) bindings[29]
        , (CustomEditText) bindings[25]
        , (LinearLayout) bindings[19]
        , (CustomEditText) bindings[20]
        , (CustomTextView) bindings[31]
        , (CustomEditText) bindings[27]
        , (FrameLayout) bindings[39]
        , (CustomEditText) bindings[24]
        );
    // Only the root's tag is cleared; every other slot was found through sViewsWithIds by id.
    this.rootLayout.setTag(null);
    // Attaches this binding to the root view so it can be retrieved from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
