package product;

/**
 * The prices a checkout step was shown with.
 */
public class PriceBreakdown {
}
