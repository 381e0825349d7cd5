package com.jd.vallario.ui.orders.guestordertracking;

import validation.ValidationUtils;

import session.UserContext;

import orders.OrderTrackingRepository;

/**
 * <h1>GuestOrderTrackingPresenter</h1>
 * <p>
 *   Guest order tracking screen presenter
 * </p>
 */
public class GuestOrderTrackingPresenter implements GuestOrderTrackingContract$Presenter {
    private GuestOrderTrackingContract$View view;
    private OrderTrackingRepository repository;

    /**
     * Instantiates a new GuestOrderTrackingPresenter
     *
     * @param view The view
     * @param repository The repository
     */
    public GuestOrderTrackingPresenter(GuestOrderTrackingContract$View view,
                                       OrderTrackingRepository repository) {
        this.view = view;
        this.repository = repository;

        view.setPresenter(this);
    }

    /**
     * Triggers a tracking of the specified guest order.
     *
     * @param userContext User context
     * @param orderNumber Order number
     * @param email Email address
     * @param lastName Last name
     * @param postCode Post code
     */
    @Override
    public void trackGuestOrder(UserContext userContext, String orderNumber,
                                String email, String lastName, String postCode) {
        // The order number is checked first, so when every field is empty only error 6 is shown.
        if (orderNumber == null || orderNumber.isEmpty() == true) {
            // Error code for a missing order number
            this.view.showError(6);
            return;
        }

        // The email must pass validation, while a last name only has to be non-empty.
        boolean isEmailValid = ValidationUtils.isValid(email);
        boolean isLastNameEntered = (lastName != null && lastName.isEmpty() == false);

        // For example, email "abc" with an empty last name gives error 11, but the same email with
        // any non-empty last name passes.
        if (isEmailValid == false && isLastNameEntered == false) {
            // Error code for missing contact details
            this.view.showError(11);
            return;
        }

        this.view.showTrackingResult(orderNumber, email, lastName);
    }

    /**
     * Performed on guest order tracking reset.
     */
    @Override
    public void onResetClicked() {
        this.view.resetForm();
    }

    @Override
    public void start() {}
}
