/*
 * Singleton whose token is looked up afresh on every call. The token comes from the application's
 * look service's current basket, read through RequestBuilder.getToken, so it is null while no
 * basket is held.
 */
package session;

import app.AppContext;

/**
 * The shopper's session with the commerce server: its token is that of the basket being checked out.
 */
public class Session {
    private static final Session INSTANCE = new Session();

    public static Session getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return RequestBuilder.getInstance().getToken(((AppContext) AppContext.get()).getLookService().getBasket());
    }
}
