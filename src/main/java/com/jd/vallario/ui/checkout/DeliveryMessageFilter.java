/*
 * Gathers the delivery messages from a list of order lines into a list with duplicates removed,
 * sorted ignoring case. The constructor and updateOrders both rebuild it through collectMessages.
 */
package com.jd.vallario.ui.checkout;

import cart.DeliveryInfo;
import cart.OrderLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DeliveryMessageFilter {

    private Set<String> uniqueMessages;
    private List<String> messages;
    private List<String> sortedMessages;
    private List<OrderLine>orders;

    public DeliveryMessageFilter(List<OrderLine> orders) {
        this.orders = orders;
        this.messages = new ArrayList<>();
        this.sortedMessages = new ArrayList<>(messages);
        collectMessages();
    }

    private void collectMessages() {
        for (int i = 0; i < orders.size(); i++) {
            OrderLine currentOrder = orders.get(i);
            // Lines with no delivery info, empty info, no message or null message text are
            // skipped.
            if (currentOrder.getDeliveryInfo() == null) continue;
            DeliveryInfo info = currentOrder.getDeliveryInfo();

            if (!info.isEmpty() && info.getMessage() != null) {
                String message = info.getMessage().getText();
                if(message != null ) messages.add(message);
            }
        }
        uniqueMessages = new HashSet<String>(messages);
        // The TreeSet sorts by natural order first, and the stable case-insensitive sort then
        // keeps that order for ties, so {"b", "a", "A"} ends as ["A", "a", "b"].
        TreeSet<String> sortedSet = new TreeSet<>(uniqueMessages);
        sortedMessages = new ArrayList(sortedSet);
        Collections.sort(sortedMessages, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
    }

    public List<String> getSortedMessages() {
        return this.sortedMessages;
    }

    /**
     * A list obtained earlier from getSortedMessages is emptied here, and collectMessages then
     * builds a new one in its place.
     */
    public void updateOrders(List<OrderLine> orders) {
        messages.clear();
        uniqueMessages.clear();
        sortedMessages.clear();
        this.orders = orders;
        collectMessages();
    }
}
