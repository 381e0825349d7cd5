/*
 * Exposes the dialog layout's title, message and action text views, its confirm button and its
 * root, and inflates that layout through the data binding library, which supplies the concrete
 * binding instance.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomTextView;

public abstract class LocationServiceDialogBinding extends ViewDataBinding {
  public final CustomTextView actionText;

  public final CustomButton confirmButton;

  public final CustomTextView messageText;

  public final ConstraintLayout rootLayout;

  public final CustomTextView titleText;

  protected LocationServiceDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton confirmButton, ConstraintLayout rootLayout,
      CustomTextView titleText, CustomTextView messageText, CustomTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.actionText = actionText;
  }

  /**
   * Uses the default binding component from DataBindingUtil, which is null unless one has been
   * set.
   */
  public static LocationServiceDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationServiceDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent and attachToRoot false: the returned binding's root is detached, so the caller
    // must add it, for example as dialog content.
    return ViewDataBinding.<LocationServiceDialogBinding>inflateInternal(inflater, R.layout.location_service_dialog_layout, null, false, component);
  }
}
