// Backend stand-in: the core area's endpoints (account, profile, addresses, collections, footprints, basics texts,
// labels and hot cities, notices, gift, points, feedback).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreApi {

    private static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private CoreApi() {
    }

    static void register(Router r) {
        r.on("/common/user/sms-code.htm", CoreApi::smsCode);
        r.on("/app/common/insert-user.htm", CoreApi::insertUser);
        r.on("/app/login-process", CoreApi::login);
        r.on("/app/common/reset-password.htm", CoreApi::resetPassword);
        r.on("/app/logout", CoreApi::logout);
        r.on("/app/user/insert-user-integral.htm", CoreApi::integral);
        r.on("/app/user/updata-infra-user.htm", CoreApi::updateUser);
        r.on("/app/user/get-infra-user.htm", req -> Mall.ok(req.requireUser().info()));
        r.on("/app/commodity/grid-label-data.htm", CoreApi::labels);
        r.on("/app/content/find-infra-basics-set.htm", CoreApi::basics);
        r.on("/app/user/insert-user-feedback.htm", CoreApi::feedback);
        r.on("/app/collect/grid-user-collect.htm", CoreApi::collections);
        r.on("/app/collect/insert-collect.htm", CoreApi::collect);
        r.on("/app/collect/delete-collect.htm", CoreApi::uncollect);
        r.on("/app/collect/delete-new-collect.htm", CoreApi::deleteCollections);
        r.on("/app/user/grid-user-footprint.htm", CoreApi::footprints);
        r.on("/app/user/insert-user-footprint.htm", CoreApi::addFootprint);
        r.on("/app/user/delete-user-footprint.htm", CoreApi::deleteFootprints);
        r.on("/app/address/grid-address-data.htm", CoreApi::addresses);
        r.on("/app/address/insert-address-data.htm", req -> saveAddress(req, false));
        r.on("/app/address/edit-address-data.htm", req -> saveAddress(req, true));
        r.on("/app/address/edit-default-address.htm", CoreApi::defaultAddress);
        r.on("/app/address/delete-address-data.htm", CoreApi::deleteAddress);
        r.on("/app/user/notice/find-user-notice.htm", CoreApi::notices);
        r.on("/app/user/notice/update-user-notice.htm", CoreApi::readNotice);
        r.on("/app/content/grid-user-footprint.htm", CoreApi::gift);
    }

    // ---- account

    /** Sends a code to the phone; data = the codeId the next request names. */
    static Mall.Reply smsCode(Req req) {
        String phone = req.need("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Mall.Fail("手机号码格式不正确");
        boolean register = req.boolParam("register", false);
        boolean known = req.store.userByPhone(phone) != null;
        if (register && known) throw new Mall.Fail("该手机号已注册");
        if (!register && !known) throw new Mall.Fail("该手机号未注册");
        Store.SmsCode c = req.store.issueSmsCode(phone, register);
        // Where the real endpoint texts the code to the phone, this stub writes it to standard
        // output, so a tester has to read it from the console before sending it on to insert-user
        // or reset-password.
        System.out.println("backend stand-in: sms to " + phone + ": " + c.code);
        return Mall.ok("验证码已发送", c.codeId);
    }

    private static void checkCode(Req req, String phone, String code, int codeId) {
        Store.SmsCode c = req.store.smsCodes.get(codeId);
        if (c == null || !c.phone.equals(phone) || c.used || !c.code.equals(code == null ? "" : code.trim())) {
            throw new Mall.Fail("短信验证码不正确");
        }
        if (System.currentTimeMillis() - c.issuedAt > SMS_VALID_MS) throw new Mall.Fail("短信验证码已过期");
        c.used = true;
    }

    static Mall.Reply insertUser(Req req) {
        String phone = req.need("phoneMobile").trim();
        String password = req.need("passwordA");
        if (req.store.userByPhone(phone) != null) throw new Mall.Fail("该手机号已注册");
        if (password.length() < 6) throw new Mall.Fail("密码至少6位");
        Store.User inviter = null;
        if (req.has("invitationCode")) {
            for (Store.User u : req.store.users.values()) {
                if (u.invitationCode.equalsIgnoreCase(req.param("invitationCode").trim())) inviter = u;
            }
            if (inviter == null) throw new Mall.Fail("邀请码不存在");
        }
        checkCode(req, phone, req.param("mobileCode"), req.intParam("codeId", -1));
        Store.User u = req.store.addUser(phone, password);
        if (inviter != null) {
            u.invitedBy = inviter.invitationCode;
            inviter.vipPoints += points(req, "invite");
        }
        req.store.login(u);
        return Mall.ok("注册成功", u.info());
    }

    static Mall.Reply login(Req req) {
        String phone = req.need("j_username").trim();
        Store.User u = req.store.userByPhone(phone);
        if (u == null) throw new Mall.Fail("账号不存在");
        if (!u.password.equals(req.param("j_password", ""))) throw new Mall.Fail("密码错误");
        // A user who already has a session keeps it, so the one stored after insert-user stays valid.
        if (u.accessToken == null) req.store.login(u);
        return Mall.ok("登录成功", u.info());
    }

    static Mall.Reply resetPassword(Req req) {
        String phone = req.need("phoneMobile").trim();
        String password = req.need("password");
        Store.User u = req.store.userByPhone(phone);
        if (u == null) throw new Mall.Fail("该手机号未注册");
        if (password.length() < 6) throw new Mall.Fail("密码至少6位");
        checkCode(req, phone, req.param("verifyCode"), req.intParam("codeId", -1));
        u.password = password;
        if (u.accessToken != null) req.store.logout(u);
        return Mall.ok("密码修改成功", new JsonObject());
    }

    static Mall.Reply logout(Req req) {
        Store.User u = req.user();
        if (u != null) req.store.logout(u);
        return Mall.ok("退出成功", new JsonObject());
    }

    static int points(Req req, String permission) {
        JsonObject p = req.store.seed("core").getAsJsonObject("points");
        return p != null && p.has(permission) ? p.get(permission).getAsInt() : 0;
    }

    /** Points for logging in (once a day), paying (2) or reviewing (3); data = the user's points now. */
    static Mall.Reply integral(Req req) {
        Store.User u = req.requireUser();
        String type = req.need("permissionType").trim();
        int add = points(req, type);
        String msg;
        if (type.equals("1") && Store.today().equals(u.lastLoginPointsDay)) {
            add = 0;
            msg = "今日已获得登录积分";
        } else if (add == 0) {
            throw new Mall.Fail("未知的积分类型");
        } else {
            msg = "积分+" + add;
        }
        if (type.equals("1")) u.lastLoginPointsDay = Store.today();
        u.vipPoints += add;
        return Mall.ok(msg, u.vipPoints);
    }

    static Mall.Reply updateUser(Req req) {
        Store.User u = req.requireUser();
        if (req.has("nickName")) {
            String n = req.param("nickName").trim();
            if (n.length() > 10) throw new Mall.Fail("昵称字数10个字符内");
            u.nickName = n;
        }
        if (req.has("userGender")) {
            String g = req.param("userGender").trim();
            if (!g.matches("[012]")) throw new Mall.Fail("性别不正确");
            u.userGender = g;
        }
        if (req.has("birthDate")) u.birthDate = req.param("birthDate").trim();
        List<Req.Upload> files = req.files("file");
        if (!files.isEmpty()) u.logoPath = saveUpload(req, files.get(0), "avatar");
        return Mall.ok("修改成功", u.info());
    }

    /** Keeps an uploaded file and returns the relative path it is served under. */
    static String saveUpload(Req req, Req.Upload f, String kind) {
        String ext = f.fileName != null && f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : ".jpg";
        if (!Images.isImage("x" + ext)) ext = ".jpg";
        String path = "/upload/" + kind + "-" + req.store.newId() + ext.toLowerCase();
        req.store.uploads.put(path, f.bytes);
        return path;
    }

    static JsonArray arr(List<JsonObject> l) {
        return Store.array(l);
    }

    // ---- texts and labels

    /** Labels of a type: 3 hot cities, 4 refund reasons, 5 review tags. */
    static Mall.Reply labels(Req req) {
        int type = req.needInt("type");
        JsonArray out = new JsonArray();
        for (JsonObject l : req.store.list("core", "labels")) {
            if (l.get("type").getAsInt() != type) continue;
            JsonObject o = l.deepCopy();
            o.remove("type");
            out.add(o);
        }
        return Mall.ok(out);
    }

    /** Basics texts of a kind: 4 service phone, 3 enterprise agreement, 1 register agreement, 7 FAQ. */
    static Mall.Reply basics(Req req) {
        int status = req.needInt("basicsStatus");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : req.store.list("core", "basics")) {
            if (b.get("basicsStatus").getAsInt() == status && b.get("status").getAsBoolean()) out.add(b);
        }
        out.sort(Comparator.comparingInt(b -> b.get("problemSort").getAsInt()));
        return Mall.ok(arr(out));
    }

    static Mall.Reply feedback(Req req) {
        Store.User u = req.requireUser();
        String text = req.param("feedbackConten", "").trim();
        if (text.isEmpty()) throw new Mall.Fail("请填写反馈内容");
        u.feedback.add(text);
        return Mall.ok("提交成功，感谢您的反馈", new JsonObject());
    }

    // ---- collections

    /** type 1: goods and suits; type 3: shops. */
    static Mall.Reply collections(Req req) {
        Store.User u = req.requireUser();
        int type = req.intParam("type", 1);
        List<JsonObject> out = new ArrayList<>();
        for (int i = u.collections.size() - 1; i >= 0; i--) {
            JsonObject c = u.collections.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("collectionId", c.get("collectionId").getAsString());
            o.addProperty("createTime", c.get("createTime").getAsString());
            o.addProperty("collectionState", type);
            o.addProperty("commodityId", "");
            o.addProperty("suitId", "");
            o.addProperty("activityLabel", "");
            o.addProperty("activityPrice", "0.00");
            o.addProperty("ifAddActivity", false);
            if (type == 3 && c.has("shopId")) {
                JsonObject shop = Catalogue.needShop(req.store, c.get("shopId").getAsInt());
                o.addProperty("shopId", shop.get("shopId").getAsString());
                o.addProperty("name", shop.get("shopName").getAsString());
                o.addProperty("picUrl", shop.get("logoUrl").getAsString());
                int sold = 0;
                for (JsonObject g : Catalogue.goods(req.store)) {
                    if (g.get("shopId").getAsInt() == shop.get("shopId").getAsInt()) sold += g.get("sellNumber").getAsInt();
                }
                o.addProperty("sellNumber", String.valueOf(sold));
                o.addProperty("sellingPrice", "0.00");
                o.addProperty("shelves", false);
            } else if (type != 3 && c.has("commodityId")) {
                JsonObject g = Catalogue.needCommodity(req.store, c.get("commodityId").getAsInt());
                JsonObject card = CatalogueApi.card(g);
                o.addProperty("commodityId", g.get("commodityId").getAsString());
                o.addProperty("shopId", g.get("shopId").getAsString());
                o.addProperty("name", g.get("commodityName").getAsString());
                o.add("picUrl", card.get("picUrl"));
                o.addProperty("sellNumber", card.get("sellNumber").getAsString());
                o.add("sellingPrice", card.get("sellingPrice"));
                o.add("activityPrice", card.get("activityPrice"));
                o.add("ifAddActivity", card.get("ifAddActivity"));
                o.add("activityLabel", card.get("activityLabel"));
                o.addProperty("shelves", !Catalogue.onShelf(g));
            } else if (type != 3 && c.has("suitId")) {
                JsonObject suit = Catalogue.needSuit(req.store, c.get("suitId").getAsInt());
                o.addProperty("suitId", suit.get("suitId").getAsString());
                o.addProperty("shopId", suit.get("shopId").getAsString());
                o.addProperty("name", suit.get("suitName").getAsString());
                o.add("picUrl", suit.get("picUrl"));
                o.addProperty("sellNumber", suit.get("sellNumber").getAsString());
                o.addProperty("sellingPrice", Mall.money(Catalogue.suitPrice(suit)));
                o.addProperty("activityPrice", Mall.money(Catalogue.suitPrice(suit)));
                o.addProperty("shelves", !Catalogue.onShelf(suit));
            } else {
                continue;
            }
            out.add(o);
        }
        return Mall.ok(Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    /** Collects goods (commodityId "1,2"), suits (suitId) or a shop (shopId); msg "收藏成功" is what the app checks. */
    static Mall.Reply collect(Req req) {
        Store.User u = req.requireUser();
        for (int id : req.ids("commodityId")) {
            Catalogue.needCommodity(req.store, id);
            addCollection(req, u, "commodityId", id);
        }
        for (int id : req.ids("suitId")) {
            Catalogue.needSuit(req.store, id);
            addCollection(req, u, "suitId", id);
        }
        for (int id : req.ids("shopId")) {
            Catalogue.needShop(req.store, id);
            addCollection(req, u, "shopId", id);
        }
        if (!req.has("commodityId") && !req.has("suitId") && !req.has("shopId")) throw new Mall.Fail("请选择要收藏的内容");
        return Mall.ok("收藏成功", new JsonObject());
    }

    private static void addCollection(Req req, Store.User u, String field, int id) {
        if (Catalogue.collected(u, field, id)) return;
        JsonObject c = new JsonObject();
        c.addProperty("collectionId", req.store.newId());
        c.addProperty(field, id);
        c.addProperty("type", field.equals("shopId") ? 3 : field.equals("suitId") ? 2 : 1);
        c.addProperty("createTime", Store.now());
        u.collections.add(c);
    }

    static Mall.Reply uncollect(Req req) {
        Store.User u = req.requireUser();
        int removed = 0;
        for (String field : new String[]{"commodityId", "suitId", "shopId"}) {
            for (int id : req.ids(field)) {
                Iterator<JsonObject> it = u.collections.iterator();
                while (it.hasNext()) {
                    JsonObject c = it.next();
                    if (c.has(field) && c.get(field).getAsInt() == id) {
                        it.remove();
                        removed++;
                    }
                }
            }
        }
        if (removed == 0) throw new Mall.Fail("未收藏");
        return Mall.ok("取消收藏成功", new JsonObject());
    }

    static Mall.Reply deleteCollections(Req req) {
        Store.User u = req.requireUser();
        List<Integer> ids = req.ids("collectionId");
        if (ids.isEmpty()) throw new Mall.Fail("请选择要删除的收藏");
        int before = u.collections.size();
        u.collections.removeIf(c -> ids.contains(c.get("collectionId").getAsInt()));
        if (before == u.collections.size()) throw new Mall.Fail("收藏不存在");
        return Mall.ok("删除成功", new JsonObject());
    }

    // ---- footprints

    /** Footprints grouped by day, newest first; the page counts groups. */
    static Mall.Reply footprints(Req req) {
        Store.User u = req.requireUser();
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (int i = u.footprints.size() - 1; i >= 0; i--) {
            JsonObject f = u.footprints.get(i);
            JsonObject o = new JsonObject();
            o.add("footprintId", f.get("footprintId"));
            o.addProperty("createTime", f.get("createTime").getAsString());
            String day = f.get("createTime").getAsString().substring(0, 10);
            if (f.has("commodityId")) {
                JsonObject g = Catalogue.needCommodity(req.store, f.get("commodityId").getAsInt());
                JsonObject card = CatalogueApi.card(g);
                o.add("commodityId", g.get("commodityId"));
                o.addProperty("suitId", 0);
                o.add("name", g.get("commodityName"));
                o.add("picUrl", card.get("picUrl"));
                o.add("sellNumber", card.get("sellNumber"));
                o.add("sellingPrice", Catalogue.inActivity(g) ? card.get("activityPrice") : card.get("sellingPrice"));
                o.addProperty("status", !Catalogue.onShelf(g));
            } else {
                JsonObject suit = Catalogue.needSuit(req.store, f.get("suitId").getAsInt());
                o.addProperty("commodityId", 0);
                o.add("suitId", suit.get("suitId"));
                o.add("name", suit.get("suitName"));
                o.add("picUrl", suit.get("picUrl"));
                o.add("sellNumber", suit.get("sellNumber"));
                o.addProperty("sellingPrice", Mall.money(Catalogue.suitPrice(suit)));
                o.addProperty("status", !Catalogue.onShelf(suit));
            }
            days.computeIfAbsent(day, d -> new JsonArray()).add(o);
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("createTime", e.getKey());
            g.add("allList", e.getValue());
            groups.add(g);
        }
        JsonObject page = Mall.page(groups, req.intParam("page", 1), req.intParam("pageRows", 10));
        return Mall.ok(page.get("list"));
    }

    /** Records that the user looked at a goods (commodityId) or suit (suitId); the same one today moves to the top. */
    static Mall.Reply addFootprint(Req req) {
        Store.User u = req.user();
        if (u == null) return Mall.ok("未登录，不记录足迹", new JsonObject());
        String field = req.has("commodityId") ? "commodityId" : "suitId";
        int id = req.needInt(field);
        if (field.equals("commodityId")) Catalogue.needCommodity(req.store, id);
        else Catalogue.needSuit(req.store, id);
        String today = Store.today();
        u.footprints.removeIf(f -> f.has(field) && f.get(field).getAsInt() == id
                && f.get("createTime").getAsString().startsWith(today));
        JsonObject f = new JsonObject();
        f.addProperty("footprintId", req.store.newId());
        f.addProperty(field, id);
        f.addProperty("createTime", Store.now());
        u.footprints.add(f);
        return Mall.ok(new JsonObject());
    }

    static Mall.Reply deleteFootprints(Req req) {
        Store.User u = req.requireUser();
        List<Integer> ids = req.ids("footprintId");
        if (ids.isEmpty()) throw new Mall.Fail("请选择要删除的足迹");
        u.footprints.removeIf(f -> ids.contains(f.get("footprintId").getAsInt()));
        return Mall.ok("删除成功", new JsonObject());
    }

    // ---- addresses

    /** The user's addresses, the default first. */
    static Mall.Reply addresses(Req req) {
        Store.User u = req.requireUser();
        List<JsonObject> out = new ArrayList<>(u.addresses);
        out.sort(Comparator.comparing(a -> !a.get("defaultAddress").getAsBoolean()));
        return Mall.ok(arr(out));
    }

    static JsonObject address(Store.User u, int id) {
        for (JsonObject a : u.addresses) if (a.get("infraReceAddressId").getAsInt() == id) return a;
        throw new Mall.Fail("地址不存在");
    }

    static Mall.Reply saveAddress(Req req, boolean edit) {
        Store.User u = req.requireUser();
        JsonObject a;
        if (edit) {
            a = address(u, req.needInt("infraReceAddressId"));
        } else {
            a = new JsonObject();
            a.addProperty("infraReceAddressId", req.store.newId());
        }
        String name = req.need("logisticsName").trim();
        String phone = req.need("mobilePhone").trim();
        if (!phone.matches("1\\d{10}")) throw new Mall.Fail("手机号码格式不正确");
        String province = req.need("detailedProvince"), city = req.need("detailedCity");
        String district = req.param("detailedDistrict", ""), detail = req.need("detailedAddress").trim();
        boolean makeDefault = req.boolParam("defaultAddress", false) || u.addresses.isEmpty()
                || (u.addresses.size() == 1 && edit);
        a.addProperty("logisticsName", name);
        a.addProperty("mobilePhone", phone);
        a.addProperty("detailedProvince", province);
        a.addProperty("detailedCity", city);
        a.addProperty("detailedDistrict", district);
        a.addProperty("detailedAddress", detail);
        if (makeDefault) for (JsonObject o : u.addresses) o.addProperty("defaultAddress", false);
        a.addProperty("defaultAddress", makeDefault || (edit && a.has("defaultAddress") && a.get("defaultAddress").getAsBoolean()));
        if (!edit) u.addresses.add(a);
        return Mall.ok(edit ? "修改成功" : "添加成功", new JsonObject());
    }

    static Mall.Reply defaultAddress(Req req) {
        Store.User u = req.requireUser();
        JsonObject a = address(u, req.needInt("infraReceAddressId"));
        for (JsonObject o : u.addresses) o.addProperty("defaultAddress", false);
        a.addProperty("defaultAddress", true);
        return Mall.ok("设置成功", new JsonObject());
    }

    static Mall.Reply deleteAddress(Req req) {
        Store.User u = req.requireUser();
        JsonObject a = address(u, req.needInt("infraReceAddressId"));
        u.addresses.remove(a);
        if (a.get("defaultAddress").getAsBoolean() && !u.addresses.isEmpty()) {
            u.addresses.get(0).addProperty("defaultAddress", true);
        }
        return Mall.ok("删除成功", new JsonObject());
    }

    // ---- notices, gift

    static Mall.Reply notices(Req req) {
        Store.User u = req.requireUser();
        List<JsonObject> out = new ArrayList<>(u.notices);
        Collections.reverse(out);
        JsonObject data = new JsonObject();
        data.add("list", arr(out));
        return Mall.ok(data);
    }

    static Mall.Reply readNotice(Req req) {
        Store.User u = req.requireUser();
        int id = req.needInt("userNoticeId");
        for (JsonObject n : u.notices) {
            if (n.get("userNoticeId").getAsInt() == id) {
                n.addProperty("userNoticeType", 2);
                return Mall.ok(new JsonObject());
            }
        }
        throw new Mall.Fail("消息不存在");
    }

    /** Adds a notice to the user's list (unread). */
    static void notify(Store store, Store.User u, String title, String html, int status) {
        JsonObject n = new JsonObject();
        n.addProperty("userNoticeId", store.newId());
        n.addProperty("noticeTitle", title);
        n.addProperty("noticeContent", html);
        n.addProperty("noticeCreateTime", Store.now());
        n.addProperty("userNoticeType", 1);
        n.addProperty("status", status);
        u.notices.add(n);
    }

    static Mall.Reply gift(Req req) {
        Store.User u = req.requireUser();
        String type = req.param("activityType", "1");
        for (JsonObject a : req.store.list("core", "giftActivities")) {
            if (a.get("activityType").getAsString().equals(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("invitationCode", u.invitationCode);
                o.add("activityRule", a.get("activityRule"));
                return Mall.ok(o);
            }
        }
        throw new Mall.Fail("活动不存在");
    }
}
