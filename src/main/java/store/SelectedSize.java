/*
 * An empty class in the store package, with no members.
 */
package store;

public class SelectedSize {
}
