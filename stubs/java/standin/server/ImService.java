// Backend stand-in: the IM service that replaces Tencent's IM cloud for the IM SDK stand-in (com.tencent.imsdk).
// Users log in with the signature issued by /chat/getTimAccount (MessageApi.userSig); C2C messages are stored, read
// back as history, counted unread/read, and delivered to their addressee by polling. Shop agents (MessageApi's owners)
// send through it too (agentSays, agentEnds); a message of an open consultation is also kept for historyChat.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImService {

    /** One stored C2C message. */
    public static final class Msg {
        public final String id;
        public final long seq;
        public final String from;
        public final String to;
        public final long time;
        public final JsonArray elems;
        public boolean read;

        Msg(String id, long seq, String from, String to, long time, JsonArray elems) {
            this.id = id;
            this.seq = seq;
            this.from = from;
            this.to = to;
            this.time = time;
            this.elems = elems;
        }

        /** The text of a text message, or the payload of a custom one. */
        public String content() {
            JsonObject e = elems.size() == 0 ? new JsonObject() : elems.get(0).getAsJsonObject();
            if (e.has("text")) return e.get("text").getAsString();
            return e.has("custom") ? e.get("custom").getAsString() : "";
        }

        public boolean isCustom() {
            return elems.size() > 0 && elems.get(0).getAsJsonObject().has("custom");
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("seq", seq);
            o.addProperty("from", from);
            o.addProperty("to", to);
            o.addProperty("time", time);
            o.add("elems", elems);
            return o;
        }
    }

    private static final ImService INSTANCE = new ImService();
    private static final String SECRET = Store.token();

    private final List<Msg> messages = new ArrayList<>();
    private long seq;

    private ImService() {
    }

    public static ImService get() {
        return INSTANCE;
    }

    /** Whether sig lets the account in: a user's is MessageApi.userSig, another account's (an agent's) sigFor. */
    static boolean validSig(Store store, String account, String sig) {
        if (account == null || sig == null) return false;
        Store.User u = userOf(store, account);
        if (u != null) return u.kfToken != null && MessageApi.userSig(u).equals(sig);
        return !account.startsWith("u_") && sigFor(account).equals(sig);
    }

    /** The mall user of an IM account ("u_" + id), or null. */
    static Store.User userOf(Store store, String account) {
        if (!account.startsWith("u_")) return null;
        try {
            return store.users.get(Integer.parseInt(account.substring(2)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The signature of an account that is not a mall user's (a shop agent's). */
    public static String sigFor(String account) {
        // Signatures here are a hex SHA-256 digest of the secret and the account name and carry no
        // expiry, unlike Tencent IM's UserSig, which is generated with an expiry time and stops
        // working after it.
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((SECRET + ":" + account).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Msg sendText(String from, String to, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("text", text);
        JsonArray a = new JsonArray();
        a.add(e);
        return send(from, to, a);
    }

    /** A custom message; payload as the app reads it, e.g. "IM001#_#shopIM#_#agentIM". */
    public synchronized Msg sendCustom(String from, String to, String payload) {
        JsonObject e = new JsonObject();
        e.addProperty("custom", payload);
        JsonArray a = new JsonArray();
        a.add(e);
        return send(from, to, a);
    }

    public synchronized Msg send(String from, String to, JsonArray elems) {
        long s = ++seq;
        long time = Math.max(System.currentTimeMillis(), messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time);
        Msg m = new Msg("m" + s + "-" + Long.toHexString(new SecureRandom().nextLong()), s, from, to, time, elems);
        messages.add(m);
        keepInConsultation(m);
        return m;
    }

    /** A message between a user and the agent of their open consultation is kept with it (for historyChat). */
    private static void keepInConsultation(Msg m) {
        Store store = BackendServer.store();
        boolean fromAgent = userOf(store, m.from) == null;
        Store.User u = userOf(store, fromAgent ? m.to : m.from);
        if (u == null) return;
        String agent = fromAgent ? m.from : m.to;
        for (JsonObject conv : MessageApi.conversations(u).values()) {
            for (JsonElement e : conv.getAsJsonArray("kfList")) {
                JsonObject r = e.getAsJsonObject();
                if (MessageApi.isOpen(r) && r.get("userIM").getAsString().equals(agent)) {
                    int owner = conv.get("userId").getAsInt();
                    MessageApi.addMessage(store, conv, r, fromAgent ? owner : u.infraUserId,
                            fromAgent ? u.infraUserId : owner, m.isCustom() ? 7 : 1, m.content(), fromAgent);
                    return;
                }
            }
        }
    }

    /** The user's open consultation with the owner's shop (a kfList record), or null. */
    public static JsonObject openConsultation(Store.User u, int owner) {
        JsonObject conv = MessageApi.conversations(u).get(owner);
        if (conv == null) return null;
        for (JsonElement e : conv.getAsJsonArray("kfList")) {
            if (MessageApi.isOpen(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The agent serving the user's consultation with the shop sends a text. */
    public Msg agentSays(Store.User u, int owner, String text) {
        synchronized (BackendServer.store()) {
            JsonObject r = openConsultation(u, owner);
            if (r == null) throw new IllegalStateException("no open consultation");
            return sendText(r.get("userIM").getAsString(), "u_" + u.infraUserId, text);
        }
    }

    /**
     * The agent ends the user's consultation with the shop: the user gets "ended" (IM003) and the rating
     * prompt (IM010 with the agent and the consultation id).
     */
    public void agentEnds(Store.User u, int owner) {
        synchronized (BackendServer.store()) {
            end(u, owner);
        }
    }

    private void end(Store.User u, int owner) {
        JsonObject r = openConsultation(u, owner);
        if (r == null) throw new IllegalStateException("no open consultation");
        String agent = r.get("userIM").getAsString();
        String shopIm = MessageApi.owner(BackendServer.store(), owner).get("imAcc").getAsString();
        String user = "u_" + u.infraUserId;
        sendCustom(agent, user, "IM003#_#" + shopIm);
        MessageApi.endRecord(r);
        sendCustom(agent, user, "IM010#_#" + shopIm + "#_#" + agent + "#_#" + r.get("id").getAsInt());
    }

    /** The messages between two accounts, oldest first. */
    public synchronized List<Msg> conversation(String a, String b) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) {
            if ((m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a))) out.add(m);
        }
        return out;
    }

    synchronized List<Msg> history(String user, String peer, int count, long beforeSeq) {
        List<Msg> conv = conversation(user, peer);
        List<Msg> out = new ArrayList<>();
        for (int i = conv.size() - 1; i >= 0 && out.size() < count; i--) {
            if (beforeSeq <= 0 || conv.get(i).seq < beforeSeq) out.add(conv.get(i));
        }
        return out;
    }

    public synchronized int unread(String user, String peer) {
        int n = 0;
        for (Msg m : messages) if (m.to.equals(user) && m.from.equals(peer) && !m.read) n++;
        return n;
    }

    synchronized void markRead(String user, String peer) {
        for (Msg m : messages) if (m.to.equals(user) && m.from.equals(peer)) m.read = true;
    }

    synchronized List<Msg> addressedTo(String user, long afterSeq) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.to.equals(user) && m.seq > afterSeq) out.add(m);
        return out;
    }

    /** The newest message of each conversation of the account, newest first. */
    synchronized List<Msg> sessions(String user) {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            String peer = m.from.equals(user) ? m.to : m.to.equals(user) ? m.from : null;
            if (peer != null && !last.containsKey(peer)) last.put(peer, m);
        }
        return new ArrayList<>(last.values());
    }

    synchronized long lastSeq() {
        return seq;
    }

    static void register(Router r) {
        ImService im = get();
        r.on("/im/login", req -> {
            String user = req.need("identifier");
            if (!validSig(req.store, user, req.param("userSig"))) return fail(70001, "userSig 无效");
            JsonObject o = ok();
            o.addProperty("seq", im.lastSeq());
            return Mall.Reply.json(o);
        });
        r.on("/im/send", req -> {
            String user = signedIn(req);
            if (user == null) return fail(6014, "未登录");
            JsonArray elems = new JsonParser().parse(req.need("elems")).getAsJsonArray();
            if (elems.size() == 0) return fail(6004, "空消息");
            JsonObject o = ok();
            o.add("message", im.send(user, req.need("to"), elems).json());
            return Mall.Reply.json(o);
        });
        r.on("/im/messages", req -> {
            String user = signedIn(req);
            if (user == null) return fail(6014, "未登录");
            String before = req.param("before", "");
            return list(im.history(user, req.need("peer"), req.intParam("count", 20),
                    before.isEmpty() ? 0 : Long.parseLong(before)));
        });
        r.on("/im/unread", req -> {
            String user = signedIn(req);
            if (user == null) return fail(6014, "未登录");
            JsonObject o = ok();
            o.addProperty("count", im.unread(user, req.need("peer")));
            return Mall.Reply.json(o);
        });
        r.on("/im/read", req -> {
            String user = signedIn(req);
            if (user == null) return fail(6014, "未登录");
            im.markRead(user, req.need("peer"));
            return Mall.Reply.json(ok());
        });
        r.on("/im/poll", req -> {
            String user = signedIn(req);
            if (user == null) return fail(6014, "未登录");
            return list(im.addressedTo(user, Long.parseLong(req.param("after", "0"))));
        });
        r.on("/im/sessions", req -> {
            String user = signedIn(req);
            if (user == null) return fail(6014, "未登录");
            return list(im.sessions(user));
        });
    }

    private static String signedIn(Req req) {
        String user = req.param("user");
        return validSig(req.store, user, req.param("userSig")) ? user : null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private static Mall.Reply list(List<Msg> msgs) {
        JsonArray a = new JsonArray();
        for (Msg m : msgs) a.add(m.json());
        JsonObject o = ok();
        o.add("messages", a);
        return Mall.Reply.json(o);
    }

    private static Mall.Reply fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return Mall.Reply.json(o);
    }

}
