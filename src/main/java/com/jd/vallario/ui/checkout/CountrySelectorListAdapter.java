/*
 * Backs a country picker list with a Map<String, String>: each row shows one key, in the map's
 * iteration order. Each row reuses a holder stored in its tag to avoid repeated view lookups.
 */
package com.jd.vallario.ui.checkout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.uk.blacks.R;

import com.jd.vallario.util.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountrySelectorListAdapter extends BaseAdapter {

    static public class CountrySelectorListItemHolder {
        private CustomTextView nameView;
    }

    private Context context;
    private int layoutResId;
    /**
     * Held by reference, so changes to the caller's map alter the count and rows the adapter
     * reports.
     */
    private Map<String, String> countries;

    public CountrySelectorListAdapter(Context context, int textViewResourceId,
              Map<String, String> countries) {
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public Object getItem(int i) {
        // Copies the values into a new list on each call, so item i is the value paired with the
        // key that row i shows.
        return new ArrayList<>(this.countries.values()).get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CountrySelectorListItemHolder country;
        if (view == null) {
            // The context must be an Activity or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(this.layoutResId, viewGroup, false);

            country = new CountrySelectorListItemHolder();

            country.nameView = view.findViewById(R.id.country_option_name);

            view.setTag(country);

        } else {
            country = (CountrySelectorListItemHolder)view.getTag();
        }

        List<Map.Entry<String, String>> entries = new ArrayList<>(countries.entrySet());
        // An index past the map's size leaves a recycled row's earlier text in place.
        if (entries.size() > i) {
            Map.Entry<String, String> entryAtIndex = entries.get(i);

            country.nameView.setText(entryAtIndex.getKey());
        }


        return view;
    }
}
