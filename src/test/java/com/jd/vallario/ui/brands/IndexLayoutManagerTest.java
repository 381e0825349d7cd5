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

    /** The README's example: brand rows in a RecyclerView inside the index layout. */
    private static RecyclerView showBrands(String... brands) {
        Context context = RuntimeEnvironment.getApplication();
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

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tvFirstLetter)).setText(brands[position].substring(0, 1));
                ((TextView) holder.itemView.findViewById(R.id.tvBrandName)).setText(brands[position]);
            }

            @Override
            public int getItemCount() {
                return brands.length;
            }
        });
        index.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        index.layout(0, 0, 1080, 200);
        index.attachRecyclerView(list);
        return list;
    }

    private static TextView title(RecyclerView list) {
        return ((View) list.getParent()).findViewById(R.id.section_title);
    }

    private static TextView letter(RecyclerView list, int child) {
        return list.getChildAt(child).findViewById(R.id.tvFirstLetter);
    }

    @Test
    public void firstRowLetterShowsUpperCasedOverTheList() {
        TextView title = title(showBrands("adidas", "Asics", "Nike"));
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("A", title.getText().toString());
    }

    @Test
    public void twoRowsOrFewerHideTheTitle() {
        assertEquals(View.GONE, title(showBrands("adidas", "Nike")).getVisibility());
    }

    @Test
    public void scrollingHidesTheRowLetterUnderTheTitleUntilTheLetterChanges() {
        RecyclerView list = showBrands("adidas", "Asics", "Nike", "Puma", "Reebok", "Umbro", "Vans");
        list.scrollBy(0, 5);
        assertEquals(View.INVISIBLE, letter(list, 0).getVisibility());
        assertEquals(View.VISIBLE, title(list).getVisibility());

        list.scrollBy(0, list.getChildAt(1).getTop());
        assertEquals("Asics", ((TextView) list.getChildAt(0).findViewById(R.id.tvBrandName)).getText().toString());
        assertEquals(View.INVISIBLE, title(list).getVisibility());
        assertEquals(View.VISIBLE, letter(list, 0).getVisibility());
        assertEquals(View.VISIBLE, letter(list, 1).getVisibility());
    }
}
