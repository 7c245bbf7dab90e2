package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of the app's server for this machine (the real one can't be had).
 * It listens on the address R.string.host_url names, runs in-process for tests and for the start,
 * and does the real work on its own data (Api): what one request stores, the next one reads.
 * This class is the HTTP side: query and form params (multipart with a `file` part too), the
 * request signature, the session cookie, and the {code, msg, data} answers.
 */
public class AppServer {
    public static final String HOST_URL = "http://127.0.0.1:8089/";
    /** The seed files, relative to the working directory (the project root). */
    public static String seedDir = "stubs/appserver/seed";
    static final String COOKIE = "sid";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static AppServer instance;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Api api = new Api();

    private AppServer() throws IOException {
        api.reset(seedDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server once in this JVM; later calls hand back the running one. */
    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException("appserver can't listen on " + HOST_URL, e);
            }
        }
        return instance;
    }

    public void stop() {
        synchronized (AppServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Drops all stored state (users, sessions, posts, ...) and reloads the seed files. */
    public void reset() {
        api.reset(seedDir);
    }

    /** Makes apKUrl offer this version (e.g. a newer one, so the app shows its update dialog). */
    public void setAppVersion(String version, String content) {
        api.setAppVersion(version, content);
    }

    /** The code mobile/captcha last made for that mobile: what the SMS would bring the user. */
    public String sentCaptcha(String mobile) {
        return api.sentCaptcha(mobile);
    }

    /**
     * Runs a path in-process as the user of that mobile (made on first use, logged in with a code as
     * the app does), for tests that need what another user did; answers the data.
     */
    public Object callAs(String mobile, String path, String... keysAndValues) {
        Api.Call login = new Api.Call(null);
        add(login.params, "mobile", mobile);
        add(login.params, "login_type", "4");
        add(login.params, "password", (String) api.call("mobile/captcha", login).data);
        Api.Call call = new Api.Call(api.call("login", login).newSession);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            add(call.params, keysAndValues[i], keysAndValues[i + 1]);
        }
        return api.call(path, call).data;
    }

    /** The reports stored so far (content, goal_id, id, goal_type, reporter, time), oldest first. */
    public List<Map<String, Object>> reports() {
        return api.reports;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.equals("apKUrl")) {
                sendJson(exchange, api.apkInfo(), null);
            } else if (path.startsWith("upload/") || path.startsWith("apk/") || path.startsWith("page/")) {
                Api.Upload file = api.resource(path);
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.type, file.bytes);
                }
            } else {
                Api.Call call = new Api.Call(sessionOf(exchange));
                readParams(exchange, call);
                Api.Answer answer = signed(call.params) ? api.call(path, call) : Api.fail(403, "签名错误");
                String cookie = null;
                if (answer.newSession != null) {
                    cookie = COOKIE + "=" + answer.newSession + "; Path=/";
                } else if (answer.endSession) {
                    cookie = COOKIE + "=; Path=/; Max-Age=0";
                }
                sendJson(exchange, answer, cookie);
            }
        } catch (Exception e) {
            sendJson(exchange, Api.fail(500, "服务器错误：" + e), null);
        } finally {
            exchange.close();
        }
    }

    /** The sign is the MD5 (lowercase hex) of `key=[values]&...` over the other params, sorted by key. */
    static boolean signed(Map<String, List<String>> params) {
        List<String> sign = params.get("sign");
        if (sign == null || sign.size() != 1) {
            return false;
        }
        Map<String, List<String>> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString()).equals(sign.get(0));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sessionOf(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] parts = pair.trim().split("=", 2);
                    if (parts.length == 2 && parts[0].equals(COOKIE) && !parts[1].isEmpty()) {
                        return parts[1];
                    }
                }
            }
        }
        return null;
    }

    private static void readParams(HttpExchange exchange, Api.Call call) throws IOException {
        decodeForm(exchange.getRequestURI().getRawQuery(), call.params);
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            decodeMultipart(body, boundary.group(1), call);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
    }

    private static void decodeForm(String text, Map<String, List<String>> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            add(params, URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
    }

    /** Text parts become params; a part with a filename is an upload. */
    private static void decodeMultipart(byte[] body, String boundary, Api.Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                call.files.put(name, new Api.Upload(fileName, content));
            } else if (name != null) {
                add(call.params, name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Every answer goes with HTTP 200; its own code tells success (200) from the rest. */
    private void sendJson(HttpExchange exchange, Api.Answer answer, String cookie) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", answer.code);
        envelope.addProperty("msg", answer.msg);
        envelope.add("data", gson.toJsonTree(answer.data));
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
