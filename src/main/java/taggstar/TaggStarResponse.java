/*
 * Holds a single event count parsed from TaggStar's answer, with no accessor.
 */
package taggstar;

/**
 * TaggStar's answer to an event: how many events it holds for the key.
 */
public class TaggStarResponse {
    private int events;
}
