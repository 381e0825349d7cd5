/*
 * Holds one static helper that puts the given string on the given TextView.
 */
package adapters;

import android.widget.TextView;

/**
 * Sets bound text on text views.
 */
public class TextBindingAdapter {
    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
