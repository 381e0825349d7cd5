/*
 * Keeps a landscape layout of text views, two buttons, a panel and a loading view in step with
 * three observable Boolean fields of BrandConnectedViewModel. Setters and field observers only set
 * bits in mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and
 * clears those bits, re-reads only the fields whose bits are set, and writes only the views that
 * depend on them. The loading field picks the panel or the spinner. The main-content field picks
 * whether the main texts show, and the subscription field picks the texts used when main content
 * is off.
 */
package app.ui.bindings;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

import com.jd.vallario.ui.customerconnected.BrandConnectedViewModel;

import adapters.TextBindingAdapter;

/**
 * Binds BrandConnectedViewModel to the connected-brand layout in landscape. Clicks come back through
 * _internalCallbackOnClick with source id 1 for membership and 2 for continue.
 */
public class BrandConnectedBindingLandImpl extends BrandConnectedBinding implements callback.BrandConnectedClickListener.ClickHandler {
    /**
     * There are no included layouts, so mapBindings has none to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These views have ids but no bound values. The numbers are their slots in the bindings
        // array, so they must not clash with slots 0 to 9 used in the constructor.
        sViewsWithIds.put(R.id.image_connected_background, 10);
        sViewsWithIds.put(R.id.connected_sub_panel, 11);
    }
    /**
     * Slot 0, the layout root. It is read only in the constructor, where its tag is cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 2. executeBindings sets its visibility as the opposite of the loading view's.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout connectedSubPanel;
    /**
     * Built once in the constructor and attached to textConnectedButtonLink on a full rebind. Its
     * taps reach _internalCallbackOnClick as source 2.
     */
    private final android.view.View.OnClickListener continueClickListener;
    /**
     * Built once in the constructor and attached to textConnectedExclusiveLink on a full rebind.
     * Its taps reach _internalCallbackOnClick as source 1.
     */
    private final android.view.View.OnClickListener membershipClickListener;

