/*
 * Declares an empty promotion type with no fields or methods of its own.
 */
package promotion;

public class Promotion {
}
