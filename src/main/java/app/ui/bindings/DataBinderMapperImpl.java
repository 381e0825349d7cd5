/*
 * Picks the binding class for an inflated layout root by the exact tag string on that root, and
 * builds a new binding on each call. A portrait and a landscape variant of the same layout get
 * different classes.
 */
package app.ui.bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The app's mapping from an inflated layout to its binding class, which a real data binding build
 * generates. A layout's root carries the tag "layout[-qualifiers]/name_0", which tells the layout
 * variants apart.
 */
public final class DataBinderMapperImpl {
    /**
     * The class holds only a static method, so it is never instantiated.
     */
    private DataBinderMapperImpl() {
    }

    /** Returns null for a view that is no binding layout's root. */
    public static ViewDataBinding getDataBinder(DataBindingComponent component, View root) {
        // String.valueOf turns a missing tag into "null", which matches no case. So an untagged
        // view falls to the default and gets null.
        switch (String.valueOf(root.getTag())) {
            case "layout/brand_connected_0":
                return new BrandConnectedBindingImpl(component, root);
            case "layout-land/brand_connected_0":
                return new BrandConnectedBindingLandImpl(component, root);
            case "layout/fragment_connected_web_view_0":
                return new ConnectedWebViewBindingImpl(component, root);
            case "layout/delivery_address_0":
                return new DeliveryAddressBindingImpl(component, root);
            case "layout/delivery_options_0":
                return new DeliveryOptionsBindingImpl(component, root);
            case "layout/error_retry_0":
                return new ErrorRetryBindingImpl(component, root);
            case "layout/location_service_dialog_layout_0":
                return new PermissionBindingImpl(component, root);
            case "layout/microsite_web_view_0":
                return new MicrositeWebViewBindingImpl(component, root);
            default:
                return null;
        }
    }
}
