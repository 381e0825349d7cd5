/*
 * Holds a delivery choice as read-only data. isEmpty decides "nothing chosen" from the selection
 * id and method alone; orderId and the message don't count.
 */
package cart;

/**
 * The delivery chosen for a basket or an order line, with the message shown for it.
 */
public class DeliveryInfo {
    private String selectedId;
    private String method;
    private String orderId;
    private Message message;

    public static class Message {
        private String text;

        public String getText() {
            return text;
        }
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getMethod() {
        return method;
    }

    public String getOrderId() {
        return orderId;
    }

    public Message getMessage() {
        return message;
    }

    /** True when no delivery has been chosen. */
    public boolean isEmpty() {
        // Both must be null for an empty answer. For example, an info with only an orderId and a
        // message is empty, while one with a method but no selectedId is not.
        return selectedId == null && method == null;
    }
}
