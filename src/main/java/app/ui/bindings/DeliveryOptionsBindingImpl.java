/*
 * Concrete binding for the delivery options layout: it resolves eighteen id-tagged views plus the
 * root into one array and hands them to DeliveryOptionsBinding. The layout declares no variables
 * or observed fields, so setVariable, onFieldChange and executeBindings do no view work. The dirty
 * flag only records whether a rebind is pending between invalidateAll and the next binding pass.
 */
package app.ui.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

public class DeliveryOptionsBindingImpl extends DeliveryOptionsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot from 1 to 18, and slot 0 holds the root, so the array built
        // below needs 19 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.order_details_store_delivery_card_view, 2);
        sViewsWithIds.put(R.id.order_details_store_delivery_view, 3);
        sViewsWithIds.put(R.id.order_details_delivery_method_card_view, 4);
        sViewsWithIds.put(R.id.order_details_delivery_method_view, 5);
        sViewsWithIds.put(R.id.selection_layout, 6);
        sViewsWithIds.put(R.id.delivery_checkbox_option, 7);
        sViewsWithIds.put(R.id.pickup_checkbox_option, 8);
        sViewsWithIds.put(R.id.layout_delivery, 9);
        sViewsWithIds.put(R.id.tv_delivery_header, 10);
        sViewsWithIds.put(R.id.tv_delivery_subheader, 11);
        sViewsWithIds.put(R.id.layout_cnc, 12);
        sViewsWithIds.put(R.id.tv_cnc_header, 13);
        sViewsWithIds.put(R.id.tv_cnc_subheader, 14);
        sViewsWithIds.put(R.id.view_divider, 15);
        sViewsWithIds.put(R.id.delivery_options_continue_button, 16);
        sViewsWithIds.put(R.id.spinner, 17);
        sViewsWithIds.put(R.id.home_delivery_button, 18);
    }

    public DeliveryOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 must equal the largest slot plus one; an id added above needs this count raised to
        // fit its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DeliveryOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type the parent constructor expects, in that constructor's
        // argument order. For example, R.id.spinner is slot 17, cast to LoadingProgressView and
        // stored in spinner, while slot 0, the root, becomes orderDetailsConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (com.jd.vallario.util.CustomButton) bindings[16]
            , (com.jd.vallario.util.CustomButton) bindings[18]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.jd.vallario.ui.customviews.checkout.DeliveryMethodView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.jd.vallario.ui.customviews.checkout.StoreDeliveryView) bindings[3]
            , (android.widget.CheckBox) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.jd.vallario.ui.customviews.LoadingProgressView) bindings[17]
            , (com.jd.vallario.util.CustomTextView) bindings[13]
            , (com.jd.vallario.util.CustomTextView) bindings[14]
            , (com.jd.vallario.util.CustomTextView) bindings[10]
            , (com.jd.vallario.util.CustomTextView) bindings[11]
            , (android.view.View) bindings[15]
            );
        // The root has no separate field here, so its tag is cleared through
        // orderDetailsConstraintLayout before setRootTag records this binding on root.
        this.orderDetailsConstraintLayout.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set and schedules a pass; executeBindings then clears it.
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
        // Returns true for any id without storing the value.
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
