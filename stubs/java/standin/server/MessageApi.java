// Backend stand-in: the message module's endpoints on chat.example (IM account, shop customer-service consultations,
// leave-word, history, sensitive words, rating) with the envelope {"code":"10000","msg","data"} that
// com.dalnevo.base.lib.network reads; the chat token (UserInfo.kfToken) comes in the Authorization header.
// Also the mall's /pc/shop/shop-kfcustom-data.htm (the owner account of a shop's customer service).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageApi {

    static final String AREA = "message";
    static final String OK = "10000";

    /** The user's consultations by owner id (ConvResp.ListBean shapes, each kfList record with its messages). */
    private static final Map<Integer, Map<Integer, JsonObject>> CONVERSATIONS = new HashMap<>();
    /** Words left while no agent was online, and sensitive word reports, in the order received. */
    public static final List<JsonObject> LEAVE_WORDS = new ArrayList<>();
    public static final List<JsonObject> SENSITIVE_REPORTS = new ArrayList<>();

    private MessageApi() {
    }

    /** A refusal in the message module's envelope. */
    static final class Fail extends Mall.Fail {
        final String kfCode;

        Fail(String code, String msg) {
            super(msg);
            this.kfCode = code;
        }

        @Override
        public Mall.Reply reply() {
            JsonObject o = new JsonObject();
            o.addProperty("code", kfCode);
            o.addProperty("msg", getMessage());
            o.add("data", null);
            return Mall.Reply.json(o);
        }
    }

    static Mall.Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : Mall.GSON.toJsonTree(data));
        return Mall.Reply.json(o);
    }

    static void register(Router r) {
        ImService.register(r);
        r.on("/chat/getTimAccount", MessageApi::timAccount);
        r.on("/pc/shop/shop-kfcustom-data.htm", MessageApi::shopOwner);
        r.on("/login/member", MessageApi::login);
        r.on("/sensitiveword/usSensitiwords", MessageApi::sensitiveWords);
        r.on("/sensitivewordWarning/save", MessageApi::sensitiveReport);
        r.on("/consults/reqAsk", MessageApi::reqAsk);
        r.on("/leaveWord/save", MessageApi::leaveWord);
        r.on("/consults/mechChat", MessageApi::conversations);
        r.on("/consultMessage/historyChat", MessageApi::history);
        r.on("/consults/checkAccess", MessageApi::checkAccess);
        r.on("/consults/accessConsults", MessageApi::rate);
    }

    // ---------------------------------------------------------------- look-ups (also for the IM stand-in)

    static Store.User user(Req req) {
        Store.User u = req.store.userByKfToken(req.header("Authorization"));
        if (u == null) throw new Fail("401", "登录已失效，请重新登录");
        return u;
    }

    /** The IM account of a mall user. */
    public static String imAccount(Store.User u) {
        return "u_" + u.infraUserId;
    }

    public static JsonObject owner(Store s, int owner) {
        return s.find(AREA, "owners", "owner", owner);
    }

    /** The user's conversations by owner id. */
    public static synchronized Map<Integer, JsonObject> conversations(Store.User u) {
        return CONVERSATIONS.computeIfAbsent(u.infraUserId, k -> new HashMap<>());
    }

    /** The conversation of the user with an owner's shop, made when there is none. */
    public static JsonObject conversation(Store s, Store.User u, int ownerId) {
        JsonObject owner = owner(s, ownerId);
        if (owner == null) throw new Fail("404", "店铺客服不存在");
        return conversations(u).computeIfAbsent(ownerId, k -> {
            JsonObject shop = CatalogueApi.shop(s, owner.get("shopId").getAsInt());
            JsonObject c = new JsonObject();
            c.addProperty("userId", ownerId);
            c.addProperty("userName", shop == null ? "" : shop.get("shopName").getAsString());
            c.addProperty("imAcc", owner.get("imAcc").getAsString());
            c.addProperty("iconUrl", shop == null ? "" : shop.get("logoUrl").getAsString());
            c.addProperty("lastChatTime", System.currentTimeMillis());
            c.addProperty("lastMessage", "");
            c.addProperty("launcher", imAccount(u));
            c.add("kfList", new JsonArray());
            return c;
        });
    }

    /** A consultation record (a kfList entry) of the user by id, with its conversation: {conversation, record}. */
    public static JsonObject[] record(Store.User u, int id) {
        for (JsonObject c : conversations(u).values()) {
            for (JsonElement e : c.getAsJsonArray("kfList")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return new JsonObject[]{c, e.getAsJsonObject()};
            }
        }
        return null;
    }

    /** Open consultations an agent is serving now, over all users. */
    static synchronized int openSessions(String agentIM) {
        int n = 0;
        for (Map<Integer, JsonObject> convs : CONVERSATIONS.values()) {
            for (JsonObject c : convs.values()) {
                for (JsonElement e : c.getAsJsonArray("kfList")) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("userIM").getAsString().equals(agentIM) && isOpen(r)) n++;
                }
            }
        }
        return n;
    }

    static boolean isOpen(JsonObject record) {
        return !record.has("endTime") || record.get("endTime").isJsonNull() || record.get("endTime").getAsString().isEmpty();
    }

    /** Ends an open consultation (the agent left or the session timed out). */
    public static void endRecord(JsonObject record) {
        if (isOpen(record)) record.addProperty("endTime", Store.now());
    }

    /** Keeps a message of a consultation for historyChat; type 1 text ... 8 tips; fromAgent: sent by the agent. */
    public static void addMessage(Store s, JsonObject conversation, JsonObject record, int sender, int accepter, int type,
                                  String text, boolean fromAgent) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("sender", sender);
        m.addProperty("accepter", accepter);
        m.addProperty("type", type);
        m.addProperty("context", text);
        m.addProperty("iskf", String.valueOf(fromAgent));
        m.addProperty("sendTime", Store.now());
        record.getAsJsonArray("messages").add(m);
        conversation.addProperty("lastMessage", text);
        conversation.addProperty("lastChatTime", System.currentTimeMillis());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- account

    /** The user's IM account and the signature the IM login checks. */
    static Mall.Reply timAccount(Req req) {
        Store.User u = user(req);
        JsonObject o = new JsonObject();
        o.addProperty("account", imAccount(u));
        o.addProperty("userSig", userSig(u));
        o.addProperty("nick", u.nickName);
        o.addProperty("headUrl", u.logoPath);
        o.addProperty("accountType", "0");
        o.addProperty("appId", 0);
        return ok(o);
    }

    /** The signature of a user's IM account: bound to the current chat token, so it changes with each login. */
    public static String userSig(Store.User u) {
        return md5(imAccount(u) + ":" + u.kfToken);
    }

    /** The owner account of a shop's customer service, in the mall's envelope. */
    static Mall.Reply shopOwner(Req req) {
        int shopId = req.needInt("shopId");
        JsonObject found = null;
        for (JsonObject o : req.store.list(AREA, "owners")) if (o.get("shopId").getAsInt() == shopId) found = o;
        if (found == null) throw new Mall.Fail("该店铺暂无客服");
        JsonObject o = new JsonObject();
        o.addProperty("owner", found.get("owner").getAsInt());
        o.addProperty("shopId", shopId);
        return Mall.ok(o);
    }

    /** The module's own login: account = phone, password = lower-case MD5 hex of the mall password. */
    static Mall.Reply login(Req req) {
        Store.User u = req.store.userByPhone(req.param("account", "").trim());
        if (u == null || !md5(u.password).equals(req.param("password", "").toLowerCase())) {
            throw new Fail("20001", "账号或密码错误");
        }
        if (u.kfToken == null) req.store.login(u);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", u.kfToken);
        return ok(o);
    }

    // ---------------------------------------------------------------- sensitive words

    static Mall.Reply sensitiveWords(Req req) {
        user(req);
        String imAcc = req.param("entry", "");
        JsonObject words = req.store.seed(AREA).getAsJsonObject("sensitiveWords");
        JsonArray list = new JsonArray();
        for (String key : new String[]{"*", imAcc}) {
            if (!words.has(key)) continue;
            for (JsonElement w : words.getAsJsonArray(key)) {
                JsonObject o = new JsonObject();
                o.add("entry", w);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(o);
    }

    static Mall.Reply sensitiveReport(Req req) {
        Store.User u = user(req);
        JsonObject r = new JsonObject();
        r.addProperty("entry", req.param("entry", ""));
        r.addProperty("senderIm", req.param("senderIm", ""));
        r.addProperty("sendTime", req.param("sendTime", ""));
        r.addProperty("uIm", req.param("uIm", ""));
        r.addProperty("userId", u.infraUserId);
        if (r.get("entry").getAsString().isEmpty()) throw new Fail("40001", "缺少敏感词");
        synchronized (MessageApi.class) {
            SENSITIVE_REPORTS.add(r);
        }
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- consultations

    /**
     * Asks the owner's customer service for an agent. code: "1" an agent took it (account = agent IM, chatId = the new
     * record), "0" all online agents are full (queue), "-1" none online, "-2" maintenance, "2" the user is blacklisted.
     */
    static Mall.Reply reqAsk(Req req) {
        Store.User u = user(req);
        int ownerId = req.needInt("owner");
        JsonObject owner = owner(req.store, ownerId);
        if (owner == null) throw new Fail("404", "店铺客服不存在");
        JsonObject conv = conversation(req.store, u, ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("chatId", 0);
        for (JsonElement b : req.store.seed(AREA).getAsJsonArray("blacklist")) {
            if (b.getAsString().equals(u.phoneMobile)) {
                o.addProperty("code", "2");
                return ok(o);
            }
        }
        if (owner.get("maintenance").getAsBoolean()) {
            o.addProperty("code", "-2");
            return ok(o);
        }
        // an open consultation of this user goes on with the same agent
        for (JsonElement e : conv.getAsJsonArray("kfList")) {
            JsonObject r = e.getAsJsonObject();
            if (isOpen(r)) {
                o.addProperty("code", "1");
                o.addProperty("account", r.get("userIM").getAsString());
                o.addProperty("nickName", r.get("uname").getAsString());
                o.addProperty("chatId", r.get("id").getAsInt());
                return ok(o);
            }
        }
        boolean anyOnline = false;
        for (JsonElement e : owner.getAsJsonArray("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("online").getAsBoolean()) continue;
            anyOnline = true;
            if (openSessions(a.get("userIM").getAsString()) >= a.get("maxSessions").getAsInt()) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", req.store.newId());
            r.addProperty("userIM", a.get("userIM").getAsString());
            r.addProperty("uname", a.get("uname").getAsString());
            r.addProperty("startTime", Store.now());
            r.add("endTime", null);
            r.addProperty("isAccess", 0);
            r.add("messages", new JsonArray());
            JsonArray list = conv.getAsJsonArray("kfList");
            JsonArray newest = new JsonArray();
            newest.add(r);
            newest.addAll(list);
            conv.add("kfList", newest);
            conv.addProperty("lastChatTime", System.currentTimeMillis());
            o.addProperty("code", "1");
            o.addProperty("account", a.get("userIM").getAsString());
            o.addProperty("nickName", a.get("uname").getAsString());
            o.addProperty("chatId", r.get("id").getAsInt());
            return ok(o);
        }
        o.addProperty("code", anyOnline ? "0" : "-1");
        return ok(o);
    }

    /** A word left for the shop while no agent serves the user. */
    static Mall.Reply leaveWord(Req req) {
        Store.User u = user(req);
        int ownerId = req.needInt("owner");
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new Fail("40001", "留言内容不能为空");
        JsonObject conv = conversation(req.store, u, ownerId);
        JsonObject w = new JsonObject();
        w.addProperty("id", req.store.newId());
        w.addProperty("owner", ownerId);
        w.addProperty("userId", u.infraUserId);
        w.addProperty("content", content);
        w.addProperty("createTime", Store.now());
        synchronized (MessageApi.class) {
            LEAVE_WORDS.add(w);
        }
        conv.addProperty("lastMessage", content);
        conv.addProperty("lastChatTime", System.currentTimeMillis());
        return ok(new JsonObject());
    }

    /** The user's consultations, latest first (with owner: that shop's only, made when new). */
    static Mall.Reply conversations(Req req) {
        Store.User u = user(req);
        List<JsonObject> list = new ArrayList<>();
        if (req.has("owner")) {
            list.add(conversation(req.store, u, req.needInt("owner")));
        } else {
            for (JsonObject c : conversations(u).values()) if (c.getAsJsonArray("kfList").size() > 0
                    || !c.get("lastMessage").getAsString().isEmpty()) list.add(c);
            list.sort((a, b) -> Long.compare(b.get("lastChatTime").getAsLong(), a.get("lastChatTime").getAsLong()));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = c.deepCopy();
            JsonArray kf = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("kfList")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.remove("messages");
                r.remove("isAccess");
                kf.add(r);
            }
            o.add("kfList", kf);
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("prePath", req.store.seed(AREA).get("prePath").getAsString());
        data.add("list", out);
        return ok(data);
    }

    /** Messages of one consultation record, newest page first (page 1 = the latest `limit`). */
    static Mall.Reply history(Req req) {
        Store.User u = user(req);
        JsonObject[] cr = record(u, req.needInt("consult"));
        if (cr == null) throw new Fail("404", "会话不存在");
        JsonArray all = cr[1].getAsJsonArray("messages");
        int page = Math.max(1, req.intParam("page", 1)), limit = Math.max(1, req.intParam("limit", 20));
        int end = all.size() - (page - 1) * limit, start = Math.max(0, end - limit);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.addProperty("prePath", req.store.seed(AREA).get("prePath").getAsString());
        o.add("list", list);
        return ok(o);
    }

    static Mall.Reply checkAccess(Req req) {
        Store.User u = user(req);
        JsonObject[] cr = record(u, req.needInt("id"));
        if (cr == null) throw new Fail("404", "会话不存在");
        JsonObject o = new JsonObject();
        o.addProperty("isAccess", cr[1].get("isAccess").getAsInt());
        return ok(o);
    }

    /** Rates a consultation: score 1-5 and a remark, once per record, for the agent that served it. */
    static Mall.Reply rate(Req req) {
        Store.User u = user(req);
        JsonObject[] cr = record(u, req.needInt("id"));
        if (cr == null) throw new Fail("404", "会话不存在");
        JsonObject r = cr[1];
        int score = req.intParam("accessScroe", 0);
        if (score < 1 || score > 5) throw new Fail("40001", "请选择评分");
        if (!r.get("userIM").getAsString().equals(req.param("kfAccount", ""))) throw new Fail("40001", "客服账号不符");
        if (r.get("isAccess").getAsInt() == 1) throw new Fail("40002", "已评价");
        r.addProperty("isAccess", 1);
        r.addProperty("accessScroe", score);
        r.addProperty("accessRemark", req.param("accessRemark", ""));
        r.addProperty("accessLaunch", req.param("accessLaunch", ""));
        return ok(new JsonObject());
    }
}
