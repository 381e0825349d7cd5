/*
 * Carries the promotion id attached to a basket's prices; the class never sets it itself.
 */
package product;

/**
 * The basket's prices as the checkout passes them along, with the promotion they carry.
 */
public class PriceBreakdown {
    private String promo;

    /** The id of the delivery promotion these prices were worked out with. */
    public String getPromo() {
        return promo;
    }
}
