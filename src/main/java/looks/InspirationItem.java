/*
 * Holds one look as read-only data: an id, a title, a Media wrapper around its ImageInfo, and its
 * sku list.
 */
package looks;

import java.util.List;

import media.ImageInfo;

/**
 * One look: its id (also the tag of the looks it leads to), title, picture and the skus it is made
 * of.
 */
public class InspirationItem {
    private String id;
    private String title;
    private Media media;
    private List<String> skus;

    /**
     * Keeps the image one level down, so a look's picture is getMedia().getImage(), and either
     * step may be null.
     */
    public static class Media {
        private ImageInfo image;

        public ImageInfo getImage() {
            return image;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Media getMedia() {
        return media;
    }

    public List<String> getSkus() {
        return skus;
    }
}
