/*
 * Declares an empty purchase type with no fields or methods of its own.
 */
package purchase;

public class Purchase {
}
