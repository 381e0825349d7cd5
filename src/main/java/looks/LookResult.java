/*
 * Holds one page of looks together with the overall total, which TagCallback receives alongside
 * the list.
 */
package looks;

import java.util.List;

/**
 * A page of looks from the server, and how many looks there are in all.
 */
public class LookResult {
    private int total;
    private List<InspirationItem> looks;

    public int getTotal() {
        return total;
    }

    public List<InspirationItem> getLooks() {
        return looks;
    }
}
