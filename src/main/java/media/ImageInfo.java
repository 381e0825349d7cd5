/*
 * Holds an image URL and the size query that sits within it, both read-only.
 */
package media;

/**
 * An image's URL and the query part of it that carries its size (e.g. "w=720").
 */
public class ImageInfo {
    private String url;
    private String query;

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }
}
