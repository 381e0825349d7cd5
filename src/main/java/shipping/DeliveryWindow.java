/*
 * Holds a delivery window's start and end as unparsed strings, so callers must parse them before
 * comparing times.
 */
package shipping;

/**
 * The time window of a basket's chosen delivery, as ISO-8601 date-times.
 */
public class DeliveryWindow {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
