// Stand-in for the customer-service back end that the chat SDK talks to (its IM server and open gateway):
// the state it keeps while it runs (sessions, chats with their messages, comments, likes, uploads) and the
// replies of its robot (answers found in stubs/data/faq.json) and of its human agents.
package stubserver;

import com.google.gson.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

final class StubState {
    static final Gson GSON = new Gson();
    final JsonObject app, faq, goods;
    final Map<String, Session> sessions = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    final Map<String, Chat> chats = new ConcurrentHashMap<>();
    /** comments by order, form views and likes by message id, uploads, request bodies by path (clicks, FAQ updates...) */
    final Map<String, JsonObject> comments = new ConcurrentHashMap<>(), views = new ConcurrentHashMap<>();
    final Map<String, Integer> likes = new ConcurrentHashMap<>();
    final Map<String, List<String>> requests = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** orders (one per chat opening) that an agent served: they can be rated */
    final Set<String> served = ConcurrentHashMap.newKeySet();
    /** test hooks: frames the client sent; acks and upload PUTs held back; logins to refuse */
    final List<String> clientFrames = Collections.synchronizedList(new ArrayList<>());
    volatile boolean holdAcks, holdUploads;
    volatile JsonObject lastComment, lastView;
    int failLogins;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-replies");
        t.setDaemon(true);
        return t;
    });
    StubSocket socket;
    private int agentTurn, orders;

    static final class Session {
        String id, name, head, key;
        Chat chat;
        final JsonObject info = new JsonObject();
    }

    static final class Chat {
        String id, lang;
        Session session;
        int order, lastServed;
        JsonObject agent;
        boolean finished;
        long cleared, received;
        final List<JsonObject> frames = new ArrayList<>();
        final Deque<Integer> story = new ArrayDeque<>();
    }

    StubState(Path dir, String base) throws Exception {
        app = load(dir, "app.json", base);
        faq = load(dir, "faq.json", base);
        goods = load(dir, "goods.json", base);
        for (Map.Entry<String, JsonElement> p : app.getAsJsonObject("pages").entrySet()) files.put(p.getKey(), p.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject load(Path dir, String name, String base) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve(name)).replace("{base}", base)).getAsJsonObject();
    }

    // ---- sessions and chats ----

    /** The same user (type, gamer, guest, name) gets the same session; every login a new token. */
    synchronized JsonObject login(JsonObject b) {
        if (failLogins > 0) {
            failLogins--;
            return null;
        }
        String key = str(b, "type") + "|" + b.get("gamer") + "|" + b.get("guest") + "|" + str(b, "name");
        Session s = sessions.get(String.valueOf(str(b, "session_id")));
        if (s == null) s = sessions.values().stream().filter(x -> key.equals(x.key)).findFirst().orElse(null);
        if (s == null) {
            s = new Session();
            s.id = "s" + newId().substring(0, 12);
            s.key = key;
            sessions.put(s.id, s);
        }
        s.name = str(b, "name") != null ? str(b, "name") : "Guest " + s.id.substring(1, 5);
        s.head = str(b, "head");
        String token = newId();
        tokens.put(token, s);
        return obj("session_id", s.id, "token", token, "head", s.head);
    }

    /** Whether the chat's last agent-served order has ended and is unrated (the service panel then offers a rating). */
    boolean rateable(Chat c) {
        return c.lastServed != 0 && (c.lastServed != c.order || c.finished) && !comments.containsKey(String.valueOf(c.lastServed));
    }

    /** The session's chat (made on first use; reopened with the robot and a new order after player_finished). */
    synchronized JsonObject activate(Session s, JsonObject b) {
        Chat c = s.chat;
        if (c == null) {
            s.chat = c = new Chat();
            c.id = "c" + newId().substring(0, 12);
            c.session = s;
            c.lang = str(b, "language_code") != null ? str(b, "language_code") : str(app, "default_language");
            chats.put(c.id, c);
        }
        if (c.order == 0 || c.finished) {
            c.finished = false;
            c.agent = null;
            c.order = ++orders;
            c.story.clear();
        }
        synchronized (c) {
            return obj("chat_id", c.id, "first_SEQ", c.frames.isEmpty() ? 0 : 1, "last_SEQ", c.frames.size(), "language_code", c.lang);
        }
    }

    JsonObject user(String id) {
        if (id.isEmpty()) return app.getAsJsonObject("robot");
        for (JsonElement a : app.getAsJsonArray("agents")) if (id.equals(str(a.getAsJsonObject(), "session_id"))) return a.getAsJsonObject();
        Session s = sessions.get(id);
        return s == null ? null : obj("session_id", s.id, "name", s.name, "head", s.head);
    }

    // ---- frames ----

    static JsonObject frame(int type, Chat c, String sender, int contentType, String msg) {
        return obj("Type", type, "ID", newId(), "ChatID", c.id, "Status", 0, "Sender", sender, "SendTime", now(),
                "Content", obj("Type", contentType, "MSG", b64(msg)));
    }

    /** Stores the frame under the chat's next seq and pushes it. */
    void post(Chat c, JsonObject f) {
        synchronized (c) {
            f.addProperty("Seq", c.frames.size() + 1L);
            c.frames.add(f);
            socket.send(c.session, f);
        }
    }

    JsonObject event(Chat c, String type, JsonObject extra) {
        JsonObject e = extra == null ? new JsonObject() : extra;
        e.addProperty("msg_type", type);
        e.addProperty("chat_id", c.id);
        e.addProperty("time_at", now());
        return frame(13, c, "", 0, e.toString());
    }

    /** Type 10 notification: MSG = {"Content": base64(what)}, not stored. */
    void notify(Chat c, String what) {
        socket.send(c.session, frame(10, c, "", 0, obj("Content", b64(what)).toString()));
    }

    // ---- replies ----

    /** A customer message arrived: the robot answers from the FAQ data, or the agent of the chat does. */
    void answer(Chat c, String text) {
        if (c.finished || text == null || storyStep(c, text)) return;
        if (c.agent == null && wantsHuman(text)) transfer(c);
        else timer.schedule(() -> reply(c, text, false), 200, TimeUnit.MILLISECONDS);
    }

    private void reply(Chat c, String text, boolean greet) {
        boolean media = text.matches("\\[(image|video|sticker|(file|card) .*)]");
        String what = text.replaceAll("[\\[\\]]", "");
        JsonObject hit = media ? null : search(text).stream().findFirst().orElse(null);
        if (c.agent == null) {
            post(c, frame(3, c, "", hit != null ? 2 : 1, hit != null ? str(hit, "answer") : esc(media
                    ? "I received your " + what + ", but I can only read text. Ask for a human agent to look at it."
                    : "I found no answer for \u201c" + text + "\u201d. Try: " + topQuestions(2) + ", or ask for a human agent.")));
            return;
        }
        String agentId = str(c.agent, "session_id"), hello = greet ? "Hi, I am " + str(c.agent, "name") + ". " : "";
        readByAgent(c, agentId);
        socket.send(c.session, frame(15, c, agentId, 1, "{\"type\":\"1\"}"));
        String html = hit != null ? esc(hello + "About \u201c" + str(hit, "question") + "\u201d:") + "<br>" + str(hit, "answer")
                : esc(hello + (text.isEmpty() ? "How can I help you?" : media ? "Thank you, I have received your " + what + " and will look at it."
                : "I have read \u201c" + text + "\u201d. Let me check that for you."));
        timer.schedule(() -> post(c, frame(2, c, agentId, hit != null ? 2 : 1, html)), 300, TimeUnit.MILLISECONDS);
    }

    /** Type 17: the agent (by) has read the customer's messages. */
    void readByAgent(Chat c, String by) {
        JsonArray seqs = new JsonArray();
        synchronized (c) {
            for (JsonObject f : c.frames)
                if (c.session.id.equals(str(f, "Sender")) && num(f, "Status") < 7 && num(f, "Type") != 16) {
                    f.addProperty("Status", 7);
                    seqs.add(f.get("Seq"));
                }
        }
        if (seqs.isEmpty()) return;
        JsonObject r = frame(17, c, by, 0, "");
        r.add("RelationSeqs", seqs);
        socket.send(c.session, r);
    }

    boolean wantsHuman(String text) {
        for (JsonElement k : app.getAsJsonArray("human_keywords")) if (text.toLowerCase().contains(k.getAsString())) return true;
        return false;
    }

    /** An agent joins (events player_create, player_assign) and answers the customer's last question. */
    synchronized void transfer(Chat c) {
        if (c.agent != null || c.finished) return;
        JsonArray agents = app.getAsJsonArray("agents");
        c.agent = agents.get(agentTurn++ % agents.size()).getAsJsonObject();
        served.add(String.valueOf(c.order));
        c.lastServed = c.order;
        post(c, event(c, "player_create", null));
        post(c, event(c, "player_assign", obj("receiver_name", c.agent.get("name"))));
        notify(c, "update_button_list");
        String last = "";
        synchronized (c) {
            for (int i = c.frames.size() - 1; i >= 0 && last.isEmpty(); i--) {
                JsonObject f = c.frames.get(i);
                String t = c.session.id.equals(str(f, "Sender")) && num(f, "Type") != 16 ? textOf(f) : null;
                if (t != null && !wantsHuman(t)) last = t;
            }
        }
        String q = last;
        timer.schedule(() -> reply(c, q, true), 300, TimeUnit.MILLISECONDS);
    }

    /** A rating of an order an agent served (default: the chat's last one), once: else 180418 / 180440. */
    int rate(Chat c, JsonObject b) {
        String key = str(b, "order_id") != null ? str(b, "order_id") : String.valueOf(c.lastServed);
        if (!served.contains(key)) return 180418;
        JsonArray tags = new JsonArray();
        if (b.get("comment_list") instanceof JsonArray)
            for (JsonElement t : b.getAsJsonArray("comment_list")) tags.add(t.isJsonObject() ? t.getAsJsonObject().get("name") : t);
        JsonObject rating = obj("order_id", Integer.valueOf(key), "star", b.get("star"), "game_star", b.get("game_star"), "comment_list", tags);
        if (comments.putIfAbsent(key, rating) != null) return 180440;
        lastComment = b;
        post(c, event(c, "player_comment", rating.deepCopy()));
        notify(c, "update_button_list");
        return 20000;
    }

    /** Ends the chat: a rating card (type 7 "evaluate") when an agent served it, then player_finished and a panel update. */
    void finish(Chat c) {
        if (c.finished) return;
        if (c.agent != null) {
            JsonObject card = app.getAsJsonObject("evaluate").deepCopy();
            card.addProperty("type", "evaluate");
            card.addProperty("order_id", c.order);
            post(c, frame(7, c, "", 0, card.toString()));
        }
        post(c, event(c, "player_finished", null));
        c.finished = true;
        notify(c, "update_button_list");
    }

    void welcome(Chat c) {
        synchronized (c) {
            if (c.frames.isEmpty()) post(c, frame(3, c, "", 1, esc("Hi " + c.session.name + ", I am " + str(app.getAsJsonObject("robot"), "name")
                    + ". Ask me anything, for example: " + topQuestions(1) + ".")));
        }
    }

    // ---- storyline (menu click_type 8, workflow rollback) ----

    /** The storyline node the chat is at (type 19 frame as cur_msg), after going back `back` steps. */
    JsonObject rollback(Chat c, int back) {
        JsonObject node;
        synchronized (c) {
            if (c.story.isEmpty()) c.story.push(0);
            for (int i = 0; i < back && c.story.size() > 1; i++) c.story.pop();
            node = app.getAsJsonArray("storyline").get(c.story.peek()).getAsJsonObject();
        }
        JsonArray data = new JsonArray();
        data.add(obj("desc", node.get("desc"), "output", node.get("options")));
        String web = obj("data", data, "allow_repeat", 1).toString();
        return obj("cur_msg", frame(19, c, "", 0, obj("Content", web).toString()).toString(), "total", c.story.size());
    }

    /** The customer picked an option of the storyline node shown: on to the next node, or the answer. */
    boolean storyStep(Chat c, String text) {
        Integer cur = c.story.peek();
        if (cur == null) return false;
        JsonArray nodes = app.getAsJsonArray("storyline");
        for (JsonElement o : nodes.get(cur).getAsJsonObject().getAsJsonArray("options")) {
            JsonObject opt = o.getAsJsonObject();
            if (!text.equals(str(opt, "text")) && !text.equals(str(opt, "key"))) continue;
            if (opt.has("next")) {
                c.story.push(num(opt, "next"));
                String next = obj("notify_event", "notify_type_workflow_story_msg", "notify_msg", nodes.get(num(opt, "next")).getAsJsonObject().get("desc")).toString();
                timer.schedule(() -> notify(c, next), 200, TimeUnit.MILLISECONDS); // after the pick's own answer has closed the selector
            } else {
                c.story.clear();
                post(c, frame(3, c, "", 2, str(opt, "answer")));
            }
            return true;
        }
        return false;
    }

    // ---- FAQ ----

    List<JsonObject> faqs() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : faq.getAsJsonArray("faqs")) l.add(e.getAsJsonObject());
        return l;
    }

    /** FAQ items ranked by how many words of the text (stop words left out) their question and keywords contain. */
    List<JsonObject> search(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase().split("[^\\p{L}\\p{N}]+"))
            if (w.length() > 2 && !app.get("stop_words").toString().contains("\"" + w + "\"") || w.codePoints().anyMatch(Character::isIdeographic)) words.add(w);
        List<JsonObject> hits = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (JsonObject f : faqs()) {
            String q = (str(f, "question") + " " + f.get("keywords")).toLowerCase();
            int s = (int) words.stream().filter(q::contains).count(), i = 0;
            while (i < scores.size() && scores.get(i) >= s) i++;
            if (s == 0) continue;
            scores.add(i, s);
            hits.add(i, f);
        }
        return hits;
    }

    private String topQuestions(int n) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject f : faqs())
            if (num(f, "is_faq") == 1 && n-- > 0) sb.append(sb.length() > 0 ? " / " : "").append('\u201c').append(str(f, "question")).append('\u201d');
        return sb.toString();
    }

    // ---- helpers ----

    /** Readable text of a chat frame: html-encoded text (Content.Type 1) or rich html reduced to text, [image] etc. */
    static String textOf(JsonObject f) {
        String m = f.get("Content") instanceof JsonObject ? unb64(str(f.getAsJsonObject("Content"), "MSG")) : null;
        if (m == null) return null;
        if (num(f, "Type") == 18 && m.startsWith("{")) { // a picked robot suggestion: its text is the question
            JsonObject picked = JsonParser.parseString(m).getAsJsonObject();
            if ("player_node".equals(str(picked, "type"))) return str(picked, "text");
        }
        if (num(f.getAsJsonObject("Content"), "Type") == 2) {
            Matcher file = Pattern.compile("<file[^>]*?name=\"([^\"]*)\"").matcher(m);
            if (file.find()) return "[file " + file.group(1) + "]";
            if (m.contains("<img")) return m.contains("emoji-name") ? "[sticker]" : "[image]";
            if (m.contains("<video")) return "[video]";
            m = m.replaceAll("<[^>]*>", " ");
        }
        return m.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The client sends Android Base64.DEFAULT (with line breaks). */
    static String unb64(String s) {
        try {
            return s == null ? null : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A JsonObject of key/value pairs (values: JsonElement or anything Gson turns into one). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return (int) lng(o, k, 0);
    }

    static long lng(JsonObject o, String k, long def) {
        try {
            return Long.parseLong(str(o, k));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
