/*
 * Robolectric tests of the network stack the app object builds, run against the ServerTest server,
 * which records each request it receives. The first test follows one getLooks call through the
 * header interceptors and the token fetch with retry, then checks that a second call reuses the
 * token. The second test checks that a refused token request leaves the 401 as the answer. reset
 * clears the recorded requests, the locale and the client secret property so that no test leaks
 * into the next.
 */
package com.vallario.data.di;

import com.vallario.data.common.NetworkRequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.AppContext;
import app.ServerTest;
import stubserver.ServerRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest extends ServerTest {
    @After
    public void reset() {
        server.clearRequests();
        NetworkRequestHelper.INSTANCE.setLocale(null);
        System.clearProperty("commerce.clientSecret");
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    @Test
    public void serviceRequestPassesInterceptorsAndAuthenticator() throws Exception {
        NetworkRequestHelper.INSTANCE.setLocale("en_GB");
        assertEquals(200, app().getGetTheLookService().getLooks(null).execute().code());

        List<ServerRequest> arrived = server.requests();
        // One call makes three requests. The first GET carries no token, the authenticator fetches
        // one with POST /oauth/token, and the GET is repeated with it.
        assertEquals("[GET /looks, POST /oauth/token, GET /looks]", arrived.toString());
        ServerRequest first = arrived.get(0);
        // The interceptors add these headers before any token exists: the app key, the locale set
        // above, and a Hawk authorization for id local-app.
        assertEquals("local-app-key", first.header("X-Api-Key"));
        assertEquals("en_GB", first.header("Accept-Language"));
        assertTrue(first.header("X-Hawk-Authorization").startsWith("Hawk id=\"local-app\""));
        assertNull(first.header("Authorization"));
        String bearer = arrived.get(2).header("Authorization");
        assertTrue(bearer.startsWith("Bearer "));

        // The next request carries the token from the start: one request, no 401.
        assertEquals(200, app().getGetTheLookService().getLooks(null).execute().code());
        // Only one more request arrives, 4 in all, and it carries the same bearer value as the
        // repeated GET.
        assertEquals(4, server.requests().size());
        assertEquals(bearer, server.requests().get(3).header("Authorization"));
        // Request logging is on: the line "--> GET <server>looks" is written under the OkHttp tag.
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream()
                .anyMatch(log -> log.msg.equals("--> GET " + server.url() + "looks")));
    }

    @Test
    public void refusedTokenRequestLeavesThe401() throws Exception {
        // With a wrong secret the token request is refused, no repeated GET follows, and the first
        // 401 is what the call returns.
        System.setProperty("commerce.clientSecret", "wrong");
        assertEquals(401, app().getGetTheLookService().getLooks(null).execute().code());
        assertEquals("[GET /looks, POST /oauth/token]", server.requests().toString());
    }
}
