/*
 * Immutable line of a TaggStar order, with its price as a double, its quantity and its name all
 * set once in the constructor and no getters.
 */
package taggstar;

/**
 * One item of an order sent to TaggStar.
 */
public class TaggStarOrderItem {
    private final double price;
    private final int quantity;
    private final String name;

    public TaggStarOrderItem(double price, int quantity, String name) {
        this.price = price;
        this.quantity = quantity;
        this.name = name;
    }
}
