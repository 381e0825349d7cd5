/*
 * Shows the looks carrying one tag as rows inflated by hand into a LinearLayout, each with an
 * add-to-bag button. The tag comes from the arguments set by newInstance. onViewCreated creates
 * the presenter, which registers itself through setPresenter, then sets the title and back state
 * and loads the tagged looks with the host's deep link URL. The presenter's answers (showLooks,
 * showError, showLoading, showMessage, onAddedToBag) are passed on to the host. The host must be a
 * GetTheLookActivity that also implements GetTheLookUpdateListener, or the casts throw.
 */
package com.jd.vallario.ui.getthelook.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.AppContext;

import co.uk.blacks.R;

import com.jd.vallario.ui.getthelook.GetTheLookActivity;
import com.jd.vallario.ui.getthelook.GetTheLookUpdateListener;

import media.ImageLoader;

import java.util.Collections;
import java.util.List;

import media.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import looks.InspirationItem;

import session.RequestContext;

/**
 * The looks carrying one tag, each with its add-to-bag button.
 */
public class GetTheLookTagFragment extends Fragment implements GetTheLookTagContract$view {
    private static final String ARG_TAG = "tag";

    private GetTheLookTagContract$Presenter presenter;
    private GetTheLookUpdateListener listener;
    private LinearLayout list;

    /**
     * Use this rather than the bare constructor: tag() calls requireArguments, which throws
     * IllegalStateException when no arguments were set.
     */
    public static GetTheLookTagFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        GetTheLookTagFragment fragment = new GetTheLookTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.get_the_look_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listener = (GetTheLookUpdateListener) requireActivity();
        list = view.findViewById(R.id.get_the_look_tag_list);
        AppContext app = (AppContext) requireActivity().getApplication();
        // As in the main list, the presenter reaches the field only through setPresenter, which is
        // called before the next line runs.
        new GetTheLookTagPresenter(this, app.getLookRepository(), app.getLookService());
        presenter.start();
        // Until showLooks supplies the count, the title has no subtitle.
        listener.updateTitle(getString(R.string.get_the_look_tag_title, tag()), null);
        listener.setBackEnabled(true);
        presenter.loadTaggedLooks(new RequestContext(requireContext()), null, tag(), false, deepLinkUrl());
    }

    /**
     * Read from the arguments on every call, and arguments survive the fragment being recreated.
     */
    private String tag() {
        return requireArguments().getString(ARG_TAG);
    }

    private String deepLinkUrl() {
        return ((GetTheLookActivity) requireActivity()).getDeepLinkUrl();
    }

    @Override
    public void setPresenter(GetTheLookTagContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLooks(List<InspirationItem> looks, int total) {
        listener.updateTitle(getString(R.string.get_the_look_tag_title, tag()), getString(R.string.get_the_look_count, total));
        // Clearing first means a repeated showLooks replaces the rows instead of appending a
        // second set.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (InspirationItem look : looks) {
            View row = inflater.inflate(R.layout.get_the_look_tag_item, list, false);
            ((TextView) row.findViewById(R.id.get_the_look_tag_item_title)).setText(look.getTitle());
            // A look with no media or no image keeps whatever image the row layout shows by
            // default.
            ImageInfo image = look.getMedia() == null ? null : look.getMedia().getImage();
            if (image != null) {
                ImageLoader.load(requireContext(), image.getUrl(), row.findViewById(R.id.get_the_look_tag_item_image));
            }
            // Each lambda captures the look of its own iteration, so every button adds its own
            // row's look.
            row.findViewById(R.id.get_the_look_tag_item_add).setOnClickListener(v -> addToBag(look));
            list.addView(row);
        }
    }

    /**
     * Wraps each SKU in its own object; for example, SKUs "A" and "B" become
     * [{"sku":"A"},{"sku":"B"}], and a look with no SKUs still sends an empty array. The look id
     * and the host's deep link URL go to the presenter together with the fixed arguments, as
     * written.
     */
    private void addToBag(InspirationItem look) {
        JSONArray skus = new JSONArray();
        for (String sku : look.getSkus()) {
            skus.put(new JSONObject(Collections.singletonMap("sku", sku)));
        }
        presenter.addToBag(requireContext(), new RequestContext(requireContext()), look.getId(), 1, skus, false, deepLinkUrl());
    }

    @Override
    public void showError(int error) {
        listener.showError(error);
    }

    @Override
    public void showLoading(boolean loading) {
        listener.showLoading(loading);
    }

    /**
     * The delay comes from the presenter and is passed to the host unchanged.
     */
    @Override
    public void onAddedToBag(long delay) {
        listener.onAddedToBag(delay);
    }

    @Override
    public void showMessage(String message) {
        listener.showMessage(message);
    }
}
