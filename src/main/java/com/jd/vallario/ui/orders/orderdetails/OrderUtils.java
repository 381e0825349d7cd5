/*
 * Builds display text for a placed order. INSTANCE is the one shared object, since the constructor
 * is private.
 */
package com.jd.vallario.ui.orders.orderdetails;

import android.content.Context;

import orders.OrderDetails;

import co.uk.blacks.R;

import cart.OrderItem;

/**
 * Texts shown for a placed order.
 */
public final class OrderUtils {
    public static final OrderUtils INSTANCE = new OrderUtils();

    private OrderUtils() {}

    /** One line with the order's status, the number of items ordered (each line's quantity) and its number. */
    public String buildSummary(Context context, OrderDetails orderDetails, String orderNumber) {
        // Counts units, not lines: quantities 2 and 1 give 3, which picks the plural form and
        // fills the second placeholder. An order with no items gives 0.
        int count = 0;
        for (OrderItem item : orderDetails.getItems()) {
            count += item.getQuantity();
        }
        return context.getResources().getQuantityString(R.plurals.order_confirmation_summary, count,
                orderDetails.getStatus(), count, orderNumber);
    }
}
