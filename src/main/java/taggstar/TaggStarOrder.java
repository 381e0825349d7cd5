/*
 * Immutable order body holding the total as a double, the order id, the email and the items. The
 * items list is stored as passed, not copied, so later changes to that list show in the event.
 */
package taggstar;

import java.util.List;

/**
 * A placed order as TaggStar receives it.
 */
public class TaggStarOrder {
    private final double total;
    private final String orderId;
    private final String email;
    private final List<TaggStarOrderItem> items;

    public TaggStarOrder(double total, String orderId, String email, List<TaggStarOrderItem> items) {
        this.total = total;
        this.orderId = orderId;
        this.email = email;
        this.items = items;
    }
}
