/*
 * Collects an order number and an email, last name and postcode for a guest order. It hands them
 * to GuestOrderTrackingPresenter, which is built over the app's order tracking repository. The
 * presenter answers through showTrackingResult, showError and resetForm. The result and error
 * texts are shown one at a time, each hiding the other.
 */
package com.jd.vallario.ui.orders.guestordertracking;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.AppContext;
import co.uk.blacks.R;
import session.RequestContext;

/**
 * The guest order tracking screen: an order number and a contact detail find a guest's order.
 */
public class GuestOrderTrackingActivity extends AppCompatActivity implements GuestOrderTrackingContract$View {
    private GuestOrderTrackingContract$Presenter presenter;
    private EditText orderNumberInput;
    private EditText emailInput;
    private EditText lastNameInput;
    private EditText postcodeInput;
    private TextView errorText;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_order_tracking);
        orderNumberInput = findViewById(R.id.guest_order_number_input);
        emailInput = findViewById(R.id.guest_order_email_input);
        lastNameInput = findViewById(R.id.guest_order_last_name_input);
        postcodeInput = findViewById(R.id.guest_order_postcode_input);
        errorText = findViewById(R.id.guest_order_error_text);
        resultText = findViewById(R.id.guest_order_result_text);
        // The presenter object is not kept here. The field is set only through setPresenter, which
        // must have run before start() and the button clicks use it.
        new GuestOrderTrackingPresenter(this, ((AppContext) getApplication()).getOrderTrackingRepository());
        // The inputs are read at click time, so each press sends the fields' current contents.
        findViewById(R.id.guest_order_track_button).setOnClickListener(v -> presenter.trackGuestOrder(
                new RequestContext(this), text(orderNumberInput), text(emailInput), text(lastNameInput),
                text(postcodeInput)));
        findViewById(R.id.guest_order_reset_button).setOnClickListener(v -> presenter.onResetClicked());
        presenter.start();
    }

    private static String text(EditText input) {
        // Leading and trailing spaces are dropped, so " AB123 " becomes "AB123" and a field of
        // spaces becomes empty.
        return input.getText().toString().trim();
    }

    @Override
    public void setPresenter(GuestOrderTrackingContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTrackingResult(String orderNumber, String email, String lastName) {
        errorText.setVisibility(View.GONE);
        // The email is used when it is given; with email "" and last name "Smith" the result names
        // "Smith".
        String contact = email == null || email.isEmpty() ? lastName : email;
        resultText.setText(getString(R.string.guest_order_tracking_result, orderNumber, contact));
        resultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int resId) {
        resultText.setVisibility(View.GONE);
        // Only two texts exist: a code of 6 shows the missing-order-number text, and any other
        // value shows the missing-contact text.
        errorText.setText(resId == 6 ? R.string.guest_order_tracking_missing_order_number
                : R.string.guest_order_tracking_missing_contact);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetForm() {
        // Clears every input and hides both messages.
        orderNumberInput.setText("");
        emailInput.setText("");
        lastNameInput.setText("");
        postcodeInput.setText("");
        errorText.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
    }
}
