/*
 * Holds only the bank page's redirect URL, read-only.
 */
package ideal;

/**
 * An iDEAL payment session: the bank page the shopper is sent to.
 */
public class WalletInfo {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
