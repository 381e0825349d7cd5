/*
 * Holds typed references to the WebView and loading progress view of the
 * fragment_connected_web_view layout, and inflates that layout into a binding. The three-argument
 * inflate supplies the default binding component and defers to the four-argument one, which asks
 * ViewDataBinding to inflate the layout and build the matching concrete binding.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.uk.blacks.R;

import com.jd.vallario.ui.customviews.LoadingProgressView;

public abstract class ConnectedWebViewBinding extends ViewDataBinding {
  public final WebView webView;

  public final LoadingProgressView webViewProgressBar;

  protected ConnectedWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, LoadingProgressView webViewProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.webViewProgressBar = webViewProgressBar;
  }

  public static ConnectedWebViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConnectedWebViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The layout id fixes which XML is inflated, and inflateInternal's result is typed as
    // ConnectedWebViewBinding, so that layout must yield a binding of this type.
    return ViewDataBinding.<ConnectedWebViewBinding>inflateInternal(inflater, R.layout.fragment_connected_web_view, root, attachToRoot, bindingComponent);
  }
}
