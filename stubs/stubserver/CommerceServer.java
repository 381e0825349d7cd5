package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

/**
 * A stand-in for the app's commerce back end: a small HTTP server on this machine (JDK
 * com.sun.net.httpserver) whose areas (Routes classes, listed in AREAS) answer from their own
 * in-memory data, loaded at start from stubs/stubserver/data/&lt;area&gt;.json. Every request that
 * arrives is recorded for tests. Requests are handled one at a time.
 */
public final class CommerceServer {
    public static final Gson GSON = new Gson();

    /** The registration point: one line per area. */
    static final List<Supplier<Routes>> AREAS = Arrays.asList(
            AuthRoutes::new,
            BasketRoutes::new,
            LookRoutes::new,
            NewsletterRoutes::new,
            CheckoutRoutes::new,
            GiftCardRoutes::new,
            OrderRoutes::new,
            ProductRoutes::new,
            ModalRoutes::new);

    /** Answers one request. */
    public interface Handler {
        Reply handle(ServerRequest request) throws Exception;
    }

    /** Checks a request before a guarded route takes it: null lets it through, else the refusal. */
    public interface Guard {
        Reply check(ServerRequest request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final boolean guarded;

        Route(String method, String pattern, Handler handler, boolean guarded) {
            this.method = method;
            this.segments = trim(pattern).split("/");
            this.handler = handler;
            this.guarded = guarded;
        }

        Map<String, String> match(String path) {
            String[] parts = trim(path).split("/");
            if (parts.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1),
                            URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8));
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }

        static String trim(String path) {
            return path.replaceAll("^/+|/+$", "");
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Routes> areas = new ArrayList<>();
    private final List<ServerRequest> requests = new ArrayList<>();
    private Guard guard = request -> null;

    private CommerceServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on this machine's loopback address; port 0 takes a free port. */
    public static CommerceServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CommerceServer server = new CommerceServer(http);
        for (Supplier<Routes> area : AREAS) {
            Routes routes = area.get();
            server.areas.add(routes);
            routes.register(server);
        }
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests that have arrived, oldest first. */
    public synchronized List<ServerRequest> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    /** A route that passes the guard (the commerce API's checks); {name} segments are path parameters. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, true));
    }

    public void get(String pattern, Handler handler) {
        route("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        route("POST", pattern, handler);
    }

    /** A route that skips the guard (for callers that are not the app's API client). */
    public void openRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, false));
    }

    public void guard(Guard guard) {
        this.guard = guard;
    }

    /** This server's area of the given class, through which another area reaches its state; null before it starts. */
    public <T extends Routes> T area(Class<T> type) {
        for (Routes area : areas) {
            if (type.isInstance(area)) return type.cast(area);
        }
        return null;
    }

    /** An area's data file, stubs/stubserver/data/&lt;area&gt;.json, found from the working directory up. */
    public JsonObject data(String area) {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/stubserver/data/" + area + ".json");
            if (Files.exists(file)) {
                try {
                    return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No data file for area " + area);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(exchange.getRequestHeaders());
            ServerRequest request = new ServerRequest(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), headers,
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                requests.add(request);
                reply = dispatch(request);
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(ServerRequest request) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(request.path);
            if (params == null) continue;
            pathKnown = true;
            if (!route.method.equals(request.method)) continue;
            request.params.putAll(params);
            Reply refused = route.guarded ? guard.check(request) : null;
            return refused != null ? refused : route.handler.handle(request);
        }
        return Reply.error(pathKnown ? 405 : 404, "No route for " + request);
    }

    /** Runs the server until stopped: CommerceServer [port], 8080 by default. */
    public static void main(String[] args) throws IOException {
        CommerceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Commerce stand-in server at " + server.url());
    }
}
