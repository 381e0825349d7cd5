/*
 * Declares an empty shop type with no fields or methods of its own.
 */
package retail;

public class Shop {
}
