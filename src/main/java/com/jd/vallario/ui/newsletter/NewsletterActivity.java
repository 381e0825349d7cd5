/*
 * Shows an email field and a submit button, and clicks go to NewsletterSubscribeClickListener.
 * subscribeToNewsletter posts the address to the newsletter service. It then writes the server's
 * reply, or a failure text, into a message view that is made visible when a message arrives.
 */
package com.jd.vallario.ui.newsletter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.AppContext;
import co.uk.blacks.R;

import com.google.gson.JsonObject;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The newsletter sign-up screen: an email address, checked and then sent to the server.
 */
public class NewsletterActivity extends AppCompatActivity {
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsletter);
        setTitle(R.string.newsletter_title);
        CustomEditText emailField = findViewById(R.id.newsletter_email);
        CustomButton submitButton = findViewById(R.id.newsletter_submit);
        messageView = findViewById(R.id.newsletter_message);
        // The listener is given this activity along with the field and the button it works with.
        submitButton.setOnClickListener(new NewsletterSubscribeClickListener(this, emailField, submitButton));
    }

    /** Sends the address to the server and shows its answer. */
    void subscribeToNewsletter(String email) {
        JsonObject body = new JsonObject();
        // The request body is a JSON object with the single property "email".
        body.addProperty("email", email);
        ((AppContext) getApplication()).getNewsletterService().subscribe(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The server's own message is shown only for a 2xx answer that has a body. Every
                // other answer, and a network failure, shows the newsletter_failed text.
                String message = response.isSuccessful() && response.body() != null
                        ? response.body().get("message").getAsString() : getString(R.string.newsletter_failed);
                runOnUiThread(() -> showMessage(message));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                runOnUiThread(() -> showMessage(getString(R.string.newsletter_failed)));
            }
        });
    }

    /**
     * Both callbacks reach this through runOnUiThread, so the view is only touched on the UI
     * thread.
     */
    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }
}
