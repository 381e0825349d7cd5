/*
 * Robolectric tests of the mini basket sheet opened from a product page, with the basket set by
 * sku through StartScreen.holdBasket and run against the ServerTest server. openSheet opens
 * BOOT-200's product page, calls StartScreen.settle after launch and again after clicking the
 * basket button, and finds the sheet by its fragment tag. The tests then read the basket list, the
 * promotion groups list and the subtotal, and follow the promo link, a basket row and checkout to
 * the screens they start. A last test calls the presenter on its own with indexes past the end of
 * its lists.
 */
package com.jd.vallario.ui.productdetail.miniBasket;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.vallario.ui.checkout.OrderDetailsActivity;
import com.jd.vallario.ui.modal.views.ModalActivity;
import com.jd.vallario.ui.productdetail.activity.ProductDetailActivity;
import com.jd.vallario.ui.productdetail.miniBasket.presenters.MiniBasketPresenter;
import com.jd.vallario.ui.productdetail.miniBasket.views.MiniBasketBottomSheetDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;
import app.ServerTest;
import app.StartScreen;
import co.uk.blacks.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniBasketTest extends ServerTest {
    private ProductDetailActivity activity;
    private MiniBasketBottomSheetDialogFragment sheet;

    /** The product screen for BOOT-200 over a basket of the skus, its basket button clicked. */
    private void openSheet(String... skus) throws Exception {
        StartScreen.holdBasket(skus);
        activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("sku", "BOOT-200")).setup().get();
        StartScreen.settle();
        activity.findViewById(R.id.product_detail_basket_button).performClick();
        StartScreen.settle();
        // This is null if the click did not show a fragment tagged mini_basket, and every later
        // sheet call would then throw a NullPointerException.
        sheet = (MiniBasketBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mini_basket");
    }

    private RecyclerView list(int id) {
        // requireView throws if the sheet has no view yet, instead of returning null.
        return sheet.requireView().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void sheetListsBasketAndGroupAndOpensModalProductAndCheckout() throws Exception {
        // With these five skus the basket list has 2 rows and the promotion groups list has 3. The
        // subtotal of 470.00 is checked against this same basket.
        openSheet("JKT-100", "BOOT-200", "TENT-700", "BAG-800", "WELLY-900");
        View screen = activity.getWindow().getDecorView();
        assertEquals("Walking boots 95.00", text(screen, R.id.product_detail_name_text) + " "
                + text(screen, R.id.product_detail_price_text));
        assertEquals(2, list(R.id.mini_basket_list).getAdapter().getItemCount());
        View first = list(R.id.mini_basket_list).getChildAt(0);
        assertEquals("Waterproof jacket Size: M Qty: 1 120.00", text(first, R.id.basket_item_name) + " "
                + text(first, R.id.basket_item_size) + " " + text(first, R.id.basket_item_quantity) + " "
                + text(first, R.id.basket_item_price));
        assertEquals(3, list(R.id.mini_basket_promo_groups_list).getAdapter().getItemCount());
        View promoRow = list(R.id.mini_basket_promo_groups_list).getChildAt(0);
        assertEquals("Two-person tent", text(promoRow, R.id.basket_item_name));
        assertEquals("Subtotal: 470.00", text(sheet.requireView(), R.id.mini_basket_subtotal_text));

        // Robolectric only records the intent the promo link starts, so the test builds the modal
        // activity from that intent itself.
        promoRow.findViewById(R.id.basket_item_promo_link).performClick();
        Intent modal = shadowOf(activity).getNextStartedActivity();
        ModalActivity page = Robolectric.buildActivity(ModalActivity.class, modal).setup().get();
        StartScreen.settle();
        assertEquals("Camping bundle", text(page.getWindow().getDecorView(), R.id.modal_title_text));

        // Clicking a basket row starts a product page for that row's sku (JKT-100) and finishes
        // the page that is showing.
        first.performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("JKT-100", product.getStringExtra("sku"));
        assertTrue(activity.isFinishing());

        // Checkout starts the order details screen and removes the sheet from the activity.
        sheet.requireView().findViewById(R.id.mini_basket_checkout_button).performClick();
        StartScreen.settle();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), checkout.getComponent().getClassName());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void withNoPromotionGroupsPromoListStaysEmpty() throws Exception {
        // With only the jacket and the boots there is no promotion group, and the list then gets
        // no adapter at all instead of an empty one.
        openSheet("JKT-100", "BOOT-200");
        assertEquals(2, list(R.id.mini_basket_list).getAdapter().getItemCount());
        assertNull(list(R.id.mini_basket_promo_groups_list).getAdapter());
    }

    @Test
    public void presenterGivesNullForGroupIndexPastTheEnd() throws Exception {
        // With no screen built, the presenter counts 1 basket item and a group 0 holding 2 items
        // for these three skus. Index 1 is past the end of both lists and gives null, not an
        // exception.
        StartScreen.holdBasket("JKT-100", "TENT-700", "BAG-800");
        MiniBasketPresenter presenter = new MiniBasketPresenter(new MiniBasketBottomSheetDialogFragment(),
                ((AppContext) RuntimeEnvironment.getApplication()).getLookService());
        assertEquals(1, presenter.getItemCount());
        assertEquals(2, presenter.getPromoItems(0).size());
        assertNull(presenter.getBasketItem(1));
        assertNull(presenter.getPromoItems(1));
    }
}
