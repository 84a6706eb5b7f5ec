// Stand-in for the customer-service back end's WebSocket (wss) that the chat SDK talks to: binary UTF-8 JSON
// frames both ways; heartbeat replies, acks, receipts, read receipts, withdraw, clear-unread, and the pushes
// of StubState (replies, events, notifications, typing).
package stubserver;

import static stubserver.StubState.*;

import com.google.gson.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.*;
import java.util.concurrent.*;
import org.java_websocket.*;
import org.java_websocket.handshake.*;
import org.java_websocket.server.*;

final class StubSocket extends WebSocketServer {
    private final StubState state;
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception failure;

    StubSocket(int port, StubState state) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.state = state;
        setReuseAddr(true);
        setDaemon(true);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** The token comes in the handshake header `token` (or ?token=). Messages pushed while away: command 3. */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake hs) {
        String token = hs.getFieldValue("token"), q = hs.getResourceDescriptor();
        if (token.isEmpty() && q.contains("token=")) token = q.substring(q.indexOf("token=") + 6).split("&")[0];
        StubState.Session s = state.tokens.get(token);
        conn.setAttachment(s);
        StubState.Chat c = s == null ? null : s.chat;
        if (c == null) return;
        synchronized (c) {
            long last = 0;
            for (JsonObject f : c.frames) if (!s.id.equals(str(f, "Sender"))) last = lng(f, "Seq", 0);
            if (last > c.received) conn.send(bytes(plain(4, c.id, null, obj("Type", 3, "Content", b64(obj("ChatID", c.id, "Seq", last).toString())).toString())));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        onMessage(conn, StandardCharsets.UTF_8.decode(message).toString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        state.clientFrames.add(message);
        JsonObject f = JsonParser.parseString(message).getAsJsonObject();
        StubState.Chat c = state.chats.get(String.valueOf(str(f, "ChatID")));
        StubState.Session s = conn.getAttachment();
        if (s == null && c != null) conn.setAttachment(s = c.session);
        if (c == null && s != null) c = s.chat;
        int type = num(f, "Type");
        String msg = f.get("Content") instanceof JsonObject ? unb64(str(f.getAsJsonObject("Content"), "MSG")) : null;
        JsonObject body = msg != null && msg.startsWith("{") ? JsonParser.parseString(msg).getAsJsonObject() : new JsonObject();
        if (type == 1) {
            conn.send(bytes(plain(1, str(f, "ChatID"), null, obj("TS", now()).toString())));
            return;
        }
        if (c == null) {
            if (type != 14 && type != 4 && type != 15) conn.send(bytes(hint(f, 10001)));
            return;
        }
        synchronized (c) {
            switch (type) {
                case 4: // clear unread: CmdMsgBean(9, 3)
                    if (num(body, "Type") == 9) c.cleared = c.frames.size();
                    return;
                case 14: // receipt (SEQ) or batch receipt (SEQ..EndSEQ, either order)
                    c.received = Math.max(c.received, Math.max(lng(body, "SEQ", 0), lng(body, "EndSEQ", 0)));
                    return;
                case 16: { // withdraw of the customer's own message at RelationSeq
                    JsonObject t = find(c, null, lng(f, "RelationSeq", lng(f, "Seq", -1)));
                    if (t == null || !s.id.equals(str(t, "Sender"))) {
                        conn.send(bytes(hint(f, 10001)));
                        return;
                    }
                    t.addProperty("Type", 16);
                    for (JsonObject r : c.frames)
                        if (r.get("ReplyMsg") instanceof JsonObject && lng(r.getAsJsonObject("ReplyMsg"), "Seq", 0) == lng(t, "Seq", -1))
                            r.getAsJsonObject("ReplyMsg").addProperty("Status", 2);
                    conn.send(bytes(ack(f, lng(t, "Seq", 0), 16)));
                    return;
                }
                case 17: // read receipt: the customer has read these seqs
                    if (f.get("RelationSeqs") instanceof com.google.gson.JsonArray)
                        for (JsonElement e : f.getAsJsonArray("RelationSeqs")) {
                            JsonObject t = e.isJsonNull() ? null : find(c, null, e.getAsLong());
                            if (t != null) t.addProperty("Status", 8);
                        }
                    conn.send(bytes(ack(f, lng(f, "Seq", 0), 17)));
                    return;
                case 2:
                case 3:
                case 7:
                case 18:
                case 19:
                    break;
                default: // 15: the customer is typing
                    return;
            }
            if (state.holdAcks) return;
            if (c.finished) {
                conn.send(bytes(hint(f, 10001)));
                return;
            }
            JsonObject old = find(c, str(f, "ID"), -1);
            if (old != null) { // a resend
                conn.send(bytes(ack(f, lng(old, "Seq", 0), type)));
                return;
            }
            JsonObject m = f.deepCopy(), quoted = find(c, null, lng(f, "RelationSeq", 0));
            m.addProperty("Sender", s.id);
            m.addProperty("SendTime", now());
            m.addProperty("Status", 0);
            if (quoted != null && !(m.get("ReplyMsg") instanceof JsonObject)) {
                m.add("ReplyMsg", quoted.deepCopy());
                m.getAsJsonObject("ReplyMsg").remove("ReplyMsg");
            }
            long seq = c.frames.size() + 1;
            m.addProperty("Seq", seq);
            c.frames.add(m);
            conn.send(bytes(ack(f, seq, type)));
        }
        state.answer(c, StubState.textOf(f));
    }

    void send(StubState.Session s, JsonObject frame) {
        byte[] b = bytes(frame);
        for (WebSocket w : getConnections()) if (w.getAttachment() == s && w.isOpen()) w.send(b);
    }

    private static JsonObject find(StubState.Chat c, String id, long seq) {
        for (JsonObject f : c.frames) if (id != null ? id.equals(str(f, "ID")) : lng(f, "Seq", 0) == seq) return f;
        return null;
    }

    private static JsonObject plain(int type, String chatId, String id, String msg) {
        return obj("Type", type, "ID", id != null ? id : newId(), "ChatID", chatId, "SendTime", now(), "Content", obj("Type", 0, "MSG", b64(msg)));
    }

    /** Type 9 ack: MSG = ReceiptContentMsgBean {Type, MessageID, SEQ, EndSEQ, MSGType}. */
    private static JsonObject ack(JsonObject f, long seq, int msgType) {
        JsonObject a = plain(9, str(f, "ChatID"), str(f, "ID"), obj("Type", 1, "MessageID", str(f, "ID"), "SEQ", seq, "MSGType", msgType).toString());
        a.addProperty("Seq", seq);
        return a;
    }

    /** Type 8 error hint: MSG = CmdMsgBean {Type: code, Content: base64(message id)}. */
    private static JsonObject hint(JsonObject f, int code) {
        return plain(8, str(f, "ChatID"), str(f, "ID"), obj("Type", code, "Content", b64(String.valueOf(str(f, "ID")))).toString());
    }

    private static byte[] bytes(JsonObject f) {
        return f.toString().getBytes(StandardCharsets.UTF_8);
    }
}
