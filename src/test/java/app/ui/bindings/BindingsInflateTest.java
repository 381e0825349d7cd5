/*
 * Inflates each data-binding layout in a Robolectric activity and checks the binding that comes
 * back. For every binding, check confirms the expected generated implementation class, confirms
 * that each public View field was filled, and confirms that no bindings are still pending once the
 * main looper has run. The test method then spot-checks a few fields: the root attached to the
 * parent, a couple of view ids, and a root-layout field that must be the binding's root.
 */
package app.ui.bindings;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import co.uk.blacks.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void eachLayoutInflatesToItsBindingHoldingItsViews() throws Exception {
        // setup() drives the activity through create, start and resume, so its inflater and
        // context are ready before any layout is inflated.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);

        // Inflating with attachToParent true adds the inflated root to parent, which is why that
        // root must be parent's first child.
        ViewDataBinding web = check(ConnectedWebViewBinding.inflate(inflater, parent, true), ConnectedWebViewBindingImpl.class);
        assertSame(parent.getChildAt(0), web.getRoot());
        // The expected implementation for this layout is PermissionBindingImpl; check fails if the
        // inflated binding is any other class.
        LocationServiceDialogBinding permission = check(LocationServiceDialogBinding.inflate(inflater), PermissionBindingImpl.class);
        assertEquals(R.id.permission_title, permission.titleText.getId());
        check(DataBindingUtil.inflate(inflater, R.layout.microsite_web_view, null, false), MicrositeWebViewBindingImpl.class);
        check(DataBindingUtil.inflate(inflater, R.layout.error_retry, null, false), ErrorRetryBindingImpl.class);
        DeliveryAddressBinding address = check(DataBindingUtil.inflate(inflater, R.layout.delivery_address, null, false),
                DeliveryAddressBindingImpl.class);
        assertSame(address.getRoot(), address.rootLayout);
        assertEquals(R.id.order_details_delivery_address_postcode, address.postcodeInput.getId());
        check(DataBindingUtil.inflate(inflater, R.layout.delivery_options, null, false), DeliveryOptionsBindingImpl.class);
        check(DataBindingUtil.inflate(inflater, R.layout.brand_connected, null, false), BrandConnectedBindingImpl.class);
    }

    /** Asserts the binding's class, that none of its view fields is null, and that it binds on the main thread. */
    private static <T extends ViewDataBinding> T check(T binding, Class<?> type) throws IllegalAccessException {
        assertEquals(type, binding.getClass());
        // getFields returns only public fields, inherited ones included, so only public View-typed
        // fields of the implementation and its superclasses are checked for null.
        for (Field field : type.getFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
        // Running the queued main-looper tasks lets any rebinding posted during inflation finish
        // before hasPendingBindings is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
        return binding;
    }
}
