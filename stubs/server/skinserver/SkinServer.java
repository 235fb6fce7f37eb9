package skinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real server): a small in-memory HTTP server on this
 * machine that answers the paths the app builds from its string resources skins_api,
 * skins_filesapi and skins_jsonapi. Every answer is computed from the Store, which is seeded from
 * seed.tsv beside this file.
 */
public class SkinServer {

    public static final int PORT = 8642;

    /** Answers one request; query and form fields are in params, the raw body in body. */
    public interface Route {
        Response handle(Map<String, String> params, byte[] body, String contentType) throws Exception;
    }

    public static class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response png(byte[] png) {
            return new Response(200, "image/png", png);
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private HttpServer server;

    public SkinServer() {
        store = Store.seeded();
        SubmitRoutes.register(this);
        BrowseRoutes.register(this);
        DetailsRoutes.register(this);
        UserRoutes.register(this);
        SkinJsonRoutes.register(this);
        SettingsRoutes.register(this);
    }

    /** An exact path, such as /api/2.0/partial/list.php. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Every path that starts with prefix, such as /api/static/preview/; the rest is in params as "rest". */
    public void prefixRoute(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    public SkinServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            Route route = routes.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        params.put("rest", path.substring(entry.getKey().length()));
                        route = entry.getValue();
                        break;
                    }
                }
            }
            response = route == null ? Response.notFound() : route.handle(params, body, contentType);
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
