/*
 * An empty class in the orders package, with no fields or methods.
 */
package orders;

public class OrderSummary {
}
