/*
 * The id passed is the tapped InspirationItem's id.
 */
package looks;

/**
 * Told which look was tapped.
 */
public interface InspirationClickListener {
    void onInspirationClicked(String id);
}
