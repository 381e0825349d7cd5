/*
 * Checks the brand index's section title. The layout_brands_index root is an IndexLayoutManager
 * holding a RecyclerView of brand rows, each showing its first letter, and a section_title view.
 * showBrands fills the list through a minimal adapter, measures and lays out the root at 1080 by
 * 200 pixels, then attaches the list to the index so the title follows scrolling. The tests check
 * when the title shows, its upper-cased text, and which row letter hides beneath it.
 */
package com.jd.vallario.ui.brands;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.uk.blacks.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IndexLayoutManagerTest {

    /** The README's example, laid out 200 px high. */
    private static RecyclerView showBrands(String... brands) {
        Context context = RuntimeEnvironment.getApplication();
        // The inflated root is cast to IndexLayoutManager, so the layout's root element must be
        // that view type.
        IndexLayoutManager index = (IndexLayoutManager) LayoutInflater.from(context)
                .inflate(R.layout.layout_brands_index, null);
        RecyclerView list = index.findViewById(R.id.brands_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_brand, parent, false)) { };
            }

            // Each row shows the brand's first character exactly as given, so a lower-case first
            // letter stays lower-case in the row; the upper-cased title text comes from the index,
            // not the adapter.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tvFirstLetter)).setText(brands[position].substring(0, 1));
            }

            @Override
            public int getItemCount() {
                return brands.length;
            }
        });
        int exactly = View.MeasureSpec.EXACTLY;
        // Exact specs give the list a fixed 200 px viewport, so only rows that fit are laid out as
        // children when the index is attached.
        index.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(200, exactly));
        index.layout(0, 0, 1080, 200);
        index.attachRecyclerView(list);
        return list;
    }

    private static TextView title(RecyclerView list) {
        return ((View) list.getParent()).findViewById(R.id.section_title);
    }

    /**
     * Rows are counted among current children, so after a scroll row 0 is the topmost laid-out
     * row, not necessarily the first brand.
     */
    private static TextView letter(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tvFirstLetter);
    }

    @Test
    public void firstRowLetterShowsUpperCasedOverMoreThanTwoRows() {
        TextView title = title(showBrands("adidas", "Asics", "Nike"));
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("A", title.getText().toString());
        // With only two rows the title stays GONE, which is the boundary of the "more than two
        // rows" rule.
        assertEquals(View.GONE, title(showBrands("adidas", "Nike")).getVisibility());
    }

    @Test
    public void scrollHidesRowLetterUnderTitleUntilLetterChanges() {
        RecyclerView list = showBrands("adidas", "Asics", "Nike", "Puma", "Reebok", "Umbro", "Vans");
        // A 5 px scroll leaves the first row at the top; its letter becomes INVISIBLE because the
        // title now shows that letter.
        list.scrollBy(0, 5);
        assertEquals(View.INVISIBLE, letter(list, 0).getVisibility());
        assertEquals(View.VISIBLE, title(list).getVisibility());

        // Scrolling by the second child's top offset moves that row to the top, so row 0 and row 1
        // now carry different letters; the title hides and both row letters show.
        list.scrollBy(0, list.getChildAt(1).getTop()); // "Asics" over "Nike"
        assertEquals(View.INVISIBLE, title(list).getVisibility());
        assertEquals(View.VISIBLE, letter(list, 0).getVisibility());
        assertEquals(View.VISIBLE, letter(list, 1).getVisibility());
    }
}
