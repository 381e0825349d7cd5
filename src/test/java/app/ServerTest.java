/*
 * Base class that starts the CommerceServer once before a test class's tests and stops it
 * afterwards, sharing it through a static field. requests filters the server's recorded requests
 * with a prefix match on the path, so a shorter path also selects the longer paths under it.
 */
package app;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.CommerceServer;
import stubserver.ServerRequest;

/**
 * A test class whose app talks to the stand-in server: it runs in-process on a free port for the
 * class, the app's base-URL setting pointed at it before Robolectric creates the Application.
 */
public abstract class ServerTest {
    protected static CommerceServer server;

    @BeforeClass
    public static void startCommerceServer() throws Exception {
        // Goes through StartScreen.startServer so the base-URL setting is in place before
        // Robolectric creates the Application.
        server = StartScreen.startServer();
    }

    @AfterClass
    public static void stopCommerceServer() {
        server.stop();
    }

    /** The requests the server got whose path starts with this one, oldest first. */
    protected static List<ServerRequest> requests(String path) {
        return server.requests().stream().filter(r -> r.path.startsWith(path)).collect(Collectors.toList());
    }
}
