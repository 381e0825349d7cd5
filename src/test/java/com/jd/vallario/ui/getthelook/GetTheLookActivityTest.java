/*
 * Robolectric tests for the look-inspiration screen, run against the stub server that ServerTest
 * provides. setUp builds the activity and settles so the first list load has finished. Each test
 * then taps a look or calls onInspirationClicked, settles again, and reads visible text back
 * through text. Every action must be followed by settle, because server answers arrive
 * asynchronously and the added-to-bag message waits on the main looper's clock.
 */
package com.jd.vallario.ui.getthelook;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContext;
import app.ServerTest;
import app.StartScreen;

import cart.CartItem;

import co.uk.blacks.R;

import media.ImageUrlUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetTheLookActivityTest extends ServerTest {
    private GetTheLookActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(GetTheLookActivity.class).setup().get();
        // Without this settle the inspiration list may still be empty when a test reads its
        // adapter count.
        settle();
    }

    /** Lets answers arrive, then the main looper's clock run on past the added-to-bag delay. */
    private static void settle() throws InterruptedException {
        StartScreen.settle();
        // Robolectric's paused main looper only runs delayed posts when its fake clock is moved,
        // so one second is pushed through here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // Returns null for a hidden view, so a test can tell a hidden message apart from a visible
        // empty one, which gives "".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * The row index counts child views of the tag list, so it must be a row that is already laid
     * out after the first settle.
     */
    private void addToBag(String tag, int row) throws InterruptedException {
        activity.onInspirationClicked(tag);
        settle();
        ViewGroup rows = activity.findViewById(R.id.get_the_look_tag_list);
        rows.getChildAt(row).findViewById(R.id.get_the_look_tag_item_add).performClick();
        settle();
    }

    @Test
    public void listsLooksAndTappingOneOpensItsTagWithTotal() throws Exception {
        RecyclerView list = activity.findViewById(R.id.get_the_look_inspiration_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("4 looks", text(R.id.get_the_look_subtitle));
        List<String> images = new ArrayList<>();
        // A request's toString is the method plus the path with its query, which is the form the
        // contains check below matches.
        for (ServerRequest request : server.requests()) images.add(request.toString());
        assertTrue(images.toString(), images.contains("GET /images/looks/hillwalking.png?w=200"));
        // The expected URL shows the 720 width in the query replaced by 200, the same thumbnail
        // width the request above asked for.
        String[] parts = ImageUrlUtils.getUrlParts("http://h:37201/a.png?w=720", "720");
        assertEquals("http://h:37201/a.png?w=200", ImageUrlUtils.buildUrl("720", parts, 200, 0));

        // The first laid-out row opens the hillwalking tag, as the title check below shows.
        list.getChildAt(0).performClick();
        settle();
        assertEquals("#hillwalking", text(R.id.get_the_look_title));
        assertEquals("3 looks", text(R.id.get_the_look_subtitle));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.get_the_look_tag_list)).getChildCount());
    }

    @Test
    public void addingALookPutsBothSkusInTheBasket() throws Exception {
        addToBag("hillwalking", 0);
        assertEquals(activity.getString(R.string.get_the_look_added_to_bag), text(R.id.get_the_look_message));
        List<String> skus = new ArrayList<>();
        for (CartItem item : ((AppContext) activity.getApplication()).getLookService().getBasket().getItems()) {
            skus.add(item.getSku() + " x" + item.getQuantity());
        }
        // The list's toString keeps the basket's order, so this also checks that the jacket comes
        // before the boots.
        assertEquals("[JKT-100 x1, BOOT-200 x1]", skus.toString());
    }

    @Test
    public void outOfStockSkuShowsOutOfStockMessage() throws Exception {
        // Row 1 of the camping tag holds the look whose SKU the server reports as out of stock.
        addToBag("camping", 1);
        assertEquals(activity.getString(R.string.dialog_out_of_stock_message), text(R.id.get_the_look_message));
    }

    @Test
    public void serverErrorShowsTheError() throws Exception {
        activity.onInspirationClicked("nowhere");
        settle();
        // The server answers 404 for this tag, and the message carries that code.
        assertEquals("Sorry, something went wrong (error 404).", text(R.id.get_the_look_message));
    }
}
