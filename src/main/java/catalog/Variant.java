/*
 * An empty class with no fields or methods; its instances carry no state.
 */
package catalog;

public class Variant {
}
