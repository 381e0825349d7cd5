/*
 * Turns an email check result into feedback on the newsletter form, using the activity, email
 * field and submit button held by the listener that created it; a valid address starts the
 * subscription.
 */
package com.jd.vallario.ui.newsletter;

import co.uk.blacks.R;

import views.ViewUtils;

import validation.EmailValidationCallback;

class NewsletterEmailValidationCallback implements EmailValidationCallback {

    final NewsletterSubscribeClickListener listener;
    final String email;


    NewsletterEmailValidationCallback(NewsletterSubscribeClickListener listener, String email) {
        this.listener = listener;
        this.email = email;
    }

    @Override
    public void onInvalidEmail() {
        listener.emailField.setError(listener.activity.getResources().getString(R.string.dialog_customer_details_invalid_email_message));
    }

    @Override
    public void isEmpty() {
        // Focus moves to the field before the error is set, so the cursor sits in the field that
        // needs input.
        listener.emailField.requestFocus();
        listener.emailField.setError(listener.activity.getResources().getString(R.string.dialog_customer_login_no_email_provided_message));
    }

    @Override
    public void isValid() {
        listener.activity.subscribeToNewsletter(email);
        ViewUtils.disable(listener.submitButton);
    }
}
