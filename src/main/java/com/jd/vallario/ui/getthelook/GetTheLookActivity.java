/*
 * Hosts the look screens in one container. onCreate adds the main fragment only on a fresh start,
 * since after recreation the fragment manager restores it. An inspiration click replaces it with a
 * tag fragment on the back stack, and the back button pops that stack or finishes. Fragments drive
 * the shared chrome through the GetTheLookUpdateListener calls: title, toolbar, back button,
 * loading and one message view. Because that message view is shared, each navigation hides it and
 * the latest error or message overwrites the one before; the view fields exist only after
 * onCreate.
 */
package com.jd.vallario.ui.getthelook;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.uk.blacks.R;

import com.jd.vallario.ui.getthelook.main.GetTheLookMainFragment;
import com.jd.vallario.ui.getthelook.tag.GetTheLookTagFragment;

import looks.InspirationClickListener;

/**
 * Get The Look: hosts the look list and, for a tapped look, its tag screen, and shows their title,
 * loading state, errors and messages.
 */
public class GetTheLookActivity extends AppCompatActivity implements GetTheLookUpdateListener, InspirationClickListener {
    private View toolbar;
    private View backButton;
    private View loadingView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_the_look);
        toolbar = findViewById(R.id.get_the_look_toolbar);
        backButton = findViewById(R.id.get_the_look_back);
        loadingView = findViewById(R.id.get_the_look_loading);
        titleView = findViewById(R.id.get_the_look_title);
        subtitleView = findViewById(R.id.get_the_look_subtitle);
        messageView = findViewById(R.id.get_the_look_message);
        backButton.setOnClickListener(new BackClickListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.get_the_look_container, new GetTheLookMainFragment()).commit();
        }
    }

    /** The back button: leaves a tag screen for the list, or the list for the caller. */
    void handleClick() {
        messageView.setVisibility(View.GONE);
        // A non-empty back stack means a transaction such as a tag screen can be undone; an empty
        // one means the list is showing, so the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** The link the screen was opened with, passed on with its requests. */
    public String getDeepLinkUrl() {
        // Null when the intent carries no data URI.
        return getIntent().getDataString();
    }

    @Override
    public void onInspirationClicked(String id) {
        messageView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.get_the_look_container, GetTheLookTagFragment.newInstance(id))
                .addToBackStack(null).commit();
    }

    @Override
    public void updateTitle(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // An empty subtitle still shows; only null hides it.
        subtitleView.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows a string resource as it is, and any other error code in the general error text. */
    @Override
    public void showError(int error) {
        String text;
        try {
            // getResourceTypeName throws NotFoundException for an id that is not a resource, and
            // the catch turns that into the general text. A string id shows its own text, while a
            // layout id, or a plain code such as 500, shows get_the_look_error formatted with the
            // number.
            text = "string".equals(getResources().getResourceTypeName(error))
                    ? getString(error) : getString(R.string.get_the_look_error, error);
        } catch (Resources.NotFoundException e) {
            text = getString(R.string.get_the_look_error, error);
        }
        showMessage(text);
    }

    @Override
    public void showLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddedToBag(long delay) {
        // The message appears after delay milliseconds; if another message arrives in the
        // meantime, this one replaces it when it fires.
        messageView.postDelayed(() -> showMessage(getString(R.string.get_the_look_added_to_bag)), delay);
    }

    @Override
    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // GONE removes the button from the layout as well as from view.
        backButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Click listener that holds the activity and hands every click to its handleClick().
     */
    private static class BackClickListener implements View.OnClickListener {
        /**
         * Holds a strong reference to the activity for as long as the back button keeps this
         * listener.
         */
        final GetTheLookActivity activity;

        BackClickListener(GetTheLookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.handleClick();
        }
    }
}
