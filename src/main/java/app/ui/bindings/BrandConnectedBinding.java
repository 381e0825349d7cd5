/*
 * Declares the view references and the view-model slot for a panel that switches between a loading
 * state, a main-content state and a subscription-dependent state. The concrete subclass fills
 * every field from its mapped view array in the constructor and implements setViewModel so that a
 * new model schedules a rebind of texts, visibilities and click handlers. Views keep only their
 * layout defaults until a model is set and the first pass has run.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jd.vallario.ui.customerconnected.BrandConnectedViewModel;
import com.jd.vallario.ui.customviews.LoadingProgressView;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomTextView;

public abstract class BrandConnectedBinding extends ViewDataBinding {
  /**
   * Read on each rebind and on each link click; while it is null, clicks do nothing and every
   * observable is treated as false.
   */
  protected BrandConnectedViewModel mViewModel;

  public final View bottomSpacing;

  public final CustomButton secondaryButton;

  public final CustomButton primaryButton;

  public final ConstraintLayout connectedSubPanel;

  public final ImageView imageConnectedBackground;

  public final CustomTextView textConnectedButtonLink;

  public final CustomTextView textConnectedButtonLinkTitle;

  public final CustomTextView textConnectedHeader;

  public final CustomTextView textConnectedDescription;

  public final CustomTextView textConnectedExclusiveLink;

  public final LoadingProgressView loadingProgressView;

  /**
   * The subclass passes views in this parameter order; several share the type CustomTextView, so a
   * swapped argument still compiles and wires a field to the wrong view.
   */
  protected BrandConnectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomSpacing, CustomButton secondaryButton, CustomButton primaryButton,
      ConstraintLayout connectedSubPanel, ImageView imageConnectedBackground,
      CustomTextView textConnectedButtonLink, CustomTextView textConnectedButtonLinkTitle,
      CustomTextView textConnectedHeader, CustomTextView textConnectedDescription,
      CustomTextView textConnectedExclusiveLink, LoadingProgressView loadingProgressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSpacing = bottomSpacing;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.connectedSubPanel = connectedSubPanel;
    this.imageConnectedBackground = imageConnectedBackground;
    this.textConnectedButtonLink = textConnectedButtonLink;
    this.textConnectedButtonLinkTitle = textConnectedButtonLinkTitle;
    this.textConnectedHeader = textConnectedHeader;
    this.textConnectedDescription = textConnectedDescription;
    this.textConnectedExclusiveLink = textConnectedExclusiveLink;
    this.loadingProgressView = loadingProgressView;
  }

  public abstract void setViewModel(BrandConnectedViewModel viewModel);
}
