// Stand-in for the app's account, device and update servers (weighcloud), which can't be had here:
// a small HTTP server on loopback (the JDK's), started by a run, doing the real work with what it
// is sent. Point the app at it with CloudServer.start(), which sets StringConstant's server settings.
package standin;

import com.raltazo.iweight.utils.StringConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {
    private static HttpServer server;

    /** Accounts: e-mail to password. */
    public static final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Reset codes "mailed" to each address. */
    public static final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    /** Each account's user list as uploaded (the app's own format). */
    public static final Map<String, String> userLists = new ConcurrentHashMap<>();
    /** Users deleted: "email/name". */
    public static final List<String> deletedUsers = Collections.synchronizedList(new ArrayList<>());
    /** Measurements deleted: "email/user/date/time". */
    public static final List<String> deletedData = Collections.synchronizedList(new ArrayList<>());
    /** Feedback, DID registrations and activations, each as its form. */
    public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> companyRelations = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> activations = Collections.synchronizedList(new ArrayList<>());
    /** Pages of each scale model by DID: {startPage, aboutUs}. */
    public static final Map<String, String[]> didPages = new ConcurrentHashMap<>();
    /** The scale check switch by device name (absent: 1, the check is enforced). */
    public static final Map<String, Integer> authSwitch = new ConcurrentHashMap<>();
    /** Published update: version, notes and apk (null: nothing published). */
    public static volatile int updateVerCode;
    public static volatile String updateVerName;
    public static volatile List<String> updateNotes = new ArrayList<>();
    public static volatile byte[] updateApk;
    /** Pages under the community path, by file name. */
    public static final Map<String, String> pages = new ConcurrentHashMap<>();

    /** Starts the server on a free loopback port and points the app's settings at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", CloudServer::handle);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        StringConstant.URL_SERVER = base;
        StringConstant.URL_SERVER_HTTPS = base;
        StringConstant.URL_UPDATE_SERVER = base + "apkUpdate/";
        StringConstant.PullMessageOfPackage_Remote = base + "community/";
        StringConstant.PullMessageOfPackage_Remote_en = base + "community_en/";
        return base;
    }

    /** Forgets everything that was stored. */
    public static void reset() {
        accounts.clear(); resetCodes.clear(); userLists.clear(); deletedUsers.clear(); deletedData.clear();
        feedback.clear(); companyRelations.clear(); activations.clear(); didPages.clear(); authSwitch.clear();
        pages.clear(); updateVerCode = 0; updateVerName = null; updateNotes = new ArrayList<>(); updateApk = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parse(ex);
        String email = form.get("emailaddress");
        try {
            if (path.endsWith("/userinfo/register")) {
                boolean isNew = accounts.putIfAbsent(form.get("emailAddress"), form.get("passWord")) == null;
                send(ex, 200, isNew ? "1" : "0");
            } else if (path.endsWith("/userinfo/login")) {
                String pwd = accounts.get(email);
                send(ex, 200, pwd == null ? "notreg" : pwd.equals(form.get("password")) ? "success" : "failed");
            } else if (path.endsWith("/weightuser/getWeiUserList")) {
                userLists.put(email, form.get("list"));
                send(ex, 200, form.get("list"));
            } else if (path.endsWith("/weightuser/deleteInfo/")) {
                String list = userLists.get(email);
                boolean known = list != null && list.contains("\"username\":\"" + form.get("username") + "\"");
                deletedUsers.add(email + "/" + form.get("username"));
                send(ex, 200, known ? "success" : "none");
            } else if (path.endsWith("/weightdata/deleteSingleData")) {
                boolean known = accounts.containsKey(email);
                if (known) {
                    deletedData.add(email + "/" + form.get("username") + "/" + form.get("date") + "/" + form.get("time"));
                }
                send(ex, known ? 200 : 404, known ? "success" : "");
            } else if (path.endsWith("/user/feedback")) {
                feedback.add(form);
                send(ex, 200, "success");
            } else if (path.endsWith("/user/active")) {
                activations.add(form);
                send(ex, 200, "success");
            } else if (path.endsWith("/user/sendEmailByForgetPassword")) {
                if (accounts.containsKey(email)) {
                    resetCodes.put(email, String.format("%06d", new Random().nextInt(1000000)));
                    send(ex, 200, "{\"code\":1}");
                } else {
                    send(ex, 200, "{\"code\":2}");
                }
            } else if (path.endsWith("/user/resetPassword")) {
                String code = resetCodes.get(email);
                if (code != null && code.equals(form.get("code"))) {
                    accounts.put(email, form.get("password"));
                    resetCodes.remove(email);
                    send(ex, 200, "{\"code\":1}");
                } else {
                    send(ex, 200, "{\"code\":3}");
                }
            } else if (path.endsWith("/device/didInfo")) {
                String[] p = didPages.get(form.get("did"));
                send(ex, 200, p == null ? "{}" : "{\"startPage\":\"" + p[0] + "\",\"aboutUs\":\"" + p[1] + "\"}");
            } else if (path.endsWith("/device/addUserCompany")) {
                companyRelations.add(form);
                send(ex, 200, "success");
            } else if (path.endsWith("/device/authSwitch")) {
                Integer status = authSwitch.get(form.get("deviceName"));
                send(ex, 200, "{\"status\":" + (status == null ? 1 : status) + "}");
            } else if (path.startsWith("/apkUpdate/")) {
                update(ex, path.substring("/apkUpdate/".length()));
            } else if (path.startsWith("/community")) {
                String page = pages.get(path.substring(path.lastIndexOf('/') + 1));
                send(ex, page == null ? 404 : 200, page == null ? "" : page);
            } else {
                send(ex, 404, "");
            }
        } finally {
            ex.close();
        }
    }

    private static void update(HttpExchange ex, String name) throws IOException {
        if (updateVerName == null) {
            send(ex, 404, "");
        } else if (name.equals("ver.json")) {
            send(ex, 200, "[{\"appVerCode\":" + updateVerCode + ",\"appVerName\":\"" + updateVerName + "\"}]");
        } else if (name.equals(StringConstant.URL_UPDATE_INFO)) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><updates>");
            for (String note : updateNotes) xml.append("<update><info>").append(note).append("</info></update>");
            send(ex, 200, xml.append("</updates>").toString());
        } else if (name.equals(updateVerCode + "_youji.apk") && updateApk != null) {
            String range = ex.getRequestHeaders().getFirst("Range");
            int start = 0, end = updateApk.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split("-");
                start = Integer.parseInt(r[0]);
                if (r.length > 1 && !r[1].isEmpty()) end = Math.min(end, Integer.parseInt(r[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + updateApk.length);
            }
            byte[] body = new byte[end - start + 1];
            System.arraycopy(updateApk, start, body, 0, body.length);
            ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } else {
            send(ex, 404, "");
        }
    }

    private static Map<String, String> parse(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        String all = body.toString("UTF-8") + (query == null ? "" : "&" + query);
        Map<String, String> form = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
