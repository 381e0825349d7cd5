/*
 * Handles taps on the newsletter submit button: trims the typed email and passes it to an
 * EmailValidator whose callback, built around this listener, reacts to the result.
 */
package com.jd.vallario.ui.newsletter;

import android.view.View;

import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomEditText;

import validation.EmailValidator;

class NewsletterSubscribeClickListener implements View.OnClickListener {

    /**
     * Package-private so the validation callback can reach the activity, field and button.
     */
    final NewsletterActivity activity;
    final CustomEditText emailField;
    final CustomButton submitButton;

    NewsletterSubscribeClickListener(NewsletterActivity activity, CustomEditText emailField, CustomButton btnSubmitRefund) {
        this.activity = activity;
        this.emailField = emailField;
        this.submitButton = btnSubmitRefund;
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString().trim();

        new EmailValidator(new NewsletterEmailValidationCallback(this, email)).validate(email);
    }
}
