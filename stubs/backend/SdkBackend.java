/*
 * Stand-in for the SDK's backend server, which this machine can't reach. It serves HTTPS on
 * 127.0.0.1 (a free port) with the self-signed certificate in stubs/backend.p12, inside the
 * process that starts it, and works from the data files in its data folder (by default
 * stubs/backend/data), read on every request:
 *   GET  /api/versions2.json          the versions document (versions2.json)
 *   POST /api/ad                      an ad for the request's unitID from the inventory
 *                                     (inventory.json), or an error object
 *   POST /event                       an analytics event; needs a Basic Authorization header
 *   POST /api/mediation               registers a mediated request (id, unitID, networkName)
 *   POST /api/view, /api/click        a view or click of a registered request id
 *   GET  /track/view, /track/click    tracking of an ad it answered (?requestID=...)
 * It records every request it receives (received) so a run can read them. pointSdkHere sets
 * the setting the SDK reads its base address from.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SdkBackend {
    /**
     * One request as the server received it.
     */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final String query;
        public final String authorization;
        public final String body;

        Exchange(String method, String path, String query, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.authorization = authorization;
            this.body = body;
        }
    }

    private final Path dataDir;
    private final HttpsServer server;
    private final List<Exchange> exchanges = new CopyOnWriteArrayList<>();
    private final Set<String> answeredRequests = ConcurrentHashMap.newKeySet();
    private final Set<String> registeredRequests = ConcurrentHashMap.newKeySet();

    public SdkBackend(Path dataDir) throws Exception {
        this.dataDir = dataDir;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backend.p12")) {
            keyStore.load(in, "backend".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "backend".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on the default data folder.
     */
    public static SdkBackend start() throws Exception {
        return start(Paths.get("stubs/backend/data"));
    }

    public static SdkBackend start(Path dataDir) throws Exception {
        SdkBackend backend = new SdkBackend(dataDir);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public SdkBackend pointSdkHere() {
        System.setProperty("dortanex.endpoint", url());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The requests received so far on a path, oldest first.
     */
    public List<Exchange> received(String path) {
        List<Exchange> result = new ArrayList<>();
        for (Exchange exchange : exchanges) {
            if (exchange.path.equals(path)) result.add(exchange);
        }
        return result;
    }

    private void handle(HttpExchange http) throws IOException {
        String body;
        try (InputStream in = http.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = http.getRequestURI().getPath();
        String query = http.getRequestURI().getQuery();
        String authorization = http.getRequestHeaders().getFirst("Authorization");
        exchanges.add(new Exchange(http.getRequestMethod(), path, query, authorization, body));
        try {
            String post = "POST".equals(http.getRequestMethod()) ? path : "";
            String get = "GET".equals(http.getRequestMethod()) ? path : "";
            if (get.equals("/api/versions2.json")) {
                Path versions = dataDir.resolve("versions2.json");
                if (Files.exists(versions)) respond(http, 200, Files.readString(versions));
                else respond(http, 500, "Versions are not available");
            } else if (post.equals("/api/ad")) {
                respond(http, 200, answerAd(new JSONObject(body)).toString());
            } else if (post.equals("/event")) {
                boolean basic = authorization != null && authorization.startsWith("Basic ") && authorization.length() > 6;
                if (!basic) respond(http, 401, "Unauthorized");
                else if (!new JSONObject(body).has("event")) respond(http, 400, "No event name");
                else respond(http, 200, "{}");
            } else if (post.equals("/api/mediation")) {
                JSONObject json = new JSONObject(body);
                if (json.has("id") && json.has("unitID") && json.has("networkName")) {
                    registeredRequests.add(json.getString("id"));
                    respond(http, 200, "{}");
                } else {
                    respond(http, 400, "Missing id, unitID or networkName");
                }
            } else if (post.equals("/api/view") || post.equals("/api/click")) {
                boolean known = registeredRequests.contains(new JSONObject(body).optString("id"));
                respond(http, known ? 200 : 404, known ? "{}" : "Unknown id");
            } else if (get.equals("/track/view") || get.equals("/track/click")) {
                boolean known = query != null && answeredRequests.contains(query.replace("requestID=", ""));
                respond(http, known ? 200 : 404, known ? "{}" : "Unknown requestID");
            } else {
                respond(http, 404, "Not found");
            }
        } catch (JSONException e) {
            respond(http, 400, "Bad JSON: " + e.getMessage());
        }
    }

    /**
     * The inventory's unit for the request's unitID as an ad answer with fresh request ids and
     * tracking URLs on this server; an unknown unit or a missing pubID gives an error object.
     */
    private JSONObject answerAd(JSONObject request) throws IOException, JSONException {
        String requestID = UUID.randomUUID().toString();
        String unitID = request.optString("unitID");
        JSONObject answer = new JSONObject()
                .put("requestID", requestID)
                .put("drumRequestID", request.optString("drumRequestID", UUID.randomUUID().toString()))
                .put("unitID", unitID);
        JSONObject units = new JSONObject(Files.readString(dataDir.resolve("inventory.json"))).getJSONObject("units");
        JSONObject unit = units.optJSONObject(unitID);
        if (request.optString("pubID").isEmpty()) {
            return answer.put("error", new JSONObject().put("message", "Missing pubID"));
        }
        if (unit == null) {
            return answer.put("error", new JSONObject().put("message", "Unknown unitID: " + unitID));
        }
        answeredRequests.add(requestID);
        return answer
                .put("adType", unit.getInt("type"))
                .put("creativeType", unit.getString("creative"))
                .put("adm", unit.getString("markup").replace("{base}", url()))
                .put("price", unit.getDouble("price"))
                .put("currency", unit.getString("currency"))
                .put("network", unit.getString("network"))
                .put("trackingUrl", url() + "/track/view?requestID=" + requestID)
                .put("clickTrackingUrl", url() + "/track/click?requestID=" + requestID);
    }

    private static void respond(HttpExchange http, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        http.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }
}
