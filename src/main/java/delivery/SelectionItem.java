/*
 * Holds one postcode delivery choice as read-only data: an id, two texts, a store flag and
 * optional option groups.
 */
package delivery;

import java.util.List;

import product.OptionGroup;

/**
 * One choice the server offers for delivering to a postcode: a delivery method, a store to
 * collect from, or a group of options.
 */
public class SelectionItem {
    private String id;
    private String title;
    private String subtitle;
    private boolean store;
    /**
     * getGroups returns this as it is, possibly null; isGroup treats null and empty the same way.
     */
    private List<OptionGroup> groups;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isStore() {
        return store;
    }

    /** True for an entry that holds a group of options rather than being one. */
    public boolean isGroup() {
        return groups != null && !groups.isEmpty();
    }

    public List<OptionGroup> getGroups() {
        return groups;
    }
}
