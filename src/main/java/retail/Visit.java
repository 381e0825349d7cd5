/*
 * Declares an empty visit type with no fields or methods of its own.
 */
package retail;

public class Visit {
}
