/*
 * Backs an address autocomplete drop-down. When the Filter from getFilter gets a non-null
 * constraint, it starts an address prediction request for that text with no country and returns no
 * results itself. The service callback later swaps in the returned list and notifies the view, but
 * only if its text is still the latest query. getView then shows each prediction's formatted
 * address.
 */
package com.jd.vallario.ui.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import api.ResultCallback;

import addresses.AddressService;

import addresses.AddressServiceConfig;

import co.uk.blacks.R;

import com.jd.vallario.util.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import account.AddressPrompt;

import session.RequestContext;

import session.Session;

public class PredictiveAddressAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Starts empty, so the drop-down has no rows until the first answer arrives.
     */
    private List<AddressPrompt> predictions = new ArrayList<>();

    private List<AddressPrompt> addressItems;

    /** The text of the latest lookup, set on the filter's thread. */
    private volatile String latestQuery;

    public PredictiveAddressAdapter(Context context) {
        this.context = context;
    }

    public PredictiveAddressAdapter(Context context, List<AddressPrompt> addressList) {
        this.context = context;
        this.addressItems = addressList;
    }

    /**
     * Example: "ab" then "abc" are sent, and latestQuery becomes "abc", so an answer for "ab"
     * arriving afterwards fails the check below and is ignored.
     */
    public void fetchPredictions(String text, String country) {
        latestQuery = text;
        // A new service and RequestContext are built per call, with the session's current token.
        AddressService service = AddressService.create(AddressServiceConfig.get());
        service.predict(new RequestContext(context), Session.getInstance().getToken(), text, country, new ResultCallback<List<AddressPrompt>>() {
            // A failed lookup leaves the current predictions in place.
            @Override
            public void onError(int resId) {
            }
            @Override
            public void onSuccess(List<AddressPrompt> addresses) {
                // Only the answer for the latest text replaces the whole list; a slower answer
                // for earlier text is dropped.
                if (text.equals(latestQuery)) {
                    predictions = addresses;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    fetchPredictions(constraint.toString(), null);
                }
                // publishResults does nothing; the list changes only through the callback in
                // fetchPredictions.
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }

    @Override
    public Object getItem(int position) {
      // Positions index the latest accepted list, which getCount also reads.
      return predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when none is recycled; the text view is looked up again on every
        // call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.predictive_address_list_item, parent, false);
        }

        AddressPrompt addressItem = (AddressPrompt) getItem(position);

        String addressStr = addressItem.getFormattedAddress();
        CustomTextView addressTextView = convertView.findViewById(R.id.order_details_predictive_address_text);
        addressTextView.setText(addressStr);

        return convertView;
    }
}
