package com.jd.vallario.ui.orders;

/**
 * The interface On order interaction listener.
 */
public interface OnOrdersInteractionListener {
    /**
     * Callback when an order selected.
     *
     * @param orderNumber the order number
     * @param isGuest     the is guest
     * @param email       the email
     */
    void onOrderSelected(String orderNumber, boolean isGuest, String email);

    /**
     * Callback when loading state was changed.
     *
     * @param isLoading the is loading
     */
    void onLoadingChanged(boolean isLoading);

    /**
     * Callback for orders load completion.
     */
    void onOrdersLoaded();

    /**
     * Callback for search request completion.
     *
     * @param orderNumber the order number
     * @param message     the message
     */
    void onSearchResult(String orderNumber, boolean isGuest, String email, String message);
}
