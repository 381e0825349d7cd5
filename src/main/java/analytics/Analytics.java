/*
 * Static helpers that write one info line per checkout event under the tag Analytics; the private
 * constructor stops instances.
 */
package analytics;

import android.util.Log;

import delivery.SelectionItem;

import cart.AddToBagResponse;

import java.util.List;

/**
 * Records the checkout's events to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {}

    /** The basket reached checkout, with the delivery choices offered for it. */
    public static void logBasket(AddToBagResponse basket, List<SelectionItem> deliveryItems) {
        // Handles null: a null basket logs basket=null and a null list logs delivery_choices=0.
        Log.i(TAG, "checkout_basket basket=" + (basket == null ? null : basket.getId())
                + " delivery_choices=" + (deliveryItems == null ? 0 : deliveryItems.size()));
    }

    /** The shopper went on to payment. */
    public static void logStep() {
        Log.i(TAG, "checkout_step payment");
    }

    /** The shopper switched between the delivery and billing address. */
    public static void logToggle(boolean delivery) {
        Log.i(TAG, "checkout_toggle " + side(delivery));
    }

    /** An address was chosen (a suggestion's id) or entered by hand (null). */
    public static void logAddress(boolean delivery, String suggestionId) {
        // With delivery true and a null id, the line reads checkout_address delivery manual.
        Log.i(TAG, "checkout_address " + side(delivery) + (suggestionId == null ? " manual" : " suggestion=" + suggestionId));
    }

    /** The shopper chose to add a new address. */
    public static void logSelection(boolean delivery) {
        Log.i(TAG, "checkout_new_address " + side(delivery));
    }

    /**
     * Turns the boolean every method takes into the side named in the log line.
     */
    private static String side(boolean delivery) {
        return delivery ? "delivery" : "billing";
    }
}
