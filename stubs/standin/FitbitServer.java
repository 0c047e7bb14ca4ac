// Stand-in for the Fitbit Web API (authorisation, tokens, body logs), which can't be had here: a
// small HTTP server on loopback (the JDK's). start() points FitbitUtils' settings at it; approve()
// is the user allowing access in the browser. Tokens expire after lifetime seconds.
package standin;

import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FitbitServer {
    private static HttpServer server;
    /** Codes given and not yet exchanged: code to client id. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Tokens given and not revoked: access token to its expiry (ms). */
    public static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    public static final List<String> revoked = new ArrayList<>();
    /** Logs per access token: "weight=..&date=..&time=.." or "fat=..". */
    public static final Map<String, List<String>> logs = new ConcurrentHashMap<>();
    public static volatile long lifetime = 28800;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", FitbitServer::handle);
            server.start();
        }
        FitbitUtils.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        FitbitUtils.AUTH_URL = FitbitUtils.API_URL + "oauth2/authorize";
    }

    public static void reset() {
        codes.clear(); tokens.clear(); logs.clear(); revoked.clear(); lifetime = 28800;
    }

    /** The user allows access on the authorisation page: returns the redirect with its code. */
    public static String approve(String authUrl) throws IOException {
        Map<String, String> q = form(URI.create(authUrl).getRawQuery());
        if (!"code".equals(q.get("response_type"))) throw new IOException("response_type");
        String code = UUID.randomUUID().toString();
        codes.put(code, q.get("client_id"));
        return q.get("redirect_uri") + "?code=" + code;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> f = form(body);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String bearer = auth == null ? null : auth.replaceFirst("^Bearer ", "");
        // Only the authorization_code grant is accepted, so a refresh_token exchange gets
        // invalid_grant here, while Fitbit's token endpoint also accepts refresh tokens.
        if (path.equals("/oauth2/token")) {
            String client = codes.remove(String.valueOf(f.get("code")));
            if (client == null || !client.equals(f.get("client_id")) || !"authorization_code".equals(f.get("grant_type"))) {
                send(ex, 400, "{\"errors\":[{\"errorType\":\"invalid_grant\"}]}");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, System.currentTimeMillis() + lifetime * 1000);
            send(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":" + lifetime + ",\"refresh_token\":\""
                    + UUID.randomUUID() + "\",\"token_type\":\"Bearer\",\"user_id\":\"" + token.substring(0, 6) + "\"}");
        } else if (path.equals("/oauth2/revoke")) {
            if (tokens.remove(String.valueOf(f.get("token"))) != null) revoked.add(f.get("token"));
            send(ex, 200, "{}");
        } else if (!live(bearer)) {
            send(ex, 401, "{\"errors\":[{\"errorType\":\"" + (tokens.containsKey(String.valueOf(bearer)) ? "expired_token" : "invalid_token") + "\"}]}");
        } else if (path.equals("/1.1/oauth2/introspect")) {
            send(ex, 200, "{\"active\":" + live(f.get("token")) + "}");
        } else if (path.matches("/1/user/-/body/log/(weight|fat)\\.json")) {
            logs.computeIfAbsent(bearer, k -> new ArrayList<>()).add(body);
            // Answers 201 with an empty object, whereas Fitbit returns the created log entry as
            // JSON.
            send(ex, 201, "{}");
        } else {
            send(ex, 404, "{}");
        }
    }

    private static boolean live(String token) {
        Long expiry = token == null ? null : tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
