/*
 * Holds three observable flags for a data-bound layout to read, plus the two link strings given at
 * construction. Each click handler passes the clicked view and one of those strings to a shared
 * helper, which starts an ACTION_VIEW intent.
 */
package com.jd.vallario.ui.customerconnected;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.databinding.ObservableField;

/**
 * State of the brand connected screen and its two links: the exclusive link and the button link,
 * each opened in the browser when clicked.
 */
public class BrandConnectedViewModel {
    /**
     * All three flags start false; callers change them through set() on the field a getter
     * returns, so bound views update.
     */
    private final ObservableField<Boolean> loading = new ObservableField<>(false);

    private final ObservableField<Boolean> showMainContent = new ObservableField<>(false);

    private final ObservableField<Boolean> hasSubscription = new ObservableField<>(false);

    private final String exclusiveLink;

    private final String buttonLink;

    public BrandConnectedViewModel(String exclusiveLink, String buttonLink) {
        this.exclusiveLink = exclusiveLink;
        this.buttonLink = buttonLink;
    }

    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    public ObservableField<Boolean> getShowMainContent() {
        return showMainContent;
    }

    public ObservableField<Boolean> getHasSubscription() {
        return hasSubscription;
    }

    /**
     * Takes a View so that a layout can bind it directly as a click handler.
     */
    public void onExclusiveLinkClick(View view) {
        open(view, exclusiveLink);
    }

    public void onButtonLinkClick(View view) {
        open(view, buttonLink);
    }

    /**
     * Uses the clicked view's context to start the activity; if no installed app can handle the
     * URI, startActivity throws ActivityNotFoundException.
     */
    private void open(View view, String link) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
