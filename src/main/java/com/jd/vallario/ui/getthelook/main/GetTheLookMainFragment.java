/*
 * Shows a grid of looks fetched through a presenter and passes the title, loading state and errors
 * up to the host activity. onViewCreated creates the presenter, which hands itself back through
 * setPresenter, then calls start and loadLooks. The presenter answers through initViews,
 * showLooks, showError and showLoading. initViews must run before showLooks, because the adapter
 * that showLooks notifies is only created there. The host activity must implement both
 * GetTheLookUpdateListener and InspirationClickListener, or the casts here throw
 * ClassCastException.
 */
package com.jd.vallario.ui.getthelook.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContext;

import co.uk.blacks.R;

import com.jd.vallario.ui.getthelook.GetTheLookUpdateListener;

import looks.InspirationClickListener;

import java.util.ArrayList;
import java.util.List;

import looks.InspirationItem;
import looks.LookResult;

import session.RequestContext;

/**
 * The list of looks; a tapped look opens its tag screen through the host.
 */
public class GetTheLookMainFragment extends Fragment implements GetTheLookMainContract$view {
    /**
     * Handed to loadLooks as a string, not a number.
     */
    private static final String LOOK_COUNT = "20";

    private GetTheLookMainContract$presenter presenter;
    private GetTheLookUpdateListener listener;
    private RecyclerView list;
    private GetTheLookInspirationListAdapter adapter;
    /**
     * This one list instance is shared with the adapter, so it is final and refilled in place;
     * swapping in a new list would leave the adapter drawing the old one.
     */
    private final List<InspirationItem> looks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.get_the_look_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listener = (GetTheLookUpdateListener) requireActivity();
        list = view.findViewById(R.id.get_the_look_inspiration_list);
        // The created object is not stored here; the presenter field is only filled through
        // setPresenter, so the next line relies on the constructor having called it.
        new GetTheLookMainPresenter(this, ((AppContext) requireActivity().getApplication()).getLookRepository());
        presenter.start();
        presenter.loadLooks(new RequestContext(requireContext()), null, LOOK_COUNT, null);
    }

    @Override
    public void setPresenter(GetTheLookMainContract$presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews() {
        listener.updateTitle(getString(R.string.get_the_look_title), null);
        listener.setBackEnabled(false);
        // Wide screens show three columns of the large images, phones two of the small ones.
        boolean large = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        // For example, a smallestScreenWidthDp of 600 or more gives 3 columns and large images,
        // while 411 gives 2 columns and small ones.
        list.setLayoutManager(new GridLayoutManager(requireContext(), large ? 3 : 2));
        // The click listener is the host activity, so taps on a look go straight to it and not
        // through this fragment.
        adapter = new GetTheLookInspirationListAdapter(requireContext(), looks,
                (InspirationClickListener) requireActivity(), large, false);
        list.setAdapter(adapter);
    }

    @Override
    public void showLooks(LookResult lookResult) {
        looks.clear();
        looks.addAll(lookResult.getLooks());
        // The whole grid is redrawn, since the list was cleared and refilled rather than changed
        // item by item.
        adapter.notifyDataSetChanged();
        // The subtitle shows the total reported by the result, which can differ from the number of
        // looks in the list.
        listener.updateTitle(getString(R.string.get_the_look_title), getString(R.string.get_the_look_count, lookResult.getTotal()));
    }

    @Override
    public void showError(int error) {
        listener.showError(error);
    }

    @Override
    public void showLoading(boolean loading) {
        listener.showLoading(loading);
    }
}
