/*
 * Holds the retry button and its LinearLayout container as public final fields, which a subclass
 * supplies through the constructor after locating them in an inflated layout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.jd.vallario.util.CustomButton;

public abstract class ErrorRetryBinding extends ViewDataBinding {
  public final CustomButton buttonRetry;

  public final LinearLayout containerLayout;

  protected ErrorRetryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton buttonRetry, LinearLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRetry = buttonRetry;
    this.containerLayout = containerLayout;
  }
}
