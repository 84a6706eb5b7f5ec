// Stand-in for the customer-service back end that the chat SDK talks to: its IM server (HTTP under /im/ and the
// wss socket, see StubSocket) and its open gateway (the paths of OpenGatewayWorkApi, served at the root), with
// uploads (PUT /upload/<key>, GET /files/<key>). Data: stubs/data/*.json (-Dstub.data=<dir> to move it).
// main(args) = [httpPort [wssPort]] (none or 0: free ports) starts it and prints the addresses.
package stubserver;

import static stubserver.StubState.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import org.java_websocket.*;
import org.java_websocket.server.*;

public final class StubServer {
    private static SSLContext ssl;
    private final int httpPort, wssPort;
    private HttpServer http;
    private StubSocket socket;
    private StubState state;

    public StubServer() {
        this(0, 0);
    }

    public StubServer(int httpPort, int wssPort) {
        this.httpPort = httpPort;
        this.wssPort = wssPort;
    }

    /** Binds 127.0.0.1 and makes this JVM trust the socket's self-signed certificate. */
    public synchronized StubServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            state = new StubState(Path.of(System.getProperty("stub.data", "stubs/data")), httpBase());
            state.socket = socket = new StubSocket(wssPort, state);
            socket.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl()));
            socket.start();
            if (!socket.started.await(10, TimeUnit.SECONDS) || socket.failure != null) throw new IllegalStateException("wss", socket.failure);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return this;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public synchronized void stop() {
        try {
            if (socket != null) socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (http != null) http.stop(0);
        if (state != null) state.timer.shutdownNow();
    }

    public String httpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String imBase() {
        return httpBase() + "im/";
    }

    public String gatewayBase() {
        return httpBase();
    }

    /** Without scheme: the SDK prefixes wss://. */
    public String socketUri() {
        return "127.0.0.1:" + socket.getPort() + "/ws";
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("IM base URL: " + s.imBase() + "\ngateway base URL: " + s.gatewayBase() + "\nsocket URI: " + s.socketUri()
                + "\ntrust store: " + System.getProperty("javax.net.ssl.trustStore") + " (PKCS12, password " + System.getProperty("javax.net.ssl.trustStorePassword") + ")");
        Thread.currentThread().join();
    }

    /** A certificate for 127.0.0.1 made with keytool into a temp keystore, which this JVM then trusts. */
    private static synchronized SSLContext ssl() throws Exception {
        if (ssl != null) return ssl;
        Path ks = Files.createTempFile("stub-server", ".p12");
        Files.delete(ks);
        ks.toFile().deleteOnExit();
        String pw = newId();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "stub",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", pw, "-keypass", pw).redirectErrorStream(true).start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + new String(p.getInputStream().readAllBytes()));
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            k.load(in, pw.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pw.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(k);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(c); // also when the JVM made its default context before these properties were set
        System.setProperty("javax.net.ssl.trustStore", ks.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", pw);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return ssl = c;
    }

    // ---- test hooks ----

    private StubState.Chat chat(String chatId) {
        StubState.Chat c = state.chats.get(chatId);
        if (c == null) throw new IllegalArgumentException("no chat " + chatId);
        return c;
    }

    private String agentId(StubState.Chat c) {
        return str(c.agent != null ? c.agent : state.app.getAsJsonArray("agents").get(0).getAsJsonObject(), "session_id");
    }

    private JsonObject agentText(StubState.Chat c, String text) {
        return StubState.frame(2, c, agentId(c), 1, StubState.esc(text));
    }

    /** Pushes a type-2 agent message with the chat's next seq; returns the seq. */
    public long pushAgentText(String chatId, String text) {
        return push(chat(chatId), agentText(chat(chatId), text));
    }

    /** Pushes a type-2 agent text quoting the stored frame at replySeq (ReplyMsg, RelationSeq); returns its seq. */
    public long pushAgentReply(String chatId, String text, long replySeq) {
        StubState.Chat c = chat(chatId);
        JsonObject f = agentText(c, text);
        synchronized (c) {
            f.add("ReplyMsg", c.frames.get((int) replySeq - 1).deepCopy());
        }
        f.getAsJsonObject("ReplyMsg").remove("ReplyMsg");
        f.addProperty("RelationSeq", replySeq);
        return push(c, f);
    }

    /** Sets the status_text of an order (and of its items) in later datainterface/info answers. */
    public void setOrderStatus(String orderId, String statusText) {
        JsonObject o = find(state.goods.getAsJsonArray("orders"), "order_id", orderId, "no such order");
        o.addProperty("status_text", statusText);
        if (o.get("items") instanceof JsonArray) o.getAsJsonArray("items").forEach(i -> i.getAsJsonObject().addProperty("status_text", statusText));
    }

    /** Stores an agent message without pushing it (the client sees a seq gap); returns the seq. */
    public long storeAgentText(String chatId, String text) {
        StubState.Chat c = chat(chatId);
        JsonObject f = agentText(c, text);
        synchronized (c) {
            f.addProperty("Seq", c.frames.size() + 1L);
            c.frames.add(f);
        }
        return lng(f, "Seq", 0);
    }

    /** Pushes a frame (msg goes base64 into Content.MSG) from the robot, or for type 2 from the agent; types
     *  other than 4, 10, 15, 17 are stored under the next seq (returned). */
    public long pushFrame(String chatId, int type, int contentType, String msg) {
        StubState.Chat c = chat(chatId);
        return push(c, StubState.frame(type, c, type == 2 ? agentId(c) : "", contentType, msg));
    }

    private long push(StubState.Chat c, JsonObject f) {
        int type = num(f, "Type");
        if (type == 4 || type == 10 || type == 15 || type == 17) socket.send(c.session, f);
        else state.post(c, f);
        return lng(f, "Seq", 0);
    }

    /** Serves bytes at a public GET url (returned). */
    public String storeFile(String name, byte[] bytes) {
        String key = newId().substring(0, 10) + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        state.files.put(key, bytes);
        return httpBase() + "files/" + key;
    }

    /** Type 15: someone is typing. */
    public void pushTyping(String chatId) {
        pushFrame(chatId, 15, 1, "{\"type\":\"1\"}");
    }

    /** Type 4 command 3: offline messages up to the chat's last seq. */
    public void notifyOffline(String chatId) {
        StubState.Chat c = chat(chatId);
        pushFrame(chatId, 4, 0, obj("Type", 3, "Content", StubState.b64(obj("ChatID", c.id, "Seq", c.frames.size()).toString())).toString());
    }

    /** Type 4 command 1: the customer is forced offline (signed in elsewhere). */
    public void forceOffline(String chatId) {
        pushFrame(chatId, 4, 0, obj("Type", 1, "Content", StubState.b64("signed in elsewhere")).toString());
    }

    /** Type 17: the agent has read all the customer's messages. */
    public void markRead(String chatId) {
        StubState.Chat c = chat(chatId);
        state.readByAgent(c, c.agent != null ? str(c.agent, "session_id") : "");
    }

    /** Ends the chat: rating card (type 7, when an agent served it) and event player_finished. */
    public void finishSession(String chatId) {
        state.finish(chat(chatId));
    }

    /** The next n v1/customer/login calls answer code 50001. */
    public void failLogins(int n) {
        synchronized (state) {
            state.failLogins = n;
        }
    }

    /** While true, client chat frames are neither stored nor acked. */
    public void holdAcks(boolean hold) {
        state.holdAcks = hold;
    }

    /** While true, upload PUTs wait (until released or the client gives up). */
    public void holdUploads(boolean hold) {
        state.holdUploads = hold;
    }

    /** The bytes a finished PUT stored, by its upload or public URL; null if none. */
    public byte[] uploadedBytes(String url) {
        byte[] b = state.files.get(url.replaceFirst("^.*?/(files|upload)/", ""));
        return b == null || b.length == 0 ? null : b;
    }

    /** Closes every open socket connection (the client reconnects). */
    public void dropSockets() {
        for (WebSocket w : socket.getConnections()) w.close(1001, "dropped");
    }

    /** Every frame the client sent (JSON), in order. */
    public List<String> clientFrames() {
        synchronized (state.clientFrames) {
            return new ArrayList<>(state.clientFrames);
        }
    }

    /** The bodies POSTed to a path (gateway path, or IM path without "im/"), in order. */
    public List<String> requests(String path) {
        List<String> l = state.requests.getOrDefault(path, Collections.emptyList());
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    /** The body of the last accepted rating, or null. */
    public String lastComment() {
        return state.lastComment == null ? null : state.lastComment.toString();
    }

    /** The body of the last form submit/reject, or null. */
    public String lastMsgView() {
        return state.lastView == null ? null : state.lastView.toString();
    }

    // ---- HTTP: envelope {code, msg, data}, success code 20000 ----

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("upload/") && ex.getRequestMethod().equals("PUT")) {
                if (!state.files.containsKey(path.substring(7))) throw new Fail(40400, "no such upload");
                while (state.holdUploads) Thread.sleep(50);
                state.files.put(path.substring(7), ex.getRequestBody().readAllBytes());
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && path.matches("(files|upload)/.*")) {
                byte[] b = state.files.get(path.substring(path.indexOf('/') + 1));
                String type = URLConnection.guessContentTypeFromName(path);
                boolean none = b == null || b.length == 0; // (an upload not PUT yet)
                send(ex, none ? 404 : 200, type == null ? "application/octet-stream" : type, none ? new byte[0] : b);
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JsonObject b = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                path = path.startsWith("im/") ? path.substring(3) : path;
                state.requests.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(text);
                reply(ex, 200, 20000, "ok", route(path, b, ex));
            }
        } catch (Fail f) {
            reply(ex, f.code == 40400 ? 404 : 200, f.code, f.getMessage(), null);
        } catch (Exception e) {
            reply(ex, 500, 50000, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, int code, String msg, JsonElement data) {
        try {
            send(ex, status, "application/json; charset=utf-8", obj("code", code, "msg", msg, "data", data).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    private static StubState.Chat need(StubState.Chat c) {
        if (c == null) throw new Fail(40100, "no chat");
        return c;
    }

    private JsonElement route(String path, JsonObject b, HttpExchange ex) {
        StubState.Session s = state.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        if (s == null && str(b, "session_id") != null) s = state.sessions.get(str(b, "session_id"));
        StubState.Chat c = str(b, "chat_id") != null ? state.chats.get(str(b, "chat_id")) : s != null ? s.chat : null;
        if (s == null && c != null) s = c.session;
        String id = str(b, "msg_id") != null ? str(b, "msg_id") : String.valueOf(str(b, "menu_id") != null ? str(b, "menu_id") : str(b, "entry_code"));
        switch (path) {
            // ---- IM ----
            case "v1/customer/login": {
                JsonObject login = state.login(b);
                if (login == null) throw new Fail(50001, "login refused");
                return login;
            }
            case "v1/customer/activate":
                if (s == null) throw new Fail(40100, "not logged in");
                return state.activate(s, b);
            case "v1/message/records": { // desc: seq <= seq_start newest first; else seq >= seq_start ascending
                List<JsonObject> l;
                synchronized (need(c)) {
                    l = new ArrayList<>(c.frames);
                }
                boolean desc = !b.has("desc") || b.get("desc").getAsBoolean();
                long start = lng(b, "seq_start", desc ? Long.MAX_VALUE : 0);
                if (desc) Collections.reverse(l);
                l.removeIf(f -> desc ? lng(f, "Seq", 0) > start : lng(f, "Seq", 0) < start);
                JsonArray a = new JsonArray();
                l.stream().skip(num(b, "offset")).limit(lng(b, "size", 20)).forEach(a::add);
                return a;
            }
            case "v1/message/query":
                synchronized (need(c)) {
                    return c.frames.stream().filter(f -> String.valueOf(str(b, "message_id")).equals(str(f, "ID"))).findFirst().orElse(null);
                }
            case "v1/session/info": { // the asked users, the chat's agent, the robot (empty session_id) last
                JsonArray items = new JsonArray();
                if (b.get("session_ids") instanceof JsonArray)
                    for (JsonElement u : b.getAsJsonArray("session_ids"))
                        if (u.isJsonPrimitive() && !u.getAsString().isEmpty() && state.user(u.getAsString()) != null) items.add(state.user(u.getAsString()));
                if (c != null && c.agent != null) items.add(c.agent);
                items.add(state.user(""));
                return obj("items", items);
            }
            case "v1/message/offline/clear":
                need(c).cleared = lng(b, "seq", 0);
                return null;
            case "v1/network/probe":
                return null;
            // ---- gateway: session and config ----
            case "common/sdk_init":
            case "common/sdk_refresh":
                return obj("app_key", ex.getRequestHeaders().getFirst("Xh-App-Key"), "server_time", StubState.now());
            case "customer/hook/device":
            case "customer/device/token":
            case "customer/identity/bind":
                if (s != null) s.info.add(path, b);
                return null;
            case "customer/app/config":
                return obj("config", state.app.get("app_config"));
            case "customer/complaint/status":
                return obj("faq_search_flag", state.app.get("faq_search_flag"), "language_code", need(c).lang);
            case "customer/complaint/change/lang":
                need(c).lang = str(b, "language_code");
                state.notify(c, "complaint_lang_change");
                return null;
            case "customer/public/upload": {
                String url = storeFile(str(b, "file_name") != null ? str(b, "file_name") : "file", new byte[0]);
                return obj("upload_url", url.replace("/files/", "/upload/"), "url", url);
            }
            // ---- gateway: chat ----
            case "customer/push/welcome/msg":
                state.welcome(need(c));
                return null;
            case "customer/transfer/human":
                state.transfer(need(c));
                return null;
            case "customer/chat/btn/list": { // service panel: human while the robot serves, rating once an agent's chat ended
                int human = need(c).agent == null && !c.finished ? 1 : 0, rate = state.rateable(c) ? 1 : 0;
                return human + rate == 0 ? null : obj("show_human", human, "show_comment", rate);
            }
            case "customer/chat/emoji":
                return obj("items", state.app.get("emoji"));
            case "customer/sdk/menu":
                return obj("items", state.app.get("menu"));
            case "customer/sdk/menu/click":
            case "customer/msg/click":
            case "customer/entry/use":
                return null;
            case "customer/workflow/rollback":
                return state.rollback(need(c), num(b, "type"));
            case "customer/flow/like/info":
                return obj("like_type", state.likes.get(id));
            case "customer/flow/like":
                state.likes.put(id, num(b, "like_type"));
                return obj("like_type", num(b, "like_type"));
            case "customer/get/msg/view": {
                JsonArray items = new JsonArray();
                if (b.get("msg_ids") instanceof JsonArray)
                    for (JsonElement m : b.getAsJsonArray("msg_ids")) items.add(state.views.getOrDefault(m.getAsString(), obj("msg_id", m, "status", 1)));
                return obj("items", items);
            }
            case "customer/submit/msg/view":
            case "customer/forms/player/reject":
                state.views.put(id, obj("msg_id", id, "status", 2, "autoSubmitData", obj("key", str(b, "key"))));
                state.lastView = b;
                if (c != null && str(b, "key") != null) state.storyStep(c, str(b, "key")); // a storyline option
                return path.endsWith("reject") ? new JsonPrimitive(true) : null;
            case "customer/comment":
            case "customer/finished/complaint": {
                int code = state.rate(need(c), b);
                if (code != 20000) throw new Fail(code, code == 180418 ? "evaluation not supported" : "evaluation limit reached");
                return null;
            }
            case "customer/comment/info": // {order_id, star, game_star, comment_list: [names]}
                return state.comments.get(String.valueOf(str(b, "order_id") != null ? str(b, "order_id") : need(c).order));
            // ---- gateway: entries, goods ----
            case "customer/entry/list":
                return obj("items", state.app.get("entries"));
            case "customer/entry/code":
                return find(state.app.getAsJsonArray("entries"), "entry_code", id, "no such entry");
            case "customer/datainterface/info":
                return obj("result", goods(b));
            case "customer/datainterface/card/send":
                card(need(c), s, b);
                return null;
            // ---- FAQ (FaqBean trees from stubs/data/faq.json) ----
            case "cst/faq/category": {
                JsonArray items = new JsonArray();
                for (JsonElement cat : state.faq.getAsJsonArray("categories")) if (num(cat.getAsJsonObject(), "parent_id") == 0) items.add(catBean(cat.getAsJsonObject()));
                return obj("items", items, "nav_msg", state.faq.get("nav_msg"));
            }
            case "customer/entry/faq/category": {
                JsonObject cat = find(state.faq.getAsJsonArray("categories"), "id", str(b, "category_id"), "no such category");
                JsonArray subs = new JsonArray(), items = new JsonArray();
                for (JsonElement e : catBean(cat).getAsJsonArray("children")) (num(e.getAsJsonObject(), "is_faq") == 1 ? items : subs).add(e);
                return obj("nav_msg", state.faq.get("nav_msg"), "category_name", cat.get("name"), "category_iterms", subs, "faq_iterms", items);
            }
            case "cst/faq/list": {
                JsonArray items = new JsonArray();
                for (JsonObject f : state.faqs()) if (num(f, "category_id") == num(b, "category_id")) items.add(faqBean(f));
                return obj("items", items, "nav_msg", catName(num(b, "category_id")));
            }
            case "cst/faq/info": {
                JsonObject f = find(state.faq.getAsJsonArray("faqs"), "id", str(b, "faq_id"), "no such question");
                return obj("info", faqBean(f), "nav_msg", catName(num(f, "category_id")));
            }
            case "cst/faq/update": // status 1 like, 2 dislike, 3 viewed (kept in requests)
                return null;
            case "cst/faq/search":
            case "cst/faq/smart/search":
            case "customer/faq/search/click": {
                JsonArray items = new JsonArray();
                for (JsonObject f : state.search(String.valueOf(str(b, "keyword")))) items.add(faqBean(f));
                return obj("items", items, "answer", items.size() > 0 ? items.get(0).getAsJsonObject().get("answer") : null);
            }
            default:
                throw new Fail(40400, "no such path: " + path);
        }
    }

    private static JsonObject find(JsonArray a, String key, String value, String missing) {
        for (JsonElement e : a) if (String.valueOf(str(e.getAsJsonObject(), key)).equals(value)) return e.getAsJsonObject();
        if (missing != null) throw new Fail(40400, missing);
        return null;
    }

    private String catName(int id) {
        JsonObject cat = find(state.faq.getAsJsonArray("categories"), "id", String.valueOf(id), null);
        return cat == null ? null : str(cat, "name");
    }

    private JsonObject catBean(JsonObject cat) {
        JsonArray children = new JsonArray();
        for (JsonElement sub : state.faq.getAsJsonArray("categories")) if (num(sub.getAsJsonObject(), "parent_id") == num(cat, "id")) children.add(catBean(sub.getAsJsonObject()));
        for (JsonObject f : state.faqs()) if (num(f, "category_id") == num(cat, "id")) children.add(faqBean(f));
        return obj("id", cat.get("id"), "name", cat.get("name"), "category_id", cat.get("parent_id"), "is_faq", 0, "is_have", children.isEmpty() ? 0 : 1, "children", children);
    }

    private JsonObject faqBean(JsonObject f) {
        JsonObject r = f.deepCopy();
        r.remove("keywords");
        r.add("name", f.get("question"));
        r.addProperty("is_faq", 1);
        r.addProperty("is_have", 1);
        r.addProperty("category_str", catName(num(f, "category_id")));
        return r;
    }

    /** GoodsResult for a GoodsInfoRequest (sku/spu/order detail, order list, footprints). */
    private JsonObject goods(JsonObject b) {
        JsonArray goods = state.goods.getAsJsonArray("goods"), orders = state.goods.getAsJsonArray("orders"), list = new JsonArray();
        JsonObject r = obj("sku_detail_data", find(goods, "sku_id", id(b, "sku_detail_req", "sku_id"), null),
                "spu_detail_data", find(goods, "spu_id", id(b, "spu_detail_req", "spu_id"), null),
                "order_detail_data", find(orders, "order_id", id(b, "order_detail_req", "order_id"), null));
        if (b.get("order_list_req") instanceof JsonObject) {
            JsonElement ids = b.getAsJsonObject("order_list_req").get("order_ids");
            for (JsonElement o : orders) if (!(ids instanceof JsonArray) || ids.getAsJsonArray().contains(o.getAsJsonObject().get("order_id"))) list.add(o);
            r.add("order_list_data", obj("list", list));
        }
        if (b.has("footprint_list_req")) r.add("footprint_list_data", obj("list", goods));
        return r;
    }

    private static String id(JsonObject b, String req, String key) {
        JsonElement e = b.get(req);
        return e == null || e.isJsonNull() ? null : e.isJsonObject() ? str(e.getAsJsonObject(), key) : e.getAsString();
    }

    /** A goods/order card the customer sends (type 18, content type 5): stored, pushed, then answered. */
    private void card(StubState.Chat c, StubState.Session s, JsonObject b) {
        String field = b.has("sku_info") ? "sku_info" : b.has("spu_info") ? "spu_info" : b.has("order_info") ? "order_info" : "footprint_info";
        JsonObject d = b.get(field) instanceof JsonObject ? b.getAsJsonObject(field) : new JsonObject();
        String sender = num(b, "sender_type") == 1 && c.agent != null ? str(c.agent, "session_id") : s.id;
        state.post(c, StubState.frame(18, c, sender, 5, obj("msg_type", field.equals("order_info") ? 7 : 8, "data", d).toString()));
        state.answer(c, "[card " + (d.has("order_id") ? "order " + str(d, "order_id") + " (" + str(d, "status_text") + ")"
                : str(d, "name") != null ? str(d, "name") : str(d, "spu_name")) + "]");
    }
}