    /**
     * mapBindings walks the root and fills an array of views by slot, which the private
     * constructor then casts.
     */
    public BrandConnectedBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the size of the bindings array, one more than the highest slot used (11).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to a fixed view type, so a layout whose views don't match these slots
     * fails here with ClassCastException.
     */
    private BrandConnectedBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of tracked observable fields, matching localFieldId 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , null
            , (com.jd.vallario.util.CustomButton) bindings[6]
            , (com.jd.vallario.util.CustomButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (com.jd.vallario.util.CustomTextView) bindings[9]
            , (com.jd.vallario.util.CustomTextView) bindings[8]
            , (com.jd.vallario.util.CustomTextView) bindings[3]
            , (com.jd.vallario.util.CustomTextView) bindings[4]
            , (com.jd.vallario.util.CustomTextView) bindings[7]
            , (com.jd.vallario.ui.customviews.LoadingProgressView) bindings[1]
            );
        // mapBindings found these views through their binding tags, and those tags are cleared
        // once the views are held.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.connectedSubPanel = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.connectedSubPanel.setTag(null);
        this.textConnectedDescription.setTag(null);
        this.textConnectedExclusiveLink.setTag(null);
        this.textConnectedButtonLinkTitle.setTag(null);
        this.textConnectedButtonLink.setTag(null);
        this.loadingProgressView.setTag(null);
        this.textConnectedHeader.setTag(null);
        // Stores this binding on the root view, so the library can hand back the same binding for
        // that view later.
        setRootTag(root);
        // The second argument is the sourceId seen in _internalCallbackOnClick: 1 for membership,
        // 2 for continue.
        continueClickListener = new callback.BrandConnectedClickListener(this, 2);
        membershipClickListener = new callback.BrandConnectedClickListener(this, 1);
        // Starts with everything dirty, so the first pass attaches listeners and sets initial text
        // and visibility.
        invalidateAll();
    }

    /**
     * The flags are replaced, not ORed. Any pending bits can be dropped because a full rebind
     * recomputes everything they would trigger.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. It falls inside every top-level mask in
                // executeBindings (0x1f, 0x19, 0x1e), so each branch recomputes.
                mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings rather than running it, so several changes before the next
        // frame share one pass.
        requestRebind();
    }

    /**
     * Branch bits set during executeBindings live only in its local copy. So mDirtyFlags is
     * non-zero only for changes not yet bound.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A false result tells the caller this layout has no variable with that id. A value of the
     * wrong type for id 6 throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the viewModel variable. Any other id is refused by returning false.
        if (6 == variableId) {
            setViewModel((com.jd.vallario.ui.customerconnected.BrandConnectedViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * The field is written before the lock is taken, and executeBindings reads it after taking the
     * flags under the same lock. So the pass triggered by bit 0x8 sees the new model.
     */
    @Override
    public void setViewModel(com.jd.vallario.ui.customerconnected.BrandConnectedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 marks a new view model. Both the visible mask (0x19) and the membership mask
            // (0x1e) include it, so both re-read their fields and re-register observers.
            mDirtyFlags |= 0x8L;
        }
        // Tells property listeners on this binding that variable 6 changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * The library calls this when a registered observable notifies. A true result makes it request
     * a rebind, and false drops the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot given to updateRegistration: 0 for visible, 1 for
                // subProducts, 2 for membership.
                return onChangeViewModelVisible(((androidx.databinding.ObservableField<java.lang.Boolean>) object), fieldId);
            case 1 :
                return onChangeViewModelSubProducts(((androidx.databinding.ObservableField<java.lang.Boolean>) object), fieldId);
            case 2 :
                return onChangeViewModelMembership(((androidx.databinding.ObservableField<java.lang.Boolean>) object), fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1, which the visible mask 0x19 picks up on the next pass.
     */
    private boolean onChangeViewModelVisible(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelVisible, int fieldId) {
        // Only fieldId 0 marks the view dirty. Any other id returns false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x2. Only the membership mask 0x1e contains it, so a subProducts change reaches the
     * text through the membership path.
     */
    private boolean onChangeViewModelSubProducts(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelSubProducts, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x4, which is also in the membership mask 0x1e.
     */
    private boolean onChangeViewModelMembership(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMembership, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * mViewModel is read at tap time, so a tap always goes to the model set most recently. The
     * tapped view is passed on unchanged.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any sourceId other than 1 or 2 is ignored.
        switch(sourceId) {
            // Source 1 is the exclusive-link listener, and it calls onExclusiveLinkClick.
            case 1: {
                com.jd.vallario.ui.customerconnected.BrandConnectedViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                // Clicks that arrive before a view model is set are ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onExclusiveLinkClick(callbackArg_0);
                }
                break;
            }
            // Source 2 is the button-link listener, and it calls onButtonLinkClick.
            case 2: {
                com.jd.vallario.ui.customerconnected.BrandConnectedViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onButtonLinkClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * Works in three stages: first the loading and main-content fields, then the subscription
     * field only when main content is false, then view writes guarded by the same masks. For
     * example, a change to the loading field alone gives dirtyFlags 0x1. The visible branch
     * recomputes, and the membership mask 0x1e is 0, so main content is not read. The subscription
     * block is skipped, no text is written, and only the panel and loading view change.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once after the flags are taken, so the whole pass uses one model. A setViewModel
        // during the pass sets 0x8 for the next one.
        BrandConnectedViewModel viewModel = this.mViewModel;
        // 8 is View.GONE and 0 is View.VISIBLE.
        int viewGone = 8;
        int connectedSubPanelVisibility;
        int loadingViewVisibility;
        boolean viewModelMembershipGet;
        // 0x1f covers all five tracked bits, so this block is skipped only when none of them is
        // set.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = visible (0x1) | viewModel (0x8) | full rebind (0x10).
            long visibleDirtyFlags = dirtyFlags & 0x19L;
            if (visibleDirtyFlags != 0) {
                ObservableField<Boolean> viewModelVisible = null;
                if (viewModel != null) {
                    // The value tracked as visible is the model's getLoading field.
                    viewModelVisible = viewModel.getLoading();
                }
                // Points observer slot 0 at the current field, or clears it when there is none, so
                // later changes arrive through onFieldChange.
                updateRegistration(0, viewModelVisible);
                // A missing field or a null value unboxes to false.
                boolean viewModelVisibleGet = safeUnbox(viewModelVisible != null ? viewModelVisible.get() : null);
                if (visibleDirtyFlags != 0) {
                    if (viewModelVisibleGet) {
                        // Bits above 0x10 record which branch a dependent expression takes. Later
                        // masks test them.
                        dirtyFlags |= 0x1000L | 0x4000L;
                    } else {
                        dirtyFlags |= 0x800L | 0x2000L;
                    }
                }
                // When visible is true the loading view shows and the sub panel is hidden. When
                // false it is the other way round.
                connectedSubPanelVisibility = viewModelVisibleGet ? 8 : 0;
                loadingViewVisibility = viewModelVisibleGet ? 0 : 8;
            } else {
                // Defaults only. The panel and loading view are written below under mask 0x19,
                // which is zero in this branch.
                connectedSubPanelVisibility = 0;
                loadingViewVisibility = 0;
            }
            // 0x1e = subProducts | membership | viewModel | full rebind, so a subProducts change
            // also re-reads membership.
            long membershipDirtyFlags = dirtyFlags & 0x1eL;
            // For example, on a full rebind (0x10) with main content false, the five false-branch
            // bits are set and the subscription block runs. With subscription true, the link and
            // its title get 8 and the secondary button stays 0.
            if (membershipDirtyFlags != 0) {
                ObservableField<Boolean> viewModelMembership = null;
                if (viewModel != null) {
                    // The value tracked as membership is the model's getShowMainContent field.
                    viewModelMembership = viewModel.getShowMainContent();
                }
                // Observer slot 2, matching case 2 in onFieldChange.
                updateRegistration(2, viewModelMembership);
                viewModelMembershipGet = safeUnbox(viewModelMembership != null ? viewModelMembership.get() : null);
                if (membershipDirtyFlags != 0) {
                    if (viewModelMembershipGet) {
                        // The false branch sets 0x80, 0x8000, 0x200000, 0x2000000 and 0x8000000.
                        // These are the bits the subProducts block below tests.
                        dirtyFlags |= 0x100L | 0x10000L | 0x400000L | 0x4000000L | 0x10000000L;
                    } else {
                        dirtyFlags |= 0x80L | 0x8000L | 0x200000L | 0x2000000L | 0x8000000L;
                    }
                }
            } else {
                // Default only. With the membership mask clear, nothing that uses this value is
                // written.
                viewModelMembershipGet = false;
            }
        } else {
            // Defaults for a pass with no tracked bit set. No view write below runs then, since
            // each tests a subset of these bits.
            connectedSubPanelVisibility = 0;
            viewModelMembershipGet = false;
            loadingViewVisibility = 0;
        }
        String subProductsButtonText;
        int buttonVisibility;
        int subProductsLinkVisibility;
        String subProductsTitle;
        String descriptionValue;
        // 0xa208080 is exactly those five false-branch bits. So subProducts is read, and observer
        // slot 1 updated, only when membership is false.
        if ((dirtyFlags & 0xa208080L) != 0) {
            // The value tracked as subProducts is the model's getHasSubscription field.
            ObservableField<Boolean> viewModelSubProducts = null;
            if (viewModel != null) {
                viewModelSubProducts = viewModel.getHasSubscription();
            }
            // Observer slot 1, matching case 1 in onFieldChange. It is only updated on passes that
            // enter this block.
            updateRegistration(1, viewModelSubProducts);
            boolean viewModelSubProductsGet = safeUnbox(viewModelSubProducts != null ? viewModelSubProducts.get() : null);
            // Each test below sets one of a pair of bits by the subProducts value, under one
            // false-branch bit. This records which branch that dependent value took in this pass.
            if ((dirtyFlags & 0x2000000L) != 0) {
                dirtyFlags |= viewModelSubProductsGet ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x8000L) != 0) {
                dirtyFlags |= viewModelSubProductsGet ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x80L) != 0) {
                dirtyFlags |= viewModelSubProductsGet ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                dirtyFlags |= viewModelSubProductsGet ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x8000000L) != 0) {
                dirtyFlags |= viewModelSubProductsGet ? 0x1000000L : 0x800000L;
            }
            // With subProducts true the primary button gets connected_sub_products, otherwise the
            // other membership string. It is null when bit 0x2000000 is clear.
            subProductsButtonText = (dirtyFlags & 0x2000000L) != 0
                    ? primaryButton.getResources().getString(viewModelSubProductsGet
                    ? R.string.connected_sub_products : R.string.connected_continue_nike_membership) : null;
            // The secondary button and exclusive link are hidden only when subProducts is false.
            buttonVisibility = (dirtyFlags & 0x8000L) != 0 && !viewModelSubProductsGet ? 8 : 0;
            // The description is connected_sub_descrition when subProducts is true, otherwise the
            // exclusive-link string.
            descriptionValue = (dirtyFlags & 0x80L) != 0
                    ? viewModelSubProductsGet ? textConnectedDescription.getResources().getString(R.string.connected_sub_descrition)
                    : textConnectedDescription.getResources().getString(R.string.connected_exclusive_link_nike_membership) : null;
            // The link title and subtitle are hidden only when subProducts is true.
            subProductsLinkVisibility = (dirtyFlags & 0x200000L) != 0 && viewModelSubProductsGet ? 8 : 0;
            // The header is connected_sub_title when subProducts is true, otherwise the other
            // membership string.
            subProductsTitle = (dirtyFlags & 0x8000000L) != 0
                    ? textConnectedHeader.getResources().getString(viewModelSubProductsGet
                    ? R.string.connected_sub_title : R.string.connected_exclusive_nike_membership) : null;
        } else {
            // With these null and 0, the membership block below supplies every value that gets
            // written whenever membership is true.
            subProductsTitle = null;
            descriptionValue = null;
            subProductsLinkVisibility = 0;
            subProductsButtonText = null;
            buttonVisibility = 0;
        }
        // Recomputed from the low bits only, so the branch bits added above don't change it. It
        // equals the earlier mask, whose variable is out of scope here.
        long membershipDirtyFlags = dirtyFlags & 0x1eL;
        String primaryButtonValue;
        String titleValue;
        int linkVisibility;
        if (membershipDirtyFlags != 0) {
            // When membership is true, the main description, title and button text replace the
            // subProducts values, and the secondary button and exclusive link are hidden.
            if (viewModelMembershipGet) {
                descriptionValue = textConnectedDescription.getResources().getString(R.string.connected_main_description);
            }
            if (viewModelMembershipGet) {
                buttonVisibility = 8;
            }
            // For example, membership false with subProducts true gives 8 (GONE); membership false
            // with subProducts false gives 0.
            linkVisibility = !viewModelMembershipGet ? subProductsLinkVisibility : viewGone;
            // The primary button and header follow the same rule: main strings when membership is
            // true, otherwise the subProducts strings chosen above.
            primaryButtonValue = viewModelMembershipGet ? primaryButton.getResources().getString(R.string.connected_main_button_text) : subProductsButtonText;
            titleValue = viewModelMembershipGet ? textConnectedHeader.getResources().getString(R.string.connected_main_title) : subProductsTitle;
        } else {
            // These defaults are never written, because the view writes below run under the same
            // membershipDirtyFlags test.
            linkVisibility = 0;
            titleValue = null;
            primaryButtonValue = null;
            descriptionValue = null;
            buttonVisibility = 0;
        }
        // Text and visibility for these views are written only when a membership-related bit is
        // dirty.
        if (membershipDirtyFlags != 0) {
            // The secondary button and the exclusive link share buttonVisibility. The link and its
            // title share linkVisibility.
            this.secondaryButton.setVisibility(buttonVisibility);
            TextBindingAdapter.setText(this.primaryButton, primaryButtonValue);
            this.textConnectedButtonLink.setVisibility(linkVisibility);
            this.textConnectedButtonLinkTitle.setVisibility(linkVisibility);
            TextBindingAdapter.setText(this.textConnectedHeader, titleValue);
            TextBindingAdapter.setText(this.textConnectedDescription, descriptionValue);
            this.textConnectedExclusiveLink.setVisibility(buttonVisibility);
        }
        // Panel and loading visibility are written only on a visible, viewModel or full-rebind
        // change.
        if ((dirtyFlags & 0x19L) != 0) {
            this.connectedSubPanel.setVisibility(connectedSubPanelVisibility);
            this.loadingProgressView.setVisibility(loadingViewVisibility);
        }
        // Listeners are attached only on a full rebind. They read this.mViewModel at click time, so
        // setting a new view model needs no re-attach.
        if ((dirtyFlags & 0x10L) != 0) {
            // Each listener is created once, so re-attaching on a later full rebind reuses the
            // same object.
            this.textConnectedButtonLink.setOnClickListener(this.continueClickListener);
            this.textConnectedExclusiveLink.setOnClickListener(this.membershipClickListener);
        }
    }

    // Dirty flag bits: 0x1 visible, 0x2 subProducts, 0x4 membership, 0x8 viewModel, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
