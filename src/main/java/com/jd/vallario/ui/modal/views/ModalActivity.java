/*
 * Shows a page the server keeps for a key. newIntent puts the key in the intent, and onCreate asks
 * the app's content service for that page. When the answer or a failure arrives, showPage fills
 * the title and body on the UI thread. Any failed or unsuccessful answer shows a load-error text
 * in the body instead.
 */
package com.jd.vallario.ui.modal.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import app.AppContext;
import co.uk.blacks.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen showing the content page the server keeps for a key (a promotion's terms, say).
 */
public class ModalActivity extends AppCompatActivity {
    private static final String EXTRA_KEY = "key";

    private TextView titleText;
    private TextView bodyText;

    /**
     * This is the only place the key is put in the intent, under EXTRA_KEY, where onCreate reads
     * it back.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, ModalActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal);
        titleText = findViewById(R.id.modal_title_text);
        bodyText = findViewById(R.id.modal_body_text);
        ((AppContext) getApplication()).getContentService().getModal(getIntent().getStringExtra(EXTRA_KEY))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx answer is treated like a network failure, so both end in
                        // showPage(null).
                        runOnUiThread(() -> showPage(response.isSuccessful() ? response.body() : null));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        runOnUiThread(() -> showPage(null));
                    }
                });
    }

    private void showPage(JsonObject page) {
        if (page == null) {
            // On failure only the body changes; the title keeps whatever text the layout gave it.
            bodyText.setText(R.string.modal_load_error);
            return;
        }
        titleText.setText(page.get("title").getAsString());
        bodyText.setText(page.get("body").getAsString());
    }
}
