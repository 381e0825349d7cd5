/*
 * Concrete LocationServiceDialogBinding for a ConstraintLayout root holding a title, a
 * description, a description text and a next button. The constructor maps those four ids and the
 * root into a five-slot array, casts each slot to the type the parent constructor takes, and then
 * tags the root with this binding. No variables or observed fields are handled, so a binding pass
 * only clears the pending flag.
 */
package app.ui.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

public class PermissionBindingImpl extends LocationServiceDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 4 and slot 0 is the root, so mapBindings is asked for 5 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.permission_title, 1);
        sViewsWithIds.put(R.id.permission_description, 2);
        sViewsWithIds.put(R.id.permission_description_text, 3);
        sViewsWithIds.put(R.id.next_button, 4);
    }

    public PermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent argument order is not slot order: slot 4, next_button, comes first, then the
        // root, then the title, then slot 3 description text and slot 2 description.
        super(bindingComponent, root, 0
            , (com.jd.vallario.util.CustomButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.jd.vallario.util.CustomTextView) bindings[1]
            , (com.jd.vallario.util.CustomTextView) bindings[3]
            , (com.jd.vallario.util.CustomTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
