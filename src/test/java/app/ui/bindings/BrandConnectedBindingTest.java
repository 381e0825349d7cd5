/*
 * Drives the brand_connected binding through the states of a BrandConnectedViewModel and checks
 * texts, visibilities and link clicks for both the portrait and landscape resource sets.
 * checkStates inflates the layout and confirms which generated implementation the current
 * qualifiers chose. It then attaches the root as the activity content, so that isShown reflects
 * real visibility, and turns on one observable flag after another. Each flag is set through set(),
 * which idles the main looper so the rebinding runs before the assertions read the views.
 */
package app.ui.bindings;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.jd.vallario.ui.customerconnected.BrandConnectedViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.uk.blacks.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandConnectedBindingTest {
    /**
     * Both fields are assigned by checkStates and read by assertState, so assertState is only
     * meaningful after checkStates has set them.
     */
    private Activity activity;
    private BrandConnectedBinding binding;

    @Test
    public void portraitLayoutFollowsTheViewModel() {
        checkStates(BrandConnectedBindingImpl.class);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutWithoutBottomSpacingFollowsTheViewModel() {
        checkStates(BrandConnectedBindingLandImpl.class);
    }

    private void checkStates(Class<?> type) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.brand_connected, null, false);
        // The resource qualifiers pick the layout variant, so the generated class tells which
        // variant was inflated: under the land config it is BrandConnectedBindingLandImpl.
        assertEquals(type, binding.getClass());
        // isShown is false for any view not attached to a window, so without this every visibility
        // assertion would see hidden views.
        activity.setContentView(binding.getRoot());
        BrandConnectedViewModel model = new BrandConnectedViewModel("https://example.com/exclusive", "https://example.com/join");
        binding.setViewModel(model);
        shadowOf(Looper.getMainLooper()).idle();

        assertState(R.string.connected_exclusive_nike_membership, R.string.connected_exclusive_link_nike_membership,
                R.string.connected_continue_nike_membership, false, true);
        binding.textConnectedButtonLink.performClick();
        // The click starts an activity whose data is the second URL given to the view model.
        assertEquals("https://example.com/join", shadowOf(activity).getNextStartedActivity().getDataString());

        set(model.getHasSubscription());
        // Flags are only ever set to true and never cleared, so this state and the ones after it
        // are reached with every earlier flag still true.
        assertState(R.string.connected_sub_title, R.string.connected_sub_descrition, R.string.connected_sub_products, true, false);
        // In the subscription state the exclusive link opens the first URL given to the view
        // model.
        binding.textConnectedExclusiveLink.performClick();
        assertEquals("https://example.com/exclusive", shadowOf(activity).getNextStartedActivity().getDataString());

        set(model.getShowMainContent());
        // Here showMainContent is true while hasSubscription is also still true, and the main
        // texts are expected with both link pairs hidden.
        assertState(R.string.connected_main_title, R.string.connected_main_description, R.string.connected_main_button_text, false, false);

        set(model.getLoading());
        // With loading on, the progress view shows and the header hides, even though all the other
        // flags are still set.
        assertTrue(binding.loadingProgressView.isShown());
        assertFalse(binding.textConnectedHeader.isShown());
    }

    private static void set(ObservableField<Boolean> field) {
        field.set(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks one non-loading state. The three texts are compared by string resource,
     * secondaryShown governs the secondary button and exclusive link together, and linkShown
     * governs the link and its title together.
     */
    private void assertState(int header, int description, int button, boolean secondaryShown, boolean linkShown) {
        assertFalse(binding.loadingProgressView.isShown());
        assertEquals(activity.getString(header), binding.textConnectedHeader.getText().toString());
        assertEquals(activity.getString(description), binding.textConnectedDescription.getText().toString());
        assertEquals(activity.getString(button), binding.primaryButton.getText().toString());
        assertEquals(secondaryShown, binding.secondaryButton.isShown());
        assertEquals(secondaryShown, binding.textConnectedExclusiveLink.isShown());
        assertEquals(linkShown, binding.textConnectedButtonLink.isShown());
        assertEquals(linkShown, binding.textConnectedButtonLinkTitle.isShown());
        for (TextView link : new TextView[] {binding.secondaryButton, binding.textConnectedExclusiveLink,
                binding.textConnectedButtonLinkTitle, binding.textConnectedButtonLink}) {
            // A link view passes if it is hidden or has text, so a visible but empty link fails
            // the state.
            assertTrue(!link.isShown() || link.getText().length() > 0);
        }
    }
}
