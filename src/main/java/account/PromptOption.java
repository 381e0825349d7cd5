/*
 * Holds one action string, read only through its getter.
 */
package account;

/**
 * What choosing an address suggestion does next: "refine" it further or "select" it.
 */
public class PromptOption {
    private String action;

    public String getAction() {
        return action;
    }
}
