/*
 * Stand-in for the platform's HTTP servers (Java API, PHP API, red packet, search, file, LianLian,
 * H5), written for this project: one local server on 127.0.0.1 that answers each path with the text
 * a test or the run handed it (answer(...), or <data>/<path>.json) and records every request.
 * A path with no data answers a Java-API envelope with code 404. POST {java}/sys/getAppkey answers
 * a generated appkey; a request carrying "sign" is checked as ParamHelper signs it (607 when wrong).
 * Paid answers (answerPaid, <path>.paid.json) are served only after a test calls setPaid(true).
 * A withdrawal request's RSA "reqJson" is decrypted into Request.reqJson (StubWithdrawals), and a
 * wallet opening's "pay_pwd" into Request.payPwd; one that can't be decrypted is refused with code "1".
 */
package com.normelin.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** One local HTTP server for every host; see the file comment. */
public class StubHttpServer {

    /** One request as the app sent it. */
    public static class Request {
        public String method, host, path, body;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        /** Multipart part names that carried a file. */
        public final List<String> files = new ArrayList<>();
        /** The "reqJson" parameter as StubWithdrawals decrypted it, or null. */
        public String reqJson;
        /** The wallet pay password "pay_pwd" as StubWithdrawals decrypted it, or null. */
        public String payPwd;

        /** A form, multipart text or JSON field, else a query parameter. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " query=" + query + " form=" + form + " files=" + files;
        }
    }

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> paidAnswers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> appkeys = ConcurrentHashMap.newKeySet();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final StubOss oss = new StubOss();
    private volatile File dataDir;
    private volatile boolean paid;
    private volatile boolean checkSign = true;

    public StubHttpServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        tokens.add("");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The OSS objects the app put (uploads reach OSS hosts through the proxy setting). */
    public StubOss oss() {
        return oss;
    }

    /** Answers path (or a full URL, e.g. UrlContainer.userLogin()) with this text. */
    public void answer(String pathOrUrl, String json) {
        answers.put(key(pathOrUrl), json);
    }

    /** Answers path with a 200 envelope around bodyJson. */
    public void answerBody(String pathOrUrl, String bodyJson) {
        answer(pathOrUrl, envelope(200, "ok", bodyJson));
    }

    /** Served for path instead of the plain answer, only while paid is set. */
    public void answerPaid(String pathOrUrl, String json) {
        paidAnswers.put(key(pathOrUrl), json);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void checkSign(boolean on) {
        this.checkSign = on;
    }

    /** Folder of answers as files: <path>.json and <path>.paid.json; null for none. */
    public void dataDir(File dir) {
        this.dataDir = dir;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public List<Request> requests(String pathOrUrl) {
        String k = key(pathOrUrl);
        List<Request> list = new ArrayList<>();
        for (Request r : requests) {
            if (key(r.path).equals(k)) list.add(r);
        }
        return list;
    }

    /** The last request to path, or null. */
    public Request last(String pathOrUrl) {
        List<Request> list = requests(pathOrUrl);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Forgets the answers handed in and the record; unpaid; signs checked. */
    public void reset() {
        answers.clear();
        paidAnswers.clear();
        requests.clear();
        paid = false;
        checkSign = true;
    }

    public static String envelope(int code, String msg, String bodyJson) {
        return "{\"meta\":{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"desc\":\"" + msg
                + "\",\"timestamp\":" + System.currentTimeMillis() + ",\"version\":\"1\"},\"body\":"
                + (bodyJson == null ? "null" : bodyJson) + "}";
    }

    /** The path of a URL or path, without query, with repeated slashes made one. */
    static String key(String pathOrUrl) {
        String p = pathOrUrl.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        p = ("/" + p).replaceAll("/{2,}", "/");
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (oss.serve(ex)) return;
        String answer;
        try {
            Request r = read(ex);
            try {
                answer = answerFor(r);
            } finally {
                requests.add(r); // after answerFor has opened its reqJson / pay_pwd
            }
        } catch (RuntimeException e) {
            answer = envelope(500, String.valueOf(e), null);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answerFor(Request r) throws IOException {
        String k = key(r.path);
        if (k.endsWith("/sys/getAppkey")) {
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            String appkey = hex(b);
            appkeys.add(appkey);
            return envelope(200, "ok", "{\"appkey\":\"" + appkey + "\"}");
        }
        if (checkSign && r.param("sign") != null && !signOk(r)) {
            return envelope(607, "invalid sign", null);
        }
        // the withdrawal server reads its request from the encrypted reqJson alone
        if (r.param("reqJson") != null && (r.reqJson = StubWithdrawals.decrypt(r.param("reqJson"))) == null) {
            return "{\"code\":\"1\",\"message\":\"请求无法解密\"}";
        }
        // the wallet opens its pay password with the same key
        if (r.param("pay_pwd") != null && (r.payPwd = StubWithdrawals.decrypt(r.param("pay_pwd"))) == null) {
            return "{\"code\":\"1\",\"message\":\"支付密码无法解密\"}";
        }
        String answer = paid ? paidAnswers.get(k) : null;
        if (answer == null && paid) answer = file(k + ".paid.json");
        if (answer == null) answer = answers.get(k);
        if (answer == null) answer = file(k + ".json");
        if (answer == null) return envelope(404, "no data", null);
        noteToken(answer);
        return answer;
    }

    private String file(String rel) throws IOException {
        File dir = dataDir;
        if (dir == null) return null;
        File f = new File(dir, rel);
        if (!f.isFile()) return null;
        // a data file may open with a /* comment */, which is not sent
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceFirst("^\\s*/\\*(?s).*?\\*/\\s*", "");
    }

    /** A login answer's body.token becomes a java_token that signs may use. */
    private void noteToken(String answer) {
        try {
            JsonElement body = new JsonParser().parse(answer).getAsJsonObject().get("body");
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("token")) {
                tokens.add(body.getAsJsonObject().get("token").getAsString());
            }
        } catch (RuntimeException ignored) {
            // not a Java-API envelope
        }
    }

    /** Base64(hex(HMAC-SHA1(METHOD&enc(url)&enc(sorted k=v), appkey&java_token))), as ParamHelper signs. */
    private boolean signOk(Request r) {
        String appkey = r.param("appkey");
        if (appkey == null || !appkeys.contains(appkey)) return false;
        Map<String, String> sorted = new TreeMap<>(r.query);
        sorted.putAll(r.form);
        sorted.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            String data = r.method + "&" + URLEncoder.encode("http://" + r.host + r.path, "UTF-8") + "&"
                    + URLEncoder.encode(content.toString(), "UTF-8");
            for (String token : tokens) {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec((appkey + "&" + token).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                String hex = hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
                if (Base64.getEncoder().encodeToString(hex.getBytes(StandardCharsets.UTF_8)).equals(r.param("sign"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.path = ex.getRequestURI().getRawPath();
        decode(ex.getRequestURI().getRawQuery(), r.query);
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            bytes = bos.toByteArray();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(new String(bytes, StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), r);
            return r;
        }
        r.body = new String(bytes, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(r.body, r.form);
        } else if (r.body.trim().startsWith("{")) {
            try {
                JsonObject o = new JsonParser().parse(r.body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    r.form.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // body kept as text
            }
        }
        return r;
    }

    private static void multipart(String body, String boundary, Request r) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (name.equals(head)) continue;
            if (head.contains("filename=")) {
                r.files.add(name);
            } else {
                String value = part.substring(headEnd + 4).replaceFirst("\r\n$", "");
                r.form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(pair, "");
            }
        }
    }
}
