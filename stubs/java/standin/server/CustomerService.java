// Backend stand-in: the shops' customer service behind the message module's API (MessageApi): shops and their
// agents (seeded from stubs/data/seed-message.json), consultations (who talks to which agent, from when to when),
// the waiting queue, ratings, leave-words and sensitive-word reports. Messages themselves go through ImService.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CustomerService {

    public static final class Agent {
        public final String im;
        public final String name;
        public boolean online;
        public final int maxSessions;

        Agent(JsonObject o) {
            im = o.get("im").getAsString();
            name = o.get("name").getAsString();
            online = o.has("online") && o.get("online").getAsBoolean();
            maxSessions = o.has("maxSessions") ? o.get("maxSessions").getAsInt() : 5;
        }
    }

    public static final class Shop {
        public final int owner;
        public final String name;
        public final String imAcc;
        public final String iconUrl;
        public final List<Agent> agents = new ArrayList<>();
        public final List<String> sensitiveWords = new ArrayList<>();
        public boolean maintenance;
        public final Set<Integer> blacklist = new HashSet<>();
        final Deque<Integer> queue = new ArrayDeque<>();

        Shop(JsonObject o) {
            owner = o.get("owner").getAsInt();
            name = o.get("name").getAsString();
            imAcc = o.get("imAcc").getAsString();
            iconUrl = o.get("iconUrl").getAsString();
            for (JsonElement a : o.getAsJsonArray("agents")) agents.add(new Agent(a.getAsJsonObject()));
            for (JsonElement w : o.getAsJsonArray("sensitiveWords")) sensitiveWords.add(w.getAsString());
            maintenance = o.has("maintenance") && o.get("maintenance").getAsBoolean();
        }

        public Agent agent(String im) {
            for (Agent a : agents) if (a.im.equals(im)) return a;
            return null;
        }
    }

    /** One consultation of a user with an agent of a shop; endTime null while it is open. */
    public static final class Consult {
        public final int id;
        public final int userId;
        public final int owner;
        public final String agentIm;
        public final long startTime;
        public Long endTime;
        public Integer score;
        public String remark;

        Consult(int id, int userId, int owner, String agentIm, long startTime) {
            this.id = id;
            this.userId = userId;
            this.owner = owner;
            this.agentIm = agentIm;
            this.startTime = startTime;
        }
    }

    public static final class LeaveWord {
        public final int userId;
        public final int owner;
        public final String content;
        public final long time;

        LeaveWord(int userId, int owner, String content, long time) {
            this.userId = userId;
            this.owner = owner;
            this.content = content;
            this.time = time;
        }
    }

    public static final class WordReport {
        public final String entry;
        public final String senderIm;
        public final String sendTime;
        public final String agentIm;

        WordReport(String entry, String senderIm, String sendTime, String agentIm) {
            this.entry = entry;
            this.senderIm = senderIm;
            this.sendTime = sendTime;
            this.agentIm = agentIm;
        }
    }

    /** What reqAsk answers: code "0" queued, "1" agent (account) serving, "2" blacklisted, "-1" none online, "-2" maintenance. */
    public static final class Ask {
        public final String code;
        public final Consult consult;

        Ask(String code, Consult consult) {
            this.code = code;
            this.consult = consult;
        }
    }

    private static CustomerService instance;

    public final String prePath;
    public final Map<Integer, Shop> shops = new LinkedHashMap<>();
    public final List<Consult> consults = new ArrayList<>();
    public final List<LeaveWord> leaveWords = new ArrayList<>();
    public final List<WordReport> reports = new ArrayList<>();
    private final Store store;

    private CustomerService(Store store) {
        this.store = store;
        JsonObject seed = store.seed("message");
        prePath = seed.has("prePath") ? seed.get("prePath").getAsString() : "";
        if (seed.has("shops")) {
            for (JsonElement e : seed.getAsJsonArray("shops")) {
                Shop s = new Shop(e.getAsJsonObject());
                shops.put(s.owner, s);
            }
        }
    }

    public static synchronized CustomerService get() {
        if (instance == null) instance = new CustomerService(BackendServer.store());
        return instance;
    }

    /** The IM account of a mall user. */
    public static String imOf(Store.User u) {
        return "u_" + u.infraUserId;
    }

    /** A mall user, registered if new, with a fresh session (access token and chat token). */
    public static Store.User signedInUser(String phone, String password) {
        Store store = BackendServer.store();
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) u = store.addUser(phone, password);
            store.login(u);
            return u;
        }
    }

    public synchronized Shop shopByIm(String imAcc) {
        for (Shop s : shops.values()) if (s.imAcc.equals(imAcc)) return s;
        return null;
    }

    public synchronized Consult consult(int id) {
        for (Consult c : consults) if (c.id == id) return c;
        return null;
    }

    public synchronized Consult openConsult(int userId, int owner) {
        for (Consult c : consults) if (c.userId == userId && c.owner == owner && c.endTime == null) return c;
        return null;
    }

    /** The user's consultations with the shop, newest first. */
    public synchronized List<Consult> consultsOf(int userId, int owner) {
        List<Consult> out = new ArrayList<>();
        for (int i = consults.size() - 1; i >= 0; i--) {
            Consult c = consults.get(i);
            if (c.userId == userId && c.owner == owner) out.add(c);
        }
        return out;
    }

    private int openCount(String agentIm) {
        int n = 0;
        for (Consult c : consults) if (c.agentIm.equals(agentIm) && c.endTime == null) n++;
        return n;
    }

    /** The online agent with room and the fewest open consultations (the first such in seed order), or null. */
    synchronized Agent freeAgent(Shop s) {
        Agent best = null;
        for (Agent a : s.agents) {
            if (!a.online || openCount(a.im) >= a.maxSessions) continue;
            if (best == null || openCount(a.im) < openCount(best.im)) best = a;
        }
        return best;
    }

    /** The user asks the shop for an agent. */
    public synchronized Ask ask(Store.User u, Shop s) {
        if (s.blacklist.contains(u.infraUserId)) return new Ask("2", null);
        if (s.maintenance) return new Ask("-2", null);
        Consult open = openConsult(u.infraUserId, s.owner);
        if (open != null) return new Ask("1", open);
        boolean anyOnline = false;
        for (Agent a : s.agents) anyOnline |= a.online;
        if (!anyOnline) return new Ask("-1", null);
        Agent a = freeAgent(s);
        if (a == null) {
            if (!s.queue.contains(u.infraUserId)) s.queue.add(u.infraUserId);
            return new Ask("0", null);
        }
        s.queue.remove(u.infraUserId);
        return new Ask("1", start(u.infraUserId, s, a));
    }

    private Consult start(int userId, Shop s, Agent a) {
        Consult c = new Consult(store.newId(), userId, s.owner, a.im, System.currentTimeMillis());
        consults.add(c);
        return c;
    }

    /**
     * The agent ends the consultation: the user gets "ended" (IM003) and the rating prompt (IM010); the next
     * user waiting for the shop gets the agent (IM001).
     */
    public synchronized void endConsult(int id) {
        Consult c = consult(id);
        if (c == null || c.endTime != null) return;
        c.endTime = System.currentTimeMillis();
        Shop s = shops.get(c.owner);
        String user = "u_" + c.userId;
        ImService.get().sendCustom(c.agentIm, user, "IM003#_#" + s.imAcc);
        ImService.get().sendCustom(c.agentIm, user, "IM010#_#" + s.imAcc + "#_#" + c.agentIm + "#_#" + c.id);
        Integer next = s.queue.poll();
        Agent a = s.agent(c.agentIm);
        if (next != null && a != null && a.online) {
            start(next, s, a);
            ImService.get().sendCustom(a.im, "u_" + next, "IM001#_#" + s.imAcc + "#_#" + a.im);
        }
    }

    /** Rates a finished consultation of the user; refused when it is not theirs or already rated. */
    public synchronized void rate(Store.User u, int id, int score, String remark, String kfAccount) {
        Consult c = consult(id);
        if (c == null || c.userId != u.infraUserId || !c.agentIm.equals(kfAccount)) throw new IllegalArgumentException("会话不存在");
        if (c.score != null) throw new IllegalArgumentException("已评价过了");
        if (score < 1 || score > 5) throw new IllegalArgumentException("请选择评分");
        c.score = score;
        c.remark = remark;
    }

    /** The conversation-list row of the user with the shop, as ConvResp.ListBean reads it. */
    synchronized JsonObject row(Store.User u, Shop s) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", s.owner);
        o.addProperty("userName", s.name);
        o.addProperty("imAcc", s.imAcc);
        o.addProperty("iconUrl", s.iconUrl);
        o.addProperty("launcher", "");
        com.google.gson.JsonArray kf = new com.google.gson.JsonArray();
        for (Consult c : consultsOf(u.infraUserId, s.owner)) {
            JsonObject k = new JsonObject();
            k.addProperty("id", c.id);
            k.addProperty("userIM", c.agentIm);
            Agent a = s.agent(c.agentIm);
            k.addProperty("uname", a == null ? "" : a.name);
            k.addProperty("startTime", time(c.startTime));
            k.addProperty("endTime", c.endTime == null ? null : time(c.endTime));
            kf.add(k);
        }
        o.add("kfList", kf);
        long lastTime = 0;
        String last = null;
        for (Agent a : s.agents) {
            List<ImService.Msg> conv = ImService.get().conversation(imOf(u), a.im);
            if (!conv.isEmpty() && conv.get(conv.size() - 1).time > lastTime) {
                ImService.Msg m = conv.get(conv.size() - 1);
                lastTime = m.time;
                last = m.isCustom() ? "" : m.content();
            }
        }
        for (LeaveWord w : leaveWords) {
            if (w.userId == u.infraUserId && w.owner == s.owner && w.time >= lastTime) {
                lastTime = w.time;
                last = w.content;
            }
        }
        if (last != null) {
            o.addProperty("lastChatTime", lastTime);
            o.addProperty("lastMessage", last);
        }
        return o;
    }

    /** Whether the user has consulted or left a word with the shop. */
    synchronized boolean talkedTo(Store.User u, Shop s) {
        if (!consultsOf(u.infraUserId, s.owner).isEmpty()) return true;
        for (LeaveWord w : leaveWords) if (w.userId == u.infraUserId && w.owner == s.owner) return true;
        return false;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
