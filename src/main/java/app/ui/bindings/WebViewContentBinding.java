/*
 * Holds a single WebView as a public final field, which a subclass such as
 * MicrositeWebViewBindingImpl supplies through the constructor.
 */
package app.ui.bindings;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewContentBinding extends ViewDataBinding {
  public final WebView micrositeWebview;

  protected WebViewContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView micrositeWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.micrositeWebview = micrositeWebview;
  }
}
