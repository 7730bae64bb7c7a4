// Backend stand-in: the message area's endpoints (http://chat.example/..., com.dalnevo.biz.message.data.remote)
// and the IM service (ImService). Envelope {"code":"10000","msg","data"}; the user is named by the
// Authorization header (the chat token, Store.User.kfToken).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

final class MessageApi {

    private MessageApi() {
    }

    /** Thrown to answer a failure envelope. */
    private static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface ChatEndpoint {
        Object handle(Req req, CustomerService cs) throws Exception;
    }

    static void register(Router r) {
        ImService.register(r);
        on(r, "/chat/getTimAccount", (req, cs) -> {
            Store.User u = user(req);
            JsonObject o = new JsonObject();
            String account = CustomerService.imOf(u);
            o.addProperty("account", account);
            o.addProperty("userSig", ImService.sigFor(account));
            o.addProperty("nick", u.nickName);
            o.addProperty("headUrl", u.logoPath);
            o.addProperty("accountType", "0");
            o.addProperty("appId", 0);
            return o;
        });
        on(r, "/login/member", (req, cs) -> {
            Store.User u = req.store.userByPhone(req.need("account"));
            if (u == null || !md5(u.password).equals(req.need("password"))) throw new Refused("40001", "账号或密码错误");
            if (u.kfToken == null) {
                u.kfToken = Store.token();
                req.store.usersByKfToken.put(u.kfToken, u);
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_token", u.kfToken);
            return o;
        });
        on(r, "/sensitiveword/usSensitiwords", (req, cs) -> {
            user(req);
            CustomerService.Shop s = cs.shopByIm(req.need("entry"));
            JsonArray list = new JsonArray();
            if (s != null) {
                for (String w : s.sensitiveWords) {
                    JsonObject e = new JsonObject();
                    e.addProperty("entry", w);
                    list.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        on(r, "/sensitivewordWarning/save", (req, cs) -> {
            user(req);
            synchronized (cs) {
                cs.reports.add(new CustomerService.WordReport(req.need("entry"), req.need("senderIm"),
                        req.need("sendTime"), req.param("uIm", "")));
            }
            return null;
        });
        on(r, "/consults/reqAsk", (req, cs) -> {
            Store.User u = user(req);
            CustomerService.Ask ask = cs.ask(u, shop(cs, req.needInt("owner")));
            JsonObject o = new JsonObject();
            o.addProperty("code", ask.code);
            if (ask.consult != null) {
                o.addProperty("account", ask.consult.agentIm);
                o.addProperty("chatId", ask.consult.id);
                CustomerService.Agent a = cs.shops.get(ask.consult.owner).agent(ask.consult.agentIm);
                o.addProperty("nickName", a == null ? "" : a.name);
            }
            return o;
        });
        on(r, "/leaveWord/save", (req, cs) -> {
            Store.User u = user(req);
            CustomerService.Shop s = shop(cs, req.needInt("owner"));
            String content = req.need("content");
            synchronized (cs) {
                cs.leaveWords.add(new CustomerService.LeaveWord(u.infraUserId, s.owner, content, System.currentTimeMillis()));
            }
            return null;
        });
        on(r, "/consults/mechChat", (req, cs) -> {
            Store.User u = user(req);
            JsonArray list = new JsonArray();
            if (req.has("owner")) {
                list.add(cs.row(u, shop(cs, req.needInt("owner"))));
            } else {
                for (CustomerService.Shop s : cs.shops.values()) if (cs.talkedTo(u, s)) list.add(cs.row(u, s));
            }
            JsonObject o = new JsonObject();
            o.addProperty("prePath", cs.prePath);
            o.add("list", list);
            return o;
        });
        on(r, "/consultMessage/historyChat", (req, cs) -> {
            Store.User u = user(req);
            CustomerService.Consult c = cs.consult(req.needInt("consult"));
            if (c == null || c.userId != u.infraUserId) throw new Refused("40004", "会话不存在");
            long end = c.endTime == null ? Long.MAX_VALUE : c.endTime;
            List<ImService.Msg> all = new java.util.ArrayList<>();
            for (ImService.Msg m : ImService.get().conversation(CustomerService.imOf(u), c.agentIm)) {
                if (m.time >= c.startTime && m.time <= end) all.add(m);
            }
            int page = Math.max(1, req.intParam("page", 1));
            int limit = Math.max(1, req.intParam("limit", 20));
            int to = Math.max(0, all.size() - (page - 1) * limit);
            int from = Math.max(0, to - limit);
            JsonArray list = new JsonArray();
            for (ImService.Msg m : all.subList(from, to)) {
                boolean byAgent = m.from.equals(c.agentIm);
                JsonObject e = new JsonObject();
                e.addProperty("id", (int) m.seq);
                e.addProperty("sender", byAgent ? c.owner : u.infraUserId);
                e.addProperty("accepter", byAgent ? u.infraUserId : c.owner);
                e.addProperty("type", m.isCustom() ? 7 : 1);
                e.addProperty("context", m.content());
                e.addProperty("iskf", byAgent ? "true" : "false");
                e.addProperty("sendTime", CustomerService.time(m.time));
                list.add(e);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", all.size());
            o.addProperty("prePath", cs.prePath);
            o.add("list", list);
            return o;
        });
        on(r, "/consults/checkAccess", (req, cs) -> {
            Store.User u = user(req);
            CustomerService.Consult c = cs.consult(req.needInt("id"));
            if (c == null || c.userId != u.infraUserId) throw new Refused("40004", "会话不存在");
            JsonObject o = new JsonObject();
            o.addProperty("isAccess", c.score == null ? 0 : 1);
            return o;
        });
        on(r, "/consults/accessConsults", (req, cs) -> {
            Store.User u = user(req);
            try {
                cs.rate(u, req.needInt("id"), req.intParam("accessScroe", 0), req.need("accessRemark"), req.need("kfAccount"));
            } catch (IllegalArgumentException e) {
                throw new Refused("40005", e.getMessage());
            }
            return null;
        });
    }

    private static void on(Router r, String path, ChatEndpoint e) {
        r.on(path, req -> {
            JsonObject o = new JsonObject();
            try {
                Object data = e.handle(req, CustomerService.get());
                o.addProperty("code", "10000");
                o.addProperty("msg", "success");
                o.add("data", data == null ? new JsonObject() : Mall.GSON.toJsonTree(data));
            } catch (Refused f) {
                o.addProperty("code", f.code);
                o.addProperty("msg", f.getMessage());
                o.add("data", null);
            } catch (Mall.Fail f) {
                o.addProperty("code", String.valueOf(f.code));
                o.addProperty("msg", f.getMessage());
                o.add("data", null);
            }
            return Mall.Reply.json(o);
        });
    }

    private static Store.User user(Req req) {
        Store.User u = req.store.userByKfToken(req.header("authorization"));
        if (u == null) throw new Refused("40100", "请先登录");
        return u;
    }

    private static CustomerService.Shop shop(CustomerService cs, int owner) {
        CustomerService.Shop s = cs.shops.get(owner);
        if (s == null) throw new Refused("40004", "店铺不存在");
        return s;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
