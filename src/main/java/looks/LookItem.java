/*
 * Holds one product sku for a look's add-to-bag request.
 */
package looks;

/**
 * One product of a look, as sent when the look is added to the bag.
 */
public class LookItem {
    private String sku;
}
