// Stand-in for DataBindingUtil of androidx.databinding:databinding-runtime, which no registry here
// serves.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.bindings.DataBinderMapperImpl;

/**
 * Inflates a layout and binds it with the binding class the app's mapping names for it.
 */
public class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** The app sets no default component: its binding adapters are static. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    /**
     * Returns null for a layout that has no binding. When attached, the layout's root is the child
     * added to parent.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean attached = parent != null && attachToParent;
        int firstNew = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attached) {
            // Only the first view the inflation added is bound, unlike the library's
            // DataBindingUtil, which binds every added root when a merge layout adds several.
            view = parent.getChildAt(firstNew);
        }
        return (T) DataBinderMapperImpl.getDataBinder(bindingComponent, view);
    }
}
