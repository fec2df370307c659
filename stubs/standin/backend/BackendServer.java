/*
 * Stand-in for the app's backend API server, which can't be had here. A small JVM HTTP server
 * (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that serves the paths of ApiInterface that the app
 * calls, reads the same form fields and answers with the JSON shapes that the app's response classes
 * read. All work is done on the in-memory Store; reference data comes from the seed files beside it.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** The credentials that ApiClient hands to BasicAuthInterceptor. */
    static final String AUTH = "Basic " + Base64.getEncoder()
            .encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(StandardCharsets.UTF_8));
    /** The path that ApiClient.BASE_URL ends in; every API path is relative to it. */
    static final String API_ROOT = "/apis/v2/";
    /** Files (treatment-note PDFs, report images) are served under this path. */
    static final String FILES_ROOT = "/files/";

    /** One API path: reads the request's fields and answers a JSON object. */
    public interface Route {
        JsonObject handle(Map<String, String> fields);
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public BackendServer() {
        AccountRoutes.register(this);
        DoctorRoutes.register(this);
        AppointmentRoutes.register(this);
        PaymentRoutes.register(this);
        CallChatRoutes.register(this);
        RecordRoutes.register(this);
        HealthRoutes.register(this);
        FamilyRoutes.register(this);
        SubscriptionRoutes.register(this);
        SettingsRoutes.register(this);
    }

    /** Serves path (relative to the API root, e.g. "user/signin") with route. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port); returns this. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL that the app is to use (the value of the api.base.url system property). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API_ROOT;
    }

    /** The URL at which a file stored with Store.putFile is served. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + FILES_ROOT + name;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES_ROOT)) {
                byte[] file = store.files.get(path.substring(FILES_ROOT.length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/pdf");
                return;
            }
            if (!AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, json(Store.fail(401, "Unauthorized")), "application/json");
                return;
            }
            Route route = path.startsWith(API_ROOT) ? routes.get(path.substring(API_ROOT.length())) : null;
            if (route == null) {
                send(ex, 404, json(Store.fail(404, "Not found")), "application/json");
                return;
            }
            Map<String, String> fields = parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                fields.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonObject answer;
            synchronized (store) {
                answer = route.handle(fields);
            }
            // An answer may carry the HTTP code it is to be sent with (error bodies the app parses).
            int code = answer.has("http_code") ? answer.remove("http_code").getAsInt() : 200;
            send(ex, code, json(answer), "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, json(Store.fail(500, String.valueOf(e.getMessage()))), "application/json");
        }
    }

    private byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(key, value);
        }
        return fields;
    }

    /** Starts the stand-in on the port given (default 8089) and keeps it running. */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in at " + s.baseUrl());
    }
}
