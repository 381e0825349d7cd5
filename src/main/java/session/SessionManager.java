/*
 * Singleton holding one session-in-progress flag. The flag is false until setSessionActive is
 * first called, and each call replaces the previous value.
 */
package session;

/**
 * The app-wide flag of a shopping session in progress (a checkout not yet completed).
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private boolean sessionActive;

    private SessionManager() {}

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }
}
