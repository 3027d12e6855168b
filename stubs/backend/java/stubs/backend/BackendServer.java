package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server (not the real service): a small HTTP server on this
 * machine that answers every path of the app's service interfaces from its own data file
 * (stubs/backend/data.json), kept and changed in memory. Each area registers its paths in a
 * Routes class; a route returns the data of a {"code":100,"message","data"} envelope, or
 * byte[] for a plain download, or throws Failure for an error envelope.
 */
public class BackendServer {

    public interface Route {
        Object handle(Map<String, String> query, String body) throws Exception;
    }

    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public BackendServer() throws IOException {
        this(new File("stubs/backend/data.json"));
    }

    public BackendServer(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text).getAsJsonObject();
        registerAll();
    }

    private void registerAll() {
        BookRoutes.register(this);
        MainRoutes.register(this);
        CheckInRoutes.register(this);
        PayRoutes.register(this);
        BatchRoutes.register(this);
        LoadingRoutes.register(this);
        YuTangRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    /**
     * Starts on the given port (0 for a free one) and returns the base address.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        Route route = routes.get(exchange.getRequestURI().getPath());
        if (route == null) {
            status = 404;
            out = ("no route " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject envelope = new JsonObject();
            try {
                Object result;
                synchronized (this) {
                    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                    String body = readBody(exchange);
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                        query.putAll(parseQuery(body));
                    }
                    result = route.handle(query, body);
                }
                if (result instanceof byte[]) {
                    type = "application/octet-stream";
                    envelope = null;
                    out = (byte[]) result;
                } else {
                    envelope.addProperty("code", 100);
                    envelope.addProperty("message", "ok");
                    envelope.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                    out = null;
                }
            } catch (Failure f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("message", f.getMessage());
                out = null;
            } catch (Exception e) {
                status = 500;
                envelope = null;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            if (envelope != null) {
                out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.length() == 0) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println("backend stand-in at " + new BackendServer().start(port));
    }
}
