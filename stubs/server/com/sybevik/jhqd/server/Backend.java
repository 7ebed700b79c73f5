// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend: an in-process HTTP server on a free loopback port.
 * One POST path per ApiService method (the path is the method name), form fields in,
 * JSON out shaped as HttpBean {statusCode, message, token, object, ext}.
 * Methods that return HttpBeanNew get their object AES-encrypted the way utils/AESCipher decrypts it.
 * Requests are checked against `sign` (SignUtils' rule) and, where the app sends a token, against the
 * token table (unknown token -> statusCode 314).
 * GET is the file store (uploads under their objectKey) and the simple web pages; PUT is the OSS object upload.
 */
public class Backend {

    /** Same secret as SignUtils (sign = MD5 of the sorted "k=v&..." over all params incl. secret_key). */
    static final String SECRET_KEY = "secret_key";
    static final String SECRET_VALUE = "jhqd2018sign";
    /** Same key/IV/mode as utils/AESCipher. */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String AES_IV = "Alsfox----------";

    /** ApiService methods declared Observable<HttpBeanNew>: their object travels encrypted. */
    static final Set<String> ENCRYPTED = new HashSet<>(Arrays.asList(
            "userLoginForQQ", "userSendYzmForBindPhoneNo", "userCancelSendYzm", "selectSignInfoListForSingle",
            "selectSignInfo", "selectSignReplyListForSignDetail", "selectSignReplyListForDialog", "insertSignReply",
            "selectMySuperviseChallengesIndex", "selectAllGoingChallenges", "insexSearchChallengeAdnUser",
            "indexSearchChallengeList", "selectFollowedUserDynamic", "queryUserBalanceRecord", "indexHomeNew",
            "createChallengeStepCallback", "selectVodList", "appUseLogs", "replayRecord", "appPlusActionLog",
            "userRegisterForQQ", "selectUserBalance", "selectSignInfoList", "myOnlookerChallenges",
            "myOnLookerChallengesForHistory", "hisChallengesList", "hisOnLookerChallenges",
            "hisOnLookerChallengesForHistory", "appActivation"));

    /** Paths sent unsigned: the two tips carry no fields; the lottery page's draw carries only its token (checked). */
    static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("withdraw_tips", "yzm_tips", "v1/lotter/draw"));

    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static class Route {
        final Handler handler;
        final boolean auth;

        Route(Handler handler, boolean auth) {
            this.handler = handler;
            this.auth = auth;
        }
    }

    public final State state;
    /** Codes "sent" by SMS or mail (same list as state.outbox). */
    public final List<State.Sent> outbox;
    /** Folder of the file store. */
    public final Path files;
    /** Every request seen: "path {params}" (for tests that look at what the app sent). */
    public final List<String> log;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    private Backend(State state) {
        this.state = state;
        this.outbox = state.outbox;
        this.files = state.files;
        this.log = state.requestLog;
        AccountRoutes.register(this);
        GoalRoutes.register(this);
        SignRoutes.register(this);
        SocialRoutes.register(this);
        MessageRoutes.register(this);
        MoneyRoutes.register(this);
        MiscRoutes.register(this);
    }

    /** Starts a backend with fresh state on 127.0.0.1 and a free port. */
    public static Backend start() {
        try {
            Backend b = new Backend(new State(Files.createTempDirectory("jhqd-files")));
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.server.createContext("/", b::serve);
            b.pool = Executors.newFixedThreadPool(4, run -> {
                Thread t = new Thread(run, "backend");
                t.setDaemon(true);
                return t;
            });
            b.server.setExecutor(b.pool);
            b.server.start();
            b.state.baseUrl = b.url();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL ending in "/" (RetrofitManage's api.base.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Registers a path whose caller sends a token: an unknown or missing token answers 314. */
    void auth(String path, Handler h) {
        routes.put(path, new Route(h, true));
    }

    /** Registers a public path (login, register, codes, version...): a valid token is still picked up. */
    void open(String path, Handler h) {
        routes.put(path, new Route(h, false));
    }

    /** The handler registered for a path (so that another area can wrap it), or null. */
    Handler handler(String path) {
        Route r = routes.get(path);
        return r == null ? null : r.handler;
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Route route = routes.get(path);
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            if ("PUT".equals(ex.getRequestMethod())) { // the object upload of the OSS client (path style: bucket/key)
                byte[] data = drain(ex.getRequestBody());
                String key = path.substring(path.indexOf('/') + 1);
                int code;
                synchronized (state) {
                    code = MiscRoutes.putObject(state, path.startsWith(MiscRoutes.OSS_BUCKET + "/") ? key : null, ex.getRequestHeaders(), data);
                    log.add("PUT " + key + " " + code);
                }
                send(ex, code, "application/xml", new byte[0]);
                return;
            }
            if (route == null) {
                drain(ex.getRequestBody());
                log.add(path + " (no such path)");
                String json = toJson(Reply.fail(404, "接口不存在: " + path), false);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = Req.parse(ex, path);
            Reply reply = dispatch(route, r, path);
            String json = toJson(reply, ENCRYPTED.contains(path));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply dispatch(Route route, Req r, String path) throws Exception {
        synchronized (state) {
            log.add(path + " " + r.params);
            if (!UNSIGNED.contains(path) && !signOk(r.params))
                return Reply.fail(403, "签名错误");
            String token = r.params.get("token");
            r.user = token == null ? null : state.userForToken(token);
            if (route.auth && r.user == null && !"selectUserAgreementStatus".equals(path))
                return Reply.fail(314, "登录已过期，请重新登录");
            r.state = state;
            state.tick();
            return route.handler.handle(r);
        }
    }

    static boolean signOk(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null)
            return false;
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        sorted.put(SECRET_KEY, SECRET_VALUE);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0)
                sb.append("&");
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        return sign.equalsIgnoreCase(md5(sb.toString()));
    }

    String toJson(Reply reply, boolean encrypt) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", reply.statusCode);
        m.put("message", reply.message);
        if (reply.token != null)
            m.put("token", reply.token);
        if (reply.object != null)
            m.put("object", encrypt ? aesEncrypt(gson.toJson(reply.object)) : reply.object);
        if (reply.ext != null)
            m.put("ext", reply.ext instanceof JsonElement ? reply.ext : gson.toJsonTree(reply.ext));
        return gson.toJson(m);
    }

    // ------------------------------------------------------------------ files and pages

    private void serveGet(HttpExchange ex, String path) throws IOException {
        drain(ex.getRequestBody());
        Path file = files.resolve(path).normalize();
        if (!path.isEmpty() && file.startsWith(files) && Files.isRegularFile(file)) {
            send(ex, 200, contentType(path), Files.readAllBytes(file));
            return;
        }
        String html = Pages.page(state, path, Req.parseQuery(ex.getRequestURI().getRawQuery()));
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = ("{\"statusCode\":404,\"message\":\"接口不存在: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        send(ex, 404, "application/json; charset=utf-8", body);
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] drain(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ codecs

    /** Base64(AES/CBC/PKCS5Padding(UTF-8 text)) with AESCipher's key and IV. */
    public static String aesEncrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String urlDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
