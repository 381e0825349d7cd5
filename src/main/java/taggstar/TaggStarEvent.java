/*
 * Immutable event body holding the app id, locale and order. It has no getters, so its fields
 * reach the request only through serialisation.
 */
package taggstar;

/**
 * An ecommerce event for TaggStar: the app, the shopper's locale and the order.
 */
public class TaggStarEvent {
    private final String appId;
    private final String locale;
    private final TaggStarOrder order;

    public TaggStarEvent(String appId, String locale, TaggStarOrder order) {
        this.appId = appId;
        this.locale = locale;
        this.order = order;
    }
}
