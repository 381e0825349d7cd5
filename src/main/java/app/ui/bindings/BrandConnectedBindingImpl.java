/*
 * Binds a view model's three Boolean observables (loading, subscription, main content) to the
 * visibility and text of the panel's views, and routes two link clicks back to the view model.
 * Changes arrive through setViewModel or onFieldChange, which set bits in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits, reads only the observables whose
 * bits are dirty, re-registers listeners on them and writes only the views those bits affect.
 * Loading swaps the scroll content for the progress view, while main content, when true, overrides
 * every subscription-derived text and hides both link groups.
 */
package app.ui.bindings;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

import com.jd.vallario.ui.customerconnected.BrandConnectedViewModel;
import com.jd.vallario.ui.customviews.LoadingProgressView;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomTextView;

import adapters.TextBindingAdapter;
import callback.BrandConnectedClickListener;

public class BrandConnectedBindingImpl extends BrandConnectedBinding implements BrandConnectedClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to slots 10, 11 and 12 of the 13-slot array from mapBindings; these views get
    // field references but no bound values, while slots 0 to 9 hold the root and the views this
    // class writes to.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_connected_background, 10);
    sViewsWithIds.put(R.id.connected_sub_panel, 11);
    sViewsWithIds.put(R.id.bottom_spacing, 12);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Scroll container shown only while not loading; kept private because the base class has no
   * field for it.
   */
  private final NestedScrollView mboundView2;

  /**
   * Despite its name, this listener carries source id 2 and is attached to the button link, so its
   * clicks end in onButtonLinkClick.
   */
  private final View.OnClickListener mCallback1;

  /**
   * Carries source id 1 and is attached to the exclusive link, so its clicks end in
   * onExclusiveLinkClick.
   */
  private final View.OnClickListener mCallback2;

  // 0x1 loading, 0x2 subscription, 0x4 main content, 0x8 view model, 0x10 full rebind
  private long mDirtyFlags = -1L;

  public BrandConnectedBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 13 is the slot count: the highest slot used, 12, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private BrandConnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observable slots, matching the registration ids 0, 1 and 2 used by
    // executeBindings and onFieldChange.
    super(bindingComponent, root, 3
        , (View) bindings[12]
        , (CustomButton) bindings[6]
        , (CustomButton) bindings[5]
        , (ConstraintLayout) bindings[11]
        , (ImageView) bindings[10]
        , (CustomTextView) bindings[9]
        , (CustomTextView) bindings[8]
        , (CustomTextView) bindings[3]
        , (CustomTextView) bindings[4]
        , (CustomTextView) bindings[7]
        , (LoadingProgressView) bindings[1]
        );
    // Tags are cleared on every view this class writes to, and on the root and scroll containers,
    // once the array has been mapped.
    this.secondaryButton.setTag(null);
    this.primaryButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (NestedScrollView) bindings[2];
    this.mboundView2.setTag(null);
    this.textConnectedButtonLink.setTag(null);
    this.textConnectedButtonLinkTitle.setTag(null);
    this.textConnectedHeader.setTag(null);
    this.textConnectedDescription.setTag(null);
    this.textConnectedExclusiveLink.setTag(null);
    this.loadingProgressView.setTag(null);
    // Attaches this binding to the root view so it can be retrieved from that view later.
    setRootTag(root);
    // The second argument is the source id handed back to _internalCallbackOnClick.
    mCallback1 = new BrandConnectedClickListener(this, 2);
    mCallback2 = new BrandConnectedClickListener(this, 1);
    // Sets the full-rebind bit so the first pass computes and writes every value and attaches both
    // click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
        if (6 == variableId) {
            setViewModel((BrandConnectedViewModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setViewModel(BrandConnectedViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModelFlagA((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeModelFlagB((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeModelFlagC((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0, the id an ObservableField reports when its value is set, marks the loading
   * bit; returning true makes the library schedule a rebind.
   */
  private boolean onChangeModelFlagA(ObservableField<Boolean> ModelFlagA, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule as the loading handler, marking the subscription bit 0x2.
   */
  private boolean onChangeModelFlagB(ObservableField<Boolean> ModelFlagB, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule again, marking the main-content bit 0x4.
   */
  private boolean onChangeModelFlagC(ObservableField<Boolean> ModelFlagC, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    if (sourceId == 1) {
      BrandConnectedViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.onExclusiveLinkClick(callbackArg_0);
      }
    } else if (sourceId == 2) {
      BrandConnectedViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.onButtonLinkClick(callbackArg_0);
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The bits are copied and cleared under the lock, so a change that arrives mid-pass sets fresh
    // bits and schedules another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    BrandConnectedViewModel viewModel = mViewModel;
    int scrollVisibility;
    int progressVisibility;
    boolean viewModelShowMain;

    // 0x1f covers the five bits mDirtyFlags can hold; all higher bits are raised only inside this
    // block, so when it is skipped no later section writes anything.
    if ((dirtyFlags & 0x1fL) != 0) {
        // 0x19 is loading, view model or full rebind: the loading state is re-read only when its
        // own value or the model behind it may have changed.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<Boolean> viewModelLoading = null;
            if (viewModel != null) {
                viewModelLoading = viewModel.getLoading();
            }
            // Moves slot 0's listener onto the current model's loading field, so a later set() on
            // it reaches onChangeModelFlagA.
            updateRegistration(0, viewModelLoading);
            // safeUnbox turns a null field or null value into false, so with no model the content
            // shows and the progress view stays hidden.
            boolean loading = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.get() : null);
            if (loading) {
                dirtyFlags |= 0x1000L | 0x4000L;
            } else {
                dirtyFlags |= 0x800L | 0x2000L;
            }
            // Example: loading true gives the scroll view GONE and the progress view VISIBLE;
            // false swaps the two.
            scrollVisibility = loading ? View.GONE : View.VISIBLE;
            progressVisibility = loading ? View.VISIBLE : View.GONE;
        } else {
            scrollVisibility = 0;
            progressVisibility = 0;
        }
        // 0x1e includes the subscription bit because the main-content outputs below fall back to
        // subscription-derived values, which must be recomputed when that flag changes.
        if ((dirtyFlags & 0x1eL) != 0) {
            ObservableField<Boolean> viewModelMain = null;
            if (viewModel != null) {
                viewModelMain = viewModel.getShowMainContent();
            }
            updateRegistration(2, viewModelMain);
            viewModelShowMain = ViewDataBinding.safeUnbox(viewModelMain != null ? viewModelMain.get() : null);
            // When main content is false, the five bits set below are exactly the subscription
            // mask 0xa208080, which opens the subscription section; when it is true none of them
            // are set, so the subscription field is neither read nor re-registered.
            if (viewModelShowMain) {
                dirtyFlags |= 0x100L | 0x10000L | 0x400000L | 0x4000000L | 0x10000000L;
            } else {
                dirtyFlags |= 0x80L | 0x8000L | 0x200000L | 0x2000000L | 0x8000000L;
            }
        } else {
            viewModelShowMain = false;
        }
    } else {
        scrollVisibility = 0;
        viewModelShowMain = false;
        progressVisibility = 0;
    }

    String subscriptionButtonText;
    int secondaryVisibility;
    int buttonLinkVisibility;
    String subscriptionHeaderText;
    String descriptionText;
    // Runs only in a pass where main content was evaluated as false, so the five inner bit checks
    // below all hold together.
    if ((dirtyFlags & 0xa208080L) != 0) {
        ObservableField<Boolean> viewModelSubscription = null;
        if (viewModel != null) {
            viewModelSubscription = viewModel.getHasSubscription();
        }
        // Moves slot 1's listener onto the current model's subscription field.
        updateRegistration(1, viewModelSubscription);
        boolean hasSubscription = ViewDataBinding.safeUnbox(viewModelSubscription != null ? viewModelSubscription.get() : null);
        if ((dirtyFlags & 0x2000000L) != 0) {
            dirtyFlags |= hasSubscription ? 0x40L : 0x20L;
        }
        if ((dirtyFlags & 0x8000L) != 0) {
            dirtyFlags |= hasSubscription ? 0x400L : 0x200L;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            dirtyFlags |= hasSubscription ? 0x40000L : 0x20000L;
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            dirtyFlags |= hasSubscription ? 0x100000L : 0x80000L;
        }
        if ((dirtyFlags & 0x8000000L) != 0) {
            dirtyFlags |= hasSubscription ? 0x1000000L : 0x800000L;
        }
        subscriptionButtonText = (dirtyFlags & 0x2000000L) != 0
                ? primaryButton.getResources().getString(hasSubscription
                        ? R.string.connected_sub_products
                        : R.string.connected_continue_nike_membership)
                : null;
        // Example: with no subscription the secondary button and exclusive link go GONE and the
        // button link stays VISIBLE; with one, the opposite holds, and the header, description and
        // primary button text switch to the subscription strings.
        if ((dirtyFlags & 0x8000L) != 0 && !hasSubscription) {
            secondaryVisibility = View.GONE;
        } else {
            secondaryVisibility = View.VISIBLE;
        }
        descriptionText = (dirtyFlags & 0x80L) != 0
                ? hasSubscription
                        ? textConnectedDescription.getResources().getString(R.string.connected_sub_descrition)
                        : textConnectedDescription.getResources().getString(R.string.connected_exclusive_link_nike_membership)
                : null;
        buttonLinkVisibility = (dirtyFlags & 0x200000L) != 0 && hasSubscription ? View.GONE : View.VISIBLE;
        if ((dirtyFlags & 0x8000000L) != 0) {
            Resources resources;
            int textId;
            if (hasSubscription) {
                resources = textConnectedHeader.getResources();
                textId = R.string.connected_sub_title;
            } else {
                resources = textConnectedHeader.getResources();
                textId = R.string.connected_exclusive_nike_membership;
            }
            subscriptionHeaderText = resources.getString(textId);
        } else {
            subscriptionHeaderText = null;
        }
    } else {
        subscriptionHeaderText = null;
        descriptionText = null;
        buttonLinkVisibility = 0;
        subscriptionButtonText = null;
        secondaryVisibility = 0;
    }

    // Same mask as the main-content read above; text and visibility views are written only when it
    // is non-zero.
    long mainContentFlags = dirtyFlags & 0x1eL;
    String buttonText;
    String headerText;
    int linkVisibility;
    if (mainContentFlags != 0) {
        // Main content true overrides the subscription section: main description, title and button
        // text, with the secondary button, exclusive link, button link and link title all GONE.
        if (viewModelShowMain) {
            descriptionText = textConnectedDescription.getResources().getString(R.string.connected_main_description);
        }
        if (viewModelShowMain) {
            secondaryVisibility = View.GONE;
        }
        linkVisibility = !viewModelShowMain ? buttonLinkVisibility : View.GONE;
        buttonText = viewModelShowMain ? primaryButton.getResources().getString(R.string.connected_main_button_text) : subscriptionButtonText;
        headerText = viewModelShowMain ? textConnectedHeader.getResources().getString(R.string.connected_main_title) : subscriptionHeaderText;
    } else {
        // These defaults never reach a view, because the write block below uses the same
        // condition.
        linkVisibility = 0;
        headerText = null;
        buttonText = null;
        descriptionText = null;
        secondaryVisibility = 0;
    }

    if (mainContentFlags != 0) {
        this.secondaryButton.setVisibility(secondaryVisibility);
        TextBindingAdapter.setText(this.primaryButton, buttonText);
        this.textConnectedButtonLink.setVisibility(linkVisibility);
        this.textConnectedButtonLinkTitle.setVisibility(linkVisibility);
        TextBindingAdapter.setText(this.textConnectedHeader, headerText);
        TextBindingAdapter.setText(this.textConnectedDescription, descriptionText);
        // The exclusive link shares the secondary button's visibility, and the link title shares
        // the link's.
        this.textConnectedExclusiveLink.setVisibility(secondaryVisibility);
    }
    // Written under the same 0x19 mask that computed them, so the zero defaults are never applied.
    if ((dirtyFlags & 0x19L) != 0) {
        this.mboundView2.setVisibility(scrollVisibility);
        this.loadingProgressView.setVisibility(progressVisibility);
    }
    // The listeners never change, so they are attached only on a full rebind, normally the first
    // pass after construction.
    if ((dirtyFlags & 0x10L) != 0) {
        this.textConnectedButtonLink.setOnClickListener(mCallback1);
        this.textConnectedExclusiveLink.setOnClickListener(mCallback2);
    }
  }
}
