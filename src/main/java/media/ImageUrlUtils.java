/*
 * Splits a URL around its size value and rebuilds it with another width and an optional height
 * parameter; the output of getUrlParts is the input of buildUrl.
 */
package media;

/**
 * Rewrites an image URL for the size a list shows it at. The URL carries its default size value
 * (e.g. ".../look.png?w=720"); the parts are the text before and after that value.
 */
public final class ImageUrlUtils {
    private ImageUrlUtils() {}

    /** The URL split around the last occurrence of the size value; the whole URL alone if absent. */
    public static String[] getUrlParts(String url, String value) {
        // lastIndexOf picks the final occurrence, so the same digits earlier in the path stay
        // untouched.
        int at = value == null || value.isEmpty() ? -1 : url.lastIndexOf(value);
        if (at < 0) {
            return new String[]{url};
        }
        return new String[]{url.substring(0, at), url.substring(at + value.length())};
    }

    /**
     * Puts the width in place of the default value (kept when width is 0) and adds the height as
     * an "h" parameter when it is not 0.
     */
    public static String buildUrl(String value, String[] parts, int width, int height) {
        // With ".../look.png?w=720" and value "720", width 360 and height 480 give
        // ".../look.png?w=360&h=480". A one-part array keeps the URL and only adds the height.
        String url = parts.length < 2 ? parts[0] : parts[0] + (width > 0 ? String.valueOf(width) : value) + parts[1];
        if (height > 0) {
            url += (url.contains("?") ? "&" : "?") + "h=" + height;
        }
        return url;
    }
}
