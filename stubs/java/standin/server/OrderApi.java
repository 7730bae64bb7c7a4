// Backend stand-in: the order area's endpoints: goods details, freight, coupons (taking, listing, using), confirming
// and placing orders with totals computed from the prices, freight and coupons, the order list and its state changes
// (cancel, receive, delete), payment requests (never paid by themselves), logistics, after-sales, reviews.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OrderApi {

    static final String AREA = "order";
    static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已关闭", "售后"};

    /** Orders of every user, oldest first (the internal shape; see order()). */
    private static final List<JsonObject> ORDERS = new ArrayList<>();
    /** Coupons users took, by user id. */
    private static final Map<Integer, List<JsonObject>> USER_COUPONS = new HashMap<>();
    /** Reviews users wrote (seeded ones live in seed-order.json), after-sales, payment requests. */
    private static final List<JsonObject> COMMENTS = new ArrayList<>();
    private static final List<JsonObject> AFTER_SALES = new ArrayList<>();
    public static final List<JsonObject> PAYMENTS = new ArrayList<>();

    private OrderApi() {
    }

    static void register(Router r) {
        r.on("/app/commodity/find-commodity.htm", OrderApi::findCommodity);
        r.on("/app/commodity/get-deliver-info.htm", OrderApi::deliverInfo);
        r.on("/app/commodity/grid-commodity-hot-week-data.htm", OrderApi::hotWeek);
        r.on("/app/commodity/get-shop-deliver-info.htm", OrderApi::shopDeliver);
        r.on("/app/coupon/grid-infra-coupon.htm", OrderApi::infraCoupons);
        r.on("/app/coupon/get-infra-user-coupon.htm", OrderApi::takeCoupon);
        r.on("/app/user/grid-user-coupon.htm", OrderApi::userCoupons);
        r.on("/app/user/delete-user-coupon.htm", OrderApi::deleteCoupons);
        r.on("/app/order/get-order-inventory.htm", OrderApi::inventory);
        r.on("/app/order/insert-commodity-order.htm", OrderApi::placeOrder);
        r.on("/app/order/grid-order-data.htm", OrderApi::orderList);
        r.on("/app/order/find-order.htm", OrderApi::findOrder);
        r.on("/app/order/cancle-order.htm", OrderApi::cancel);
        r.on("/app/order/receipt-order.htm", OrderApi::receive);
        r.on("/app/order/delete-order.htm", OrderApi::delete);
        r.on("/app/order/pay/alipay-order.htm", req -> pay(req, "2"));
        r.on("/app/order/pay/wechatpay-app-order.htm", req -> pay(req, "1"));
        r.on("/common/address/order-deliver-msg.htm", OrderApi::logistics);
        r.on("/app/order/insert-after-sale-order.htm", OrderApi::afterSale);
        r.on("/app/order/find-after-sale-order.htm", OrderApi::findAfterSale);
        r.on("/app/order/enterprise/grid-enterprise-order-data.htm", OrderApi::enterpriseOrders);
        r.on("/common/image-uploads.htm", OrderApi::uploadImages);
        r.on("/app/order/comment/insert-comment-data.htm", OrderApi::comment);
        r.on("/app/order/comment/insert-suit-comment-data.htm", OrderApi::suitComment);
        r.on("/app/order/comment/grid-user-comment-data.htm", OrderApi::userComments);
        r.on("/app/order/comment/delete-comment-data.htm", OrderApi::deleteComment);
        r.on("/app/commodity/comment/grid-common-label-data.htm", OrderApi::commentLabels);
        r.on("/app/commodity/comment/grid-comment-data.htm", OrderApi::goodsComments);
    }

    // ---------------------------------------------------------------- helpers

    static String money(double v) {
        return Mall.money(v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Small JSON readers tolerant of numbers sent as strings. */
    static final class SkuLike {
        static int intOf(JsonObject o, String field, int def) {
            JsonElement e = o.get(field);
            if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(e.getAsString().trim());
            } catch (NumberFormatException x) {
                throw new Mall.Fail(400, field + " 不是数字");
            }
        }

        static double doubleOf(JsonObject o, String field) {
            JsonElement e = o.get(field);
            if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) return 0;
            try {
                return Double.parseDouble(e.getAsString().trim());
            } catch (NumberFormatException x) {
                throw new Mall.Fail(400, field + " 不是数字");
            }
        }

        static String strOf(JsonObject o, String field) {
            JsonElement e = o.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        static List<JsonObject> objects(JsonObject o, String field) {
            List<JsonObject> out = new ArrayList<>();
            JsonElement e = o.get(field);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
            return out;
        }
    }

    static List<JsonObject> items(Req req, String param) {
        JsonElement e = req.jsonParam(param);
        if (!e.isJsonArray()) throw new Mall.Fail(400, param + " 不是数组");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    static String later(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    // ---------------------------------------------------------------- goods details, freight

    static Mall.Reply findCommodity(Req req) {
        JsonObject g = Catalogue.needCommodity(req.store, req.needInt("commodityId"));
        if (!Catalogue.onShelf(g)) throw new Mall.Fail("商品已下架");
        JsonObject shop = Catalogue.needShop(req.store, g.get("shopId").getAsInt());
        JsonObject o = new JsonObject();
        for (String f : new String[]{"commodityId", "commodityName", "activityLabel", "shopId", "urlName", "evaluatingUrl",
                "ifAddActivity", "picUrl", "sellNumber", "createTime"}) {
            o.add(f, g.get(f));
        }
        o.add("pictureList", g.get("pictureList").deepCopy());
        o.addProperty("shopName", shop.get("shopName").getAsString());
        o.addProperty("logoUrl", shop.get("logoUrl").getAsString());
        o.addProperty("collected", Catalogue.collected(req.user(), "commodityId", g.get("commodityId").getAsInt()));
        o.addProperty("deliveryAddressId", String.valueOf(shop.get("shopId").getAsInt()));
        o.addProperty("minPrice", money(Catalogue.minSpec(g, "sellingPrice", false)));
        o.addProperty("maxPrice", money(Catalogue.maxSpec(g, "sellingPrice", false)));
        o.addProperty("minActivityPrice", money(Catalogue.minSpec(g, "sellingPrice", true)));
        o.addProperty("maxActivityPrice", money(Catalogue.maxSpec(g, "sellingPrice", true)));
        o.addProperty("minCostPrice", money(Catalogue.minSpec(g, "costPrice", false)));
        o.addProperty("maxCostPrice", money(Catalogue.maxSpec(g, "costPrice", false)));
        o.addProperty("sellingPrice", Catalogue.minSpec(g, "sellingPrice", Catalogue.inActivity(g)));
        o.add("commodityExplain", g.get("commodityDetails"));
        o.addProperty("commentCount", comments(req.store, java.util.Collections.singleton(g.get("commodityId").getAsInt())).size());
        o.addProperty("deliverPrice", shop.get("deliverPrice").getAsDouble());
        o.addProperty("secondKindCode", String.valueOf(g.get("kindId").getAsInt()));
        o.addProperty("status", 1);
        o.addProperty("shelvesType", 1);
        return Mall.ok(o);
    }

    /** A shop's freight for goods worth `amount` sent to a province. */
    static double freight(Store s, int shopId, double amount, String province) {
        JsonObject shop = Catalogue.needShop(s, shopId);
        double price = shop.get("deliverPrice").getAsDouble();
        JsonObject rule = s.seed(AREA).getAsJsonObject("freight").getAsJsonObject(String.valueOf(shopId));
        double freeOver = rule == null ? 0 : rule.get("freeOver").getAsDouble();
        if (freeOver > 0 && amount >= freeOver) price = 0;
        if (price > 0 && province != null) {
            for (JsonElement p : s.seed(AREA).getAsJsonArray("remoteProvinces")) {
                if (p.getAsString().equals(province)) price += s.seed(AREA).get("remoteExtra").getAsDouble();
            }
        }
        return round(price);
    }

    /** Freight of one goods item or one suit to the user's province and city. */
    static Mall.Reply deliverInfo(Req req) {
        int shopId;
        double amount;
        if (req.has("suitId")) {
            JsonObject suit = Catalogue.needSuit(req.store, req.needInt("suitId"));
            shopId = suit.get("shopId").getAsInt();
            amount = Catalogue.suitPrice(suit);
        } else {
            JsonObject g = Catalogue.needCommodity(req.store, req.needInt("commodityId"));
            shopId = g.get("shopId").getAsInt();
            amount = Catalogue.minSpec(g, "sellingPrice", Catalogue.inActivity(g));
        }
        JsonObject o = new JsonObject();
        o.addProperty("deliverPrice", money(freight(req.store, shopId, amount, req.param("province"))));
        return Mall.ok(o);
    }

    /** A shop's best sellers of the week (kindId names the shop). */
    static Mall.Reply hotWeek(Req req) {
        int shopId = req.needInt("kindId");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : Catalogue.goods(req.store)) {
            if (g.get("shopId").getAsInt() == shopId && Catalogue.onShelf(g)) goods.add(g);
        }
        goods.sort((a, b) -> b.get("sellNumber").getAsInt() - a.get("sellNumber").getAsInt());
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(6, goods.size()); i++) out.add(CatalogueApi.card(goods.get(i)));
        return Mall.ok(out);
    }

    /** Freight per shop of goods and suits ({commodityId, number}; suits' members), whatever shop the list names. */
    static Mall.Reply shopDeliver(Req req) {
        Map<Integer, Double> amounts = new LinkedHashMap<>();
        for (JsonObject part : items(req, "orderItemsJson")) {
            for (JsonObject c : SkuLike.objects(part, "commodities")) {
                JsonObject g = Catalogue.needCommodity(req.store, SkuLike.intOf(c, "commodityId", -1));
                double p = Catalogue.minSpec(g, "sellingPrice", Catalogue.inActivity(g)) * Math.max(1, SkuLike.intOf(c, "number", 1));
                amounts.merge(g.get("shopId").getAsInt(), p, Double::sum);
            }
            for (JsonObject s : SkuLike.objects(part, "suits")) {
                JsonObject suit = Catalogue.needSuit(req.store, SkuLike.intOf(s, "suitId", -1));
                double p = 0;
                for (JsonObject sc : SkuLike.objects(s, "suitCommodities")) {
                    for (JsonObject m : Catalogue.members(suit)) {
                        if (m.get("commodityId").getAsInt() == SkuLike.intOf(sc, "commodityId", -1)) {
                            p += m.get("sellingPrice").getAsDouble() * Math.max(1, SkuLike.intOf(sc, "number", 1));
                        }
                    }
                }
                amounts.merge(suit.get("shopId").getAsInt(), p, Double::sum);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Double> e : amounts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("shopId", e.getKey());
            o.addProperty("totalDeliverPrice", freight(req.store, e.getKey(), e.getValue(), req.param("province")));
            out.add(o);
        }
        return Mall.ok(out);
    }

    // ---------------------------------------------------------------- coupons

    /** The coupons the user took (each: userCouponId, infraCouponId, ..., state 1 unused, 2 used). */
    public static synchronized List<JsonObject> coupons(Store.User u) {
        return USER_COUPONS.computeIfAbsent(u.infraUserId, k -> new ArrayList<>());
    }

    static int taken(int infraCouponId) {
        int n = 0;
        synchronized (OrderApi.class) {
            for (List<JsonObject> l : USER_COUPONS.values()) {
                for (JsonObject c : l) if (c.get("infraCouponId").getAsInt() == infraCouponId) n++;
            }
        }
        return n;
    }

    /** A shop's coupons and the platform's, with whether the user took one and whether any are left. */
    static Mall.Reply infraCoupons(Req req) {
        int shopId = req.intParam("shopId", 0);
        Store.User u = req.user();
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store.list(AREA, "coupons")) {
            if (c.get("couponType").getAsInt() == 1 && c.get("shopId").getAsInt() != shopId) continue;
            JsonObject o = c.deepCopy();
            o.remove("days");
            int n = taken(c.get("infraCouponId").getAsInt());
            boolean got = false;
            if (u != null) for (JsonObject uc : coupons(u)) got |= uc.get("infraCouponId").getAsInt() == c.get("infraCouponId").getAsInt();
            o.addProperty("receiveSum", n);
            o.addProperty("ifGet", got);
            o.addProperty("broughtOut", n >= c.get("couponTotalNumber").getAsInt());
            o.addProperty("couponState", n >= c.get("couponTotalNumber").getAsInt() ? 1 : 0);
            o.addProperty("expireTime", later(c.get("days").getAsInt()));
            o.addProperty("createTime", "2026-11-01 00:00:00");
            out.add(o);
        }
        return Mall.ok(out);
    }

    static Mall.Reply takeCoupon(Req req) {
        Store.User u = req.requireUser();
        int id = req.needInt("infraCouponId");
        JsonObject c = req.store.find(AREA, "coupons", "infraCouponId", id);
        if (c == null) throw new Mall.Fail("优惠券不存在");
        for (JsonObject uc : coupons(u)) if (uc.get("infraCouponId").getAsInt() == id) throw new Mall.Fail("您已领取过该优惠券");
        if (taken(id) >= c.get("couponTotalNumber").getAsInt()) throw new Mall.Fail("该优惠券已被领取完");
        JsonObject uc = new JsonObject();
        int userCouponId = req.store.newId();
        uc.addProperty("userCouponId", userCouponId);
        uc.addProperty("couponId", userCouponId);
        for (String f : new String[]{"infraCouponId", "couponName", "couponPrice", "useConditions", "couponType", "shopId"}) uc.add(f, c.get(f));
        uc.addProperty("receiveTime", Store.now());
        uc.addProperty("createTime", Store.now());
        uc.addProperty("expireTime", later(c.get("days").getAsInt()));
        uc.addProperty("state", 1);
        coupons(u).add(uc);
        return Mall.ok("领取成功", new JsonObject());
    }

    /** 1 unused (and in time), 2 used, 3 expired. */
    static int couponState(JsonObject uc) {
        if (uc.get("state").getAsInt() == 2) return 2;
        return uc.get("expireTime").getAsString().compareTo(Store.now()) < 0 ? 3 : 1;
    }

    /** The user's coupons by state (1 usable, 2 used, 3 expired), optionally of one shop or of a coupon type. */
    static Mall.Reply userCoupons(Req req) {
        Store.User u = req.requireUser();
        int state = req.intParam("state", 1);
        JsonArray out = new JsonArray();
        for (JsonObject uc : coupons(u)) {
            if (couponState(uc) != state) continue;
            if (req.has("couponType") && uc.get("couponType").getAsInt() != req.intParam("couponType", 0)) continue;
            if (req.has("shopId") && uc.get("shopId").getAsInt() != req.intParam("shopId", 0)) continue;
            JsonObject o = uc.deepCopy();
            o.addProperty("couponId", String.valueOf(uc.get("userCouponId").getAsInt()));
            o.addProperty("state", state);
            out.add(o);
        }
        return Mall.ok(out);
    }

    static Mall.Reply deleteCoupons(Req req) {
        Store.User u = req.requireUser();
        List<Integer> ids = req.ids("couponId");
        if (ids.isEmpty()) throw new Mall.Fail("请选择优惠券");
        coupons(u).removeIf(uc -> ids.contains(uc.get("userCouponId").getAsInt()));
        return Mall.ok("删除成功", new JsonObject());
    }

    // ---------------------------------------------------------------- confirming and placing orders

    /** One line of an order, priced: a goods {goods, spec, number} or a suit {suit, number, members[{member, spec, number}]}. */
    static final class Line {
        JsonObject goods, spec, suit;
        int number;
        final List<JsonObject[]> members = new ArrayList<>();
        final List<Integer> memberNumbers = new ArrayList<>();

        int shopId() {
            return (suit != null ? suit : goods).get("shopId").getAsInt();
        }

        double total() {
            if (suit == null) return round(Catalogue.unitPrice(goods, spec) * number);
            double t = 0;
            for (int i = 0; i < members.size(); i++) t += members.get(i)[1].get("sellingPrice").getAsDouble() * memberNumbers.get(i);
            return round(t * number);
        }

        int pieces() {
            if (suit == null) return number;
            int n = 0;
            for (int m : memberNumbers) n += m;
            return n * number;
        }
    }

    /** Reads one shop part of an orderItemsJson (commodities[{specId, number}], suitCommodities[{suitId, number, suitSnapshot}]). */
    static List<Line> lines(Req req, JsonObject part) {
        List<Line> out = new ArrayList<>();
        for (JsonObject c : SkuLike.objects(part, "commodities")) {
            Line l = new Line();
            l.goods = Catalogue.goodsOfSpec(req.store, SkuLike.intOf(c, "specId", -1));
            if (l.goods == null) throw new Mall.Fail("商品规格不存在");
            l.spec = Catalogue.spec(l.goods, SkuLike.intOf(c, "specId", -1));
            l.number = SkuLike.intOf(c, "number", 1);
            if (l.number < 1) throw new Mall.Fail("数量不正确");
            if (!Catalogue.onShelf(l.goods)) throw new Mall.Fail("商品已下架：" + l.goods.get("commodityName").getAsString());
            if (l.spec.get("inventory").getAsInt() < l.number) {
                throw new Mall.Fail("库存不足：" + l.goods.get("commodityName").getAsString());
            }
            out.add(l);
        }
        for (JsonObject sc : SkuLike.objects(part, "suitCommodities")) {
            if (SkuLike.intOf(sc, "suitId", 0) == 0 && SkuLike.objects(sc, "suitSnapshot").isEmpty()) continue;
            Line l = new Line();
            l.suit = Catalogue.needSuit(req.store, SkuLike.intOf(sc, "suitId", -1));
            l.number = sc.has("suitNumber") ? SkuLike.intOf(sc, "suitNumber", 1) : SkuLike.intOf(sc, "number", 1);
            if (l.number < 1) throw new Mall.Fail("数量不正确");
            for (JsonObject s : SkuLike.objects(sc, "suitSnapshot")) {
                JsonObject[] ms = Catalogue.suitSpec(l.suit, SkuLike.strOf(s, "propertySnapshotId"));
                if (ms == null) ms = Catalogue.suitSpecBySpecId(l.suit, SkuLike.intOf(s, "specId", -1));
                if (ms == null) throw new Mall.Fail("套装商品规格不存在");
                JsonObject g = Catalogue.needCommodity(req.store, ms[0].get("commodityId").getAsInt());
                if (!Catalogue.onShelf(g)) throw new Mall.Fail("商品已下架：" + g.get("commodityName").getAsString());
                int n = Math.max(1, SkuLike.intOf(s, "number", 1));
                if (ms[1].get("inventory").getAsInt() < n * l.number) throw new Mall.Fail("库存不足：" + g.get("commodityName").getAsString());
                l.members.add(ms);
                l.memberNumbers.add(n);
            }
            if (l.members.isEmpty()) throw new Mall.Fail("请选择套装商品");
            out.add(l);
        }
        return out;
    }

    /** The goods of a cart selection per shop, priced, as the confirm screen shows them. */
    static Mall.Reply inventory(Req req) {
        req.requireUser();
        Map<Integer, List<Line>> byShop = new LinkedHashMap<>();
        for (JsonObject part : items(req, "orderItemsJson")) {
            for (Line l : lines(req, part)) byShop.computeIfAbsent(l.shopId(), k -> new ArrayList<>()).add(l);
        }
        if (byShop.isEmpty()) throw new Mall.Fail("请选择商品");
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<Line>> e : byShop.entrySet()) {
            JsonObject shop = Catalogue.needShop(req.store, e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("shopId", e.getKey());
            o.addProperty("shopName", shop.get("shopName").getAsString());
            o.addProperty("shopLogoUrl", shop.get("logoUrl").getAsString());
            JsonArray all = new JsonArray();
            JsonObject singles = null;
            int num = 0;
            double total = 0;
            for (Line l : e.getValue()) {
                num += l.pieces();
                total += l.total();
                if (l.suit == null) {
                    if (singles == null) {
                        singles = new JsonObject();
                        singles.addProperty("suitName", "");
                        singles.addProperty("suitId", "");
                        singles.addProperty("number", "0");
                        singles.add("commodityList", new JsonArray());
                        all.add(singles);
                    }
                    singles.getAsJsonArray("commodityList").add(row(l.goods, l.spec, l.number, Catalogue.unitPrice(l.goods, l.spec), ""));
                } else {
                    JsonObject s = new JsonObject();
                    s.addProperty("suitName", l.suit.get("suitName").getAsString());
                    s.addProperty("suitId", String.valueOf(l.suit.get("suitId").getAsInt()));
                    s.addProperty("number", String.valueOf(l.number));
                    JsonArray rows = new JsonArray();
                    for (int i = 0; i < l.members.size(); i++) {
                        JsonObject[] ms = l.members.get(i);
                        JsonObject g = Catalogue.needCommodity(req.store, ms[0].get("commodityId").getAsInt());
                        JsonObject spec = Catalogue.spec(g, ms[1].get("specId").getAsInt());
                        rows.add(row(g, spec == null ? ms[1] : spec, l.memberNumbers.get(i), ms[1].get("sellingPrice").getAsDouble(),
                                ms[1].get("propertySnapshotId").getAsString()));
                    }
                    s.add("commodityList", rows);
                    all.add(s);
                }
            }
            o.addProperty("totalnum", num);
            o.addProperty("totalPrice", round(total));
            o.add("allList", all);
            out.add(o);
        }
        return Mall.ok(out);
    }

    static JsonObject row(JsonObject g, JsonObject spec, int number, double price, String propertySnapshotId) {
        JsonObject r = new JsonObject();
        r.addProperty("commodityId", g.get("commodityId").getAsInt());
        r.addProperty("commodityName", g.get("commodityName").getAsString());
        r.addProperty("picUrl", g.get("picUrl").getAsString());
        r.addProperty("number", number);
        r.addProperty("specId", spec.get("specId").getAsInt());
        r.addProperty("propertySnapshotId", propertySnapshotId);
        r.addProperty("propertySign", Catalogue.propertySign(g, spec));
        r.addProperty("propertyTitle", Catalogue.propertyTitle(g));
        r.addProperty("sellingPrice", price);
        return r;
    }

    /** Every order of every user (the internal shape), for tests to check. */
    public static synchronized List<JsonObject> allOrders() {
        return ORDERS;
    }

    public static synchronized List<JsonObject> orders(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ORDERS) if (o.get("userId").getAsInt() == u.infraUserId && !o.get("deleted").getAsBoolean()) out.add(o);
        return out;
    }

    static JsonObject order(Store.User u, String orderCode) {
        for (JsonObject o : orders(u)) if (o.get("orderCode").getAsString().equals(orderCode)) return o;
        throw new Mall.Fail("订单不存在");
    }

    /** The orders an orderCode names: one order, or every order of a blanket code. */
    static List<JsonObject> ordersOf(Store.User u, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(u)) {
            if (o.get("orderCode").getAsString().equals(code) || o.get("blanketOrderCode").getAsString().equals(code)) out.add(o);
        }
        if (out.isEmpty()) throw new Mall.Fail("订单不存在");
        return out;
    }

    /** Closes unpaid orders older than orderCancelMinutes (the stock goes back, coupons become usable again). */
    static void expire(Store s, Store.User u) {
        long limit = s.seed(AREA).get("orderCancelMinutes").getAsLong() * 60000L;
        for (JsonObject o : orders(u)) {
            if (o.get("status").getAsInt() == 1 && System.currentTimeMillis() - o.get("createdAt").getAsLong() > limit) close(s, u, o);
        }
    }

    static void close(Store s, Store.User u, JsonObject o) {
        o.addProperty("status", 6);
        o.addProperty("closeTime", Store.now());
        for (JsonElement e : o.getAsJsonArray("stock")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject spec = specEntry(s, st);
            if (spec != null) spec.addProperty("inventory", spec.get("inventory").getAsInt() + st.get("number").getAsInt());
        }
        for (JsonObject uc : coupons(u)) {
            if (uc.has("orderCode") && uc.get("orderCode").getAsString().equals(o.get("orderCode").getAsString())) {
                uc.addProperty("state", 1);
                uc.remove("orderCode");
            }
        }
    }

    /** The seed spec entry whose stock an order took: a goods spec, or a suit member spec. */
    static JsonObject specEntry(Store s, JsonObject st) {
        if (st.has("propertySnapshotId")) {
            JsonObject suit = CatalogueApi.suit(s, st.get("suitId").getAsInt());
            JsonObject[] ms = suit == null ? null : Catalogue.suitSpec(suit, st.get("propertySnapshotId").getAsString());
            return ms == null ? null : ms[1];
        }
        JsonObject g = Catalogue.goodsOfSpec(s, st.get("specId").getAsInt());
        return g == null ? null : Catalogue.spec(g, st.get("specId").getAsInt());
    }

    static JsonObject usableCoupon(Store.User u, String userCouponId, int shopId, double amount) {
        for (JsonObject uc : coupons(u)) {
            if (!String.valueOf(uc.get("userCouponId").getAsInt()).equals(userCouponId)) continue;
            if (couponState(uc) != 1) throw new Mall.Fail("优惠券不可用");
            if (uc.get("couponType").getAsInt() == 1 && uc.get("shopId").getAsInt() != shopId) throw new Mall.Fail("优惠券不适用于该店铺");
            if (amount < uc.get("useConditions").getAsDouble()) throw new Mall.Fail("未达到优惠券使用条件");
            return uc;
        }
        throw new Mall.Fail("优惠券不存在");
    }

    /**
     * Places one order per shop of orderItemsJson to the address: goods at their current price, suits at their suit
     * prices, the shop's freight, less its coupon and its share of the platform coupon. data.orderCode: the order's
     * code, or with several shops the code that names them all (blanketOrderCode).
     */
    static Mall.Reply placeOrder(Req req) {
        Store.User u = req.requireUser();
        JsonObject address = null;
        for (JsonObject a : u.addresses) if (a.get("infraReceAddressId").getAsInt() == req.intParam("addressId", -1)) address = a;
        if (address == null) throw new Mall.Fail("请添加收货地址");
        List<JsonObject> parts = items(req, "orderItemsJson");
        Map<Integer, List<Line>> byShop = new LinkedHashMap<>();
        Map<Integer, JsonObject> partOf = new HashMap<>();
        for (JsonObject part : parts) {
            for (Line l : lines(req, part)) {
                byShop.computeIfAbsent(l.shopId(), k -> new ArrayList<>()).add(l);
                partOf.putIfAbsent(l.shopId(), part);
            }
        }
        if (byShop.isEmpty()) throw new Mall.Fail("请选择商品");
        // the platform coupon: the user's usable one the shares add up to (a share is capped at a shop's total)
        double split = 0;
        for (JsonObject part : parts) split += SkuLike.doubleOf(part, "splitCouponPrice");
        JsonObject platform = null;
        if (split > 0) {
            double goodsTotal = 0;
            for (List<Line> ls : byShop.values()) for (Line l : ls) goodsTotal += l.total();
            for (JsonObject uc : coupons(u)) {
                if (uc.get("couponType").getAsInt() != 2 || couponState(uc) != 1) continue;
                double price = uc.get("couponPrice").getAsDouble();
                if (price + 0.001 >= split && goodsTotal >= uc.get("useConditions").getAsDouble()
                        && (platform == null || price < platform.get("couponPrice").getAsDouble())) platform = uc;
            }
            if (platform == null) throw new Mall.Fail("平台优惠券不可用");
        }
        String blanket = "B" + System.currentTimeMillis() + req.store.newId();
        JsonArray codes = new JsonArray();
        List<JsonObject> created = new ArrayList<>();
        for (Map.Entry<Integer, List<Line>> e : byShop.entrySet()) {
            int shopId = e.getKey();
            JsonObject part = partOf.get(shopId);
            double total = 0, suitTotal = 0;
            int pieces = 0;
            for (Line l : e.getValue()) {
                total += l.total();
                if (l.suit != null) suitTotal += l.total();
                pieces += l.pieces();
            }
            double coupon = 0;
            JsonObject shopCoupon = null;
            String couponId = SkuLike.strOf(part, "couponId");
            if (!couponId.isEmpty()) {
                shopCoupon = usableCoupon(u, couponId, shopId, total);
                coupon = Math.min(total, shopCoupon.get("couponPrice").getAsDouble());
            }
            double share = Math.min(SkuLike.doubleOf(part, "splitCouponPrice"), total - coupon);
            double deliver = freight(req.store, shopId, total, address.get("detailedProvince").getAsString());
            JsonObject o = new JsonObject();
            int orderId = req.store.newId();
            o.addProperty("orderId", orderId);
            o.addProperty("orderCode", "D" + System.currentTimeMillis() + orderId);
            o.addProperty("blanketOrderCode", byShop.size() > 1 ? blanket : "");
            o.addProperty("userId", u.infraUserId);
            o.addProperty("shopId", shopId);
            o.addProperty("status", 1);
            o.addProperty("deleted", false);
            o.addProperty("createTime", Store.now());
            o.addProperty("createdAt", System.currentTimeMillis());
            o.addProperty("payTime", "");
            o.addProperty("payWay", "");
            o.addProperty("receiptName", address.get("logisticsName").getAsString());
            o.addProperty("receiptPhone", address.get("mobilePhone").getAsString());
            o.addProperty("province", address.get("detailedProvince").getAsString());
            o.addProperty("address", address.get("detailedProvince").getAsString() + address.get("detailedCity").getAsString()
                    + address.get("detailedDistrict").getAsString() + address.get("detailedAddress").getAsString());
            o.addProperty("remark", SkuLike.strOf(part, "remark"));
            o.addProperty("invoiceName", SkuLike.strOf(part, "invoiceName"));
            o.addProperty("invoiceCode", SkuLike.strOf(part, "invoiceCode"));
            o.addProperty("totalPrice", round(total));
            o.addProperty("suitTotalPrice", round(suitTotal));
            o.addProperty("couponPrice", round(coupon));
            o.addProperty("platformCouponPrice", round(share));
            o.addProperty("discountPrice", round(coupon + share));
            o.addProperty("deliverPrice", deliver);
            o.addProperty("payTotalPrice", round(Math.max(0, total - coupon - share) + deliver));
            o.addProperty("commoditiesNum", pieces);
            o.addProperty("deliveryCompany", "");
            o.addProperty("waybillNumber", "");
            o.add("tracks", new JsonArray());
            JsonArray goods = new JsonArray(), suits = new JsonArray(), stock = new JsonArray();
            for (Line l : e.getValue()) {
                if (l.suit == null) {
                    JsonObject it = new JsonObject();
                    it.addProperty("snapshotId", req.store.newId());
                    it.addProperty("commodityId", l.goods.get("commodityId").getAsInt());
                    it.addProperty("commodityName", l.goods.get("commodityName").getAsString());
                    it.addProperty("picUrl", l.goods.get("picUrl").getAsString());
                    it.addProperty("specId", l.spec.get("specId").getAsInt());
                    it.addProperty("specValue", Catalogue.propertySign(l.goods, l.spec));
                    it.addProperty("number", l.number);
                    it.addProperty("sellPrice", Catalogue.unitPrice(l.goods, l.spec));
                    it.addProperty("costPrice", l.spec.get("sellingPrice").getAsDouble());
                    it.addProperty("totalPrice", l.total());
                    it.addProperty("evaluateFlag", false);
                    it.addProperty("afterFlag", false);
                    it.addProperty("afterId", "");
                    goods.add(it);
                    l.spec.addProperty("inventory", l.spec.get("inventory").getAsInt() - l.number);
                    JsonObject st = new JsonObject();
                    st.addProperty("specId", l.spec.get("specId").getAsInt());
                    st.addProperty("number", l.number);
                    stock.add(st);
                } else {
                    JsonObject s = new JsonObject();
                    s.addProperty("orderSuitId", req.store.newId());
                    s.addProperty("suitId", l.suit.get("suitId").getAsInt());
                    s.addProperty("suitName", l.suit.get("suitName").getAsString());
                    s.addProperty("picUrl", l.suit.get("picUrl").getAsString());
                    s.addProperty("number", l.number);
                    s.addProperty("suitTotalPrice", l.total());
                    s.addProperty("afterFlag", false);
                    s.addProperty("afterId", "");
                    JsonArray members = new JsonArray();
                    for (int i = 0; i < l.members.size(); i++) {
                        JsonObject[] ms = l.members.get(i);
                        JsonObject g = Catalogue.needCommodity(req.store, ms[0].get("commodityId").getAsInt());
                        JsonObject spec = Catalogue.spec(g, ms[1].get("specId").getAsInt());
                        JsonObject m = new JsonObject();
                        m.addProperty("orderSuitSnapshotId", req.store.newId());
                        m.addProperty("commodityId", g.get("commodityId").getAsInt());
                        m.addProperty("commodityName", g.get("commodityName").getAsString());
                        m.addProperty("picUrl", g.get("picUrl").getAsString());
                        m.addProperty("specId", ms[1].get("specId").getAsInt());
                        m.addProperty("specValue", Catalogue.propertySign(g, spec == null ? ms[1] : spec));
                        m.addProperty("number", l.memberNumbers.get(i) * l.number);
                        m.addProperty("realPrice", ms[1].get("sellingPrice").getAsDouble());
                        m.addProperty("costPrice", ms[1].get("costPrice").getAsDouble());
                        m.addProperty("evaluateFlag", false);
                        members.add(m);
                        int n = l.memberNumbers.get(i) * l.number;
                        ms[1].addProperty("inventory", ms[1].get("inventory").getAsInt() - n);
                        JsonObject st = new JsonObject();
                        st.addProperty("suitId", l.suit.get("suitId").getAsInt());
                        st.addProperty("propertySnapshotId", ms[1].get("propertySnapshotId").getAsString());
                        st.addProperty("number", n);
                        stock.add(st);
                    }
                    s.add("members", members);
                    suits.add(s);
                }
            }
            o.add("goods", goods);
            o.add("suits", suits);
            o.add("stock", stock);
            if (shopCoupon != null) {
                shopCoupon.addProperty("state", 2);
                shopCoupon.addProperty("orderCode", o.get("orderCode").getAsString());
            }
            synchronized (OrderApi.class) {
                ORDERS.add(o);
            }
            created.add(o);
            codes.add(o.get("orderCode"));
        }
        if (platform != null) {
            platform.addProperty("state", 2);
            platform.addProperty("orderCode", created.get(0).get("orderCode").getAsString());
        }
        JsonObject first = created.get(0);
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", created.size() > 1 ? blanket : first.get("orderCode").getAsString());
        data.addProperty("orderId", String.valueOf(first.get("orderId").getAsInt()));
        data.addProperty("blanketOrderCode", created.size() > 1 ? blanket : "");
        data.addProperty("body", created.size() + "个订单待支付");
        return Mall.ok("下单成功", data);
    }

    // ---------------------------------------------------------------- the order list and its state

    static JsonObject listItem(JsonObject o, JsonObject shop) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", String.valueOf(o.get("orderId").getAsInt()));
        r.addProperty("orderCode", o.get("orderCode").getAsString());
        r.addProperty("blanketOrderCode", o.get("blanketOrderCode").getAsString());
        r.addProperty("blanketOrderId", "0");
        int status = o.get("status").getAsInt();
        r.addProperty("orderStatus", String.valueOf(status));
        r.addProperty("orderState", STATE_NAMES[status]);
        r.addProperty("createTime", o.get("createTime").getAsString());
        r.addProperty("payTotalPrice", money(o.get("payTotalPrice").getAsDouble()));
        r.addProperty("totalPrice", money(o.get("totalPrice").getAsDouble()));
        r.addProperty("deliverPrice", money(o.get("deliverPrice").getAsDouble()));
        r.addProperty("discountPrice", o.get("discountPrice").getAsDouble());
        r.addProperty("commoditiesNum", String.valueOf(o.get("commoditiesNum").getAsInt()));
        r.addProperty("shopId", String.valueOf(o.get("shopId").getAsInt()));
        r.addProperty("shopName", shop.get("shopName").getAsString());
        r.addProperty("shopLogoUrl", shop.get("logoUrl").getAsString());
        r.addProperty("deliveryCompany", o.get("deliveryCompany").getAsString());
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("commodityId", String.valueOf(g.get("commodityId").getAsInt()));
            c.add("commodityName", g.get("commodityName"));
            c.add("picUrl", g.get("picUrl"));
            c.add("picturePath", g.get("picUrl"));
            c.addProperty("number", String.valueOf(g.get("number").getAsInt()));
            c.add("specValue", g.get("specValue"));
            c.addProperty("priceRange", money(g.get("sellPrice").getAsDouble()));
            c.addProperty("productPrice", money(g.get("sellPrice").getAsDouble()));
            c.addProperty("costPrice", money(g.get("costPrice").getAsDouble()));
            c.addProperty("totalPrice", money(g.get("totalPrice").getAsDouble()));
            c.addProperty("discountPrice", g.get("sellPrice").getAsDouble());
            c.addProperty("suitName", "");
            c.addProperty("suitTotalPrice", "");
            c.addProperty("snapshotId", String.valueOf(g.get("snapshotId").getAsInt()));
            c.addProperty("orderSuitSnapshotId", "");
            c.addProperty("orderSuitId", 0);
            c.add("evaluateFlag", g.get("evaluateFlag"));
            c.add("afterFlag", g.get("afterFlag"));
            c.addProperty("afterId", g.get("afterId").getAsString());
            c.add("suitList", new JsonArray());
            items.add(c);
        }
        for (JsonElement e : o.getAsJsonArray("suits")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("commodityId", "0");
            c.add("commodityName", s.get("suitName"));
            c.add("suitName", s.get("suitName"));
            c.add("picUrl", s.get("picUrl"));
            c.add("picturePath", s.get("picUrl"));
            c.addProperty("number", String.valueOf(s.get("number").getAsInt()));
            c.addProperty("specValue", "");
            c.addProperty("suitTotalPrice", money(s.get("suitTotalPrice").getAsDouble()));
            c.addProperty("totalPrice", money(s.get("suitTotalPrice").getAsDouble()));
            c.addProperty("priceRange", money(s.get("suitTotalPrice").getAsDouble()));
            c.addProperty("productPrice", money(s.get("suitTotalPrice").getAsDouble()));
            c.addProperty("discountPrice", s.get("suitTotalPrice").getAsDouble());
            c.addProperty("snapshotId", "");
            c.addProperty("orderSuitId", s.get("orderSuitId").getAsInt());
            c.addProperty("orderSuitSnapshotId", String.valueOf(s.get("orderSuitId").getAsInt()));
            boolean allRated = true;
            JsonArray list = new JsonArray();
            for (JsonElement me : s.getAsJsonArray("members")) {
                JsonObject m = me.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.add("commodityId", m.get("commodityId"));
                x.add("commodityName", m.get("commodityName"));
                x.add("commodityPic", m.get("picUrl"));
                x.add("picturePath", m.get("picUrl"));
                x.add("specValue", m.get("specValue"));
                x.addProperty("number", String.valueOf(m.get("number").getAsInt()));
                x.add("orderSuitSnapshotId", m.get("orderSuitSnapshotId"));
                x.add("priceRange", m.get("realPrice"));
                x.add("realPrice", m.get("realPrice"));
                x.add("costPrice", m.get("costPrice"));
                x.add("discountPrice", m.get("realPrice"));
                x.add("evaluateFlag", m.get("evaluateFlag"));
                x.addProperty("createTime", o.get("createTime").getAsString());
                x.addProperty("snapshotId", String.valueOf(m.get("orderSuitSnapshotId").getAsInt()));
                allRated &= m.get("evaluateFlag").getAsBoolean();
                list.add(x);
            }
            c.addProperty("evaluateFlag", allRated);
            c.add("afterFlag", s.get("afterFlag"));
            c.addProperty("afterId", s.get("afterId").getAsString());
            c.add("suitList", list);
            items.add(c);
        }
        for (JsonElement e : items) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("orderStatus", String.valueOf(status));
            c.addProperty("orderState", STATE_NAMES[status]);
            c.addProperty("orderCode", o.get("orderCode").getAsString());
            c.addProperty("shopName", shop.get("shopName").getAsString());
            c.addProperty("shopLogoUrl", shop.get("logoUrl").getAsString());
        }
        r.add("commodities", items);
        return r;
    }

    /** The user's orders newest first; orderStatus "" all, else those in that state. */
    static Mall.Reply orderList(Req req) {
        Store.User u = req.requireUser();
        expire(req.store, u);
        String status = req.param("orderStatus", "");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> mine = orders(u);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i);
            if (!status.isEmpty() && !String.valueOf(o.get("status").getAsInt()).equals(status)) continue;
            out.add(listItem(o, Catalogue.needShop(req.store, o.get("shopId").getAsInt())));
        }
        JsonObject page = Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 1000));
        for (String f : new String[]{"totalPage", "currentPage", "pageSize", "totalRecord"}) page.addProperty(f, page.get(f).getAsString());
        return Mall.ok(page);
    }

    static Mall.Reply findOrder(Req req) {
        Store.User u = req.requireUser();
        expire(req.store, u);
        JsonObject o = order(u, req.need("orderCode"));
        JsonObject shop = Catalogue.needShop(req.store, o.get("shopId").getAsInt());
        JsonObject d = new JsonObject();
        int status = o.get("status").getAsInt();
        for (String f : new String[]{"orderCode", "createTime", "payTime", "payWay", "receiptName", "receiptPhone", "address",
                "remark", "invoiceName", "invoiceCode", "deliveryCompany", "waybillNumber", "shopId", "totalPrice", "discountPrice",
                "couponPrice", "deliverPrice", "payTotalPrice"}) {
            d.add(f, o.get(f));
        }
        d.addProperty("orderStatus", String.valueOf(status));
        d.addProperty("orderStateName", STATE_NAMES[status]);
        d.addProperty("payStatus", status == 1 || status == 6 && o.get("payTime").getAsString().isEmpty() ? 0 : 1);
        d.addProperty("suitTotalPrice", money(o.get("suitTotalPrice").getAsDouble()));
        d.addProperty("commoditiesNum", String.valueOf(o.get("commoditiesNum").getAsInt()));
        d.addProperty("shopName", shop.get("shopName").getAsString());
        d.addProperty("logoUrl", shop.get("logoUrl").getAsString());
        d.addProperty("shopLogoUrl", shop.get("logoUrl").getAsString());
        d.addProperty("deliveryNumber", o.get("waybillNumber").getAsString());
        long left = req.store.seed(AREA).get("orderCancelMinutes").getAsLong()
                - (System.currentTimeMillis() - o.get("createdAt").getAsLong()) / 60000L;
        d.addProperty("cancelOrderTime", status == 1 ? Math.max(0, left) : 0);
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.add("commodityId", g.get("commodityId"));
            c.add("commodityName", g.get("commodityName"));
            c.add("commodityPic", g.get("picUrl"));
            c.add("picUrl", g.get("picUrl"));
            c.add("specValue", g.get("specValue"));
            c.add("number", g.get("number"));
            c.add("buyNum", g.get("number"));
            c.add("sellPrice", g.get("sellPrice"));
            c.add("costPrice", g.get("costPrice"));
            c.add("discountPrice", g.get("sellPrice"));
            c.addProperty("totalPrice", money(g.get("totalPrice").getAsDouble()));
            c.addProperty("suitName", "");
            c.addProperty("suitTotalPrice", "");
            c.addProperty("orderSuitId", "");
            c.addProperty("snapshotId", String.valueOf(g.get("snapshotId").getAsInt()));
            c.add("afterFlag", g.get("afterFlag"));
            c.add("suitList", new JsonArray());
            items.add(c);
        }
        for (JsonElement e : o.getAsJsonArray("suits")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("commodityId", 0);
            c.add("commodityName", s.get("suitName"));
            c.add("suitName", s.get("suitName"));
            c.add("commodityPic", s.get("picUrl"));
            c.add("picUrl", s.get("picUrl"));
            c.addProperty("specValue", "");
            c.add("number", s.get("number"));
            c.add("buyNum", s.get("number"));
            c.add("sellPrice", s.get("suitTotalPrice"));
            c.add("discountPrice", s.get("suitTotalPrice"));
            c.addProperty("totalPrice", money(s.get("suitTotalPrice").getAsDouble()));
            c.addProperty("suitTotalPrice", money(s.get("suitTotalPrice").getAsDouble()));
            c.addProperty("orderSuitId", String.valueOf(s.get("orderSuitId").getAsInt()));
            c.addProperty("snapshotId", "");
            c.add("afterFlag", s.get("afterFlag"));
            JsonArray list = new JsonArray();
            for (JsonElement me : s.getAsJsonArray("members")) {
                JsonObject m = me.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.add("commodityId", m.get("commodityId"));
                x.add("commodityName", m.get("commodityName"));
                x.add("commodityPic", m.get("picUrl"));
                x.add("picturePath", m.get("picUrl"));
                x.add("specValue", m.get("specValue"));
                x.addProperty("number", String.valueOf(m.get("number").getAsInt()));
                x.add("realPrice", m.get("realPrice"));
                x.add("orderSuitSnapshotId", m.get("orderSuitSnapshotId"));
                x.add("evaluateFlag", m.get("evaluateFlag"));
                list.add(x);
            }
            c.add("suitList", list);
            items.add(c);
        }
        d.add("commodities", items);
        return Mall.ok(d);
    }

    /** Cancels an unpaid order: it closes, its stock goes back and its coupons can be used again. */
    static Mall.Reply cancel(Req req) {
        Store.User u = req.requireUser();
        JsonObject o = order(u, req.need("orderCode"));
        if (o.get("status").getAsInt() != 1) throw new Mall.Fail("只有待付款的订单可以取消");
        close(req.store, u, o);
        return Mall.ok("订单已取消", new JsonObject());
    }

    /** Confirms receipt of a shipped order: it waits for reviews. */
    static Mall.Reply receive(Req req) {
        Store.User u = req.requireUser();
        JsonObject o = order(u, req.need("orderCode"));
        if (o.get("status").getAsInt() != 3) throw new Mall.Fail("订单尚未发货，不能确认收货");
        o.addProperty("status", 4);
        o.addProperty("receiveTime", Store.now());
        addTrack(o, "已签收，感谢使用", "");
        return Mall.ok("确认收货成功", new JsonObject());
    }

    /** Deletes a closed order from the user's list. */
    static Mall.Reply delete(Req req) {
        Store.User u = req.requireUser();
        JsonObject o = order(u, req.need("orderCode"));
        int s = o.get("status").getAsInt();
        if (s != 6 && s != 5) throw new Mall.Fail("只有已关闭或已完成的订单可以删除");
        o.addProperty("deleted", true);
        return Mall.ok("删除成功", new JsonObject());
    }

    // ---------------------------------------------------------------- payment (requests only; nothing pays by itself)

    /**
     * Creates the payment request of an order (orderCode: one order or a blanket code) or of an enterprise kind order
     * (enterpriseOrderId). payWay "1" WeChat (wechatpay-app-order) or "2" Alipay (alipay-order). The request stays
     * unpaid: only markPaid, called by tests, marks an order paid.
     */
    static Mall.Reply pay(Req req, String payWay) {
        Store.User u = req.requireUser();
        double amount = 0;
        String code, subject;
        JsonArray codes = new JsonArray();
        if (req.has("enterpriseOrderId")) {
            JsonObject eo = CatalogueApi.enterpriseOrder(u, req.needInt("enterpriseOrderId"));
            if (eo == null) throw new Mall.Fail("订单不存在");
            if (eo.get("payStatus").getAsInt() == 1) throw new Mall.Fail("订单已支付");
            amount = eo.get("kindPrice").getAsDouble();
            code = "E" + eo.get("enterpriseOrderId").getAsInt();
            subject = eo.get("kindName").getAsString();
            codes.add(code);
        } else {
            code = req.need("orderCode");
            expire(req.store, u);
            List<JsonObject> os = ordersOf(u, code);
            for (JsonObject o : os) {
                if (o.get("status").getAsInt() != 1) throw new Mall.Fail("订单状态不可支付");
                for (JsonElement e : o.getAsJsonArray("goods")) {
                    JsonObject g = CatalogueApi.goods(req.store, e.getAsJsonObject().get("commodityId").getAsInt());
                    if (g == null || !Catalogue.onShelf(g)) throw new Mall.Fail("该订单存在已下架商品");
                }
                amount += o.get("payTotalPrice").getAsDouble();
                codes.add(o.get("orderCode"));
            }
            subject = "商城订单" + code;
        }
        JsonObject p = new JsonObject();
        String tradeNo = "P" + System.currentTimeMillis() + req.store.newId();
        p.addProperty("tradeNo", tradeNo);
        p.addProperty("payWay", payWay);
        p.addProperty("amount", round(amount));
        p.add("orderCodes", codes);
        p.addProperty("userId", u.infraUserId);
        p.addProperty("paid", false);
        p.addProperty("createTime", Store.now());
        synchronized (OrderApi.class) {
            PAYMENTS.add(p);
        }
        JsonObject d = new JsonObject();
        String sign = MessageApi.md5(tradeNo + ":" + money(amount));
        if (payWay.equals("2")) {
            d.addProperty("body", "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"" + subject
                    + "\"}&sign=" + sign);
            d.addProperty("orderCode", code);
            d.addProperty("orderId", tradeNo);
            d.addProperty("blanketOrderCode", code.startsWith("B") ? code : "");
        } else {
            d.addProperty("appid", "wxstandin");
            d.addProperty("partnerid", "standin");
            d.addProperty("prepayid", tradeNo);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", Store.token().substring(0, 16));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", sign);
        }
        return Mall.ok("支付请求已创建", d);
    }

    /** For tests only: marks an order (or a blanket code's orders) paid, as the payment service's notice would. */
    public static synchronized void markPaid(Store store, String orderCode, String payWay) {
        for (JsonObject o : ORDERS) {
            if ((o.get("orderCode").getAsString().equals(orderCode) || o.get("blanketOrderCode").getAsString().equals(orderCode))
                    && o.get("status").getAsInt() == 1) {
                o.addProperty("status", 2);
                o.addProperty("payWay", payWay);
                o.addProperty("payTime", Store.now());
                addTrack(o, "订单已支付，等待商家发货", "");
            }
        }
    }

    /** For tests only (the merchant's side): ships a paid order with a carrier and waybill number. */
    public static synchronized void ship(String orderCode, String company, String waybill) {
        for (JsonObject o : ORDERS) {
            if (o.get("orderCode").getAsString().equals(orderCode) && o.get("status").getAsInt() == 2) {
                o.addProperty("status", 3);
                o.addProperty("deliveryCompany", company);
                o.addProperty("waybillNumber", waybill);
                addTrack(o, "商家已发货，" + company + " 运单号 " + waybill, o.get("address").getAsString());
            }
        }
    }

    static void addTrack(JsonObject o, String context, String location) {
        JsonObject t = new JsonObject();
        t.addProperty("time", Store.now());
        t.addProperty("context", context);
        t.addProperty("location", location);
        o.getAsJsonArray("tracks").add(t);
    }

    /** The order's shipping timeline, newest first. */
    static Mall.Reply logistics(Req req) {
        Store.User u = req.requireUser();
        JsonObject o = order(u, req.need("orderCode"));
        JsonArray data = new JsonArray();
        JsonArray tracks = o.getAsJsonArray("tracks");
        for (int i = tracks.size() - 1; i >= 0; i--) data.add(tracks.get(i));
        JsonObject d = new JsonObject();
        boolean shipped = !o.get("waybillNumber").getAsString().isEmpty();
        d.addProperty("nu", o.get("waybillNumber").getAsString());
        d.addProperty("com", o.get("deliveryCompany").getAsString());
        d.addProperty("state", o.get("status").getAsInt() >= 4 ? "3" : shipped ? "0" : "");
        d.addProperty("status", "200");
        d.addProperty("condition", shipped ? "F00" : "");
        d.addProperty("ischeck", o.get("status").getAsInt() >= 4 ? "1" : "0");
        d.addProperty("message", shipped ? "ok" : "暂无物流信息");
        d.add("data", data);
        return Mall.ok(d);
    }

    // ---------------------------------------------------------------- after-sales

    /** The goods item (snapshotId) or suit (orderSuitId) of the user's orders: {order, item}. */
    static JsonObject[] orderItem(Store.User u, String field, int id) {
        for (JsonObject o : orders(u)) {
            String list = field.equals("orderSuitId") ? "suits" : "goods";
            for (JsonElement e : o.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get(field).getAsInt() == id) return new JsonObject[]{o, e.getAsJsonObject()};
            }
        }
        throw new Mall.Fail("订单商品不存在");
    }

    static Mall.Reply afterSale(Req req) {
        Store.User u = req.requireUser();
        JsonObject[] oi = req.intParam("orderSuitId", 0) > 0 ? orderItem(u, "orderSuitId", req.needInt("orderSuitId"))
                : orderItem(u, "snapshotId", req.needInt("snapshotId"));
        JsonObject o = oi[0], item = oi[1];
        int status = o.get("status").getAsInt();
        if (status < 2 || status > 5 && status != 7) throw new Mall.Fail("该订单不能申请售后");
        if (item.get("afterFlag").getAsBoolean()) throw new Mall.Fail("已申请售后，请勿重复提交");
        List<Integer> labels = req.ids("labelId");
        if (labels.isEmpty()) throw new Mall.Fail("请选择退款原因");
        List<String> reasons = new ArrayList<>();
        for (JsonObject l : req.store.list("core", "labels")) {
            if (l.get("type").getAsInt() == 4 && labels.contains(l.get("labelId").getAsInt())) reasons.add(l.get("labelContent").getAsString());
        }
        if (reasons.size() != labels.size()) throw new Mall.Fail("退款原因不存在");
        double itemTotal = item.has("suitTotalPrice") ? item.get("suitTotalPrice").getAsDouble() : item.get("totalPrice").getAsDouble();
        // the refund: the item's share of what was paid for the goods (coupons spread by price)
        double total = o.get("totalPrice").getAsDouble();
        double refund = total <= 0 ? 0 : round(itemTotal * (total - o.get("discountPrice").getAsDouble()) / total);
        JsonArray pics = new JsonArray();
        for (Req.Upload f : req.files("salePic")) pics.add(CoreApi.saveUpload(req, f, "aftersale"));
        JsonObject a = new JsonObject();
        int afterId = req.store.newId();
        a.addProperty("afterId", afterId);
        a.addProperty("afterCode", "A" + System.currentTimeMillis() + afterId);
        a.addProperty("userId", u.infraUserId);
        a.addProperty("merchantId", o.get("shopId").getAsInt());
        a.addProperty("originOrderCode", o.get("orderCode").getAsString());
        a.addProperty("orderCreateTime", o.get("createTime").getAsString());
        a.addProperty("snapshotId", item.has("snapshotId") ? item.get("snapshotId").getAsInt() : item.get("orderSuitId").getAsInt());
        a.add("picUrl", item.get("picUrl"));
        a.addProperty("goodsState", req.intParam("goodsState", 1));
        a.addProperty("afterExplain", req.param("afterExplain", ""));
        a.addProperty("labelContent", String.join(",", reasons));
        a.addProperty("refundPrice", money(refund));
        a.addProperty("actualRefundPrice", 0);
        a.addProperty("status", 1);
        a.addProperty("remark", "");
        a.addProperty("customerPhone", req.store.seed("core").has("basics") ? phone(req.store) : "");
        a.addProperty("createTime", Store.now());
        a.add("salePics", pics);
        synchronized (OrderApi.class) {
            AFTER_SALES.add(a);
        }
        item.addProperty("afterFlag", true);
        item.addProperty("afterId", String.valueOf(afterId));
        o.addProperty("status", 7);
        return Mall.ok("售后申请已提交", new JsonObject());
    }

    static String phone(Store s) {
        for (JsonObject b : s.list("core", "basics")) if (b.get("basicsStatus").getAsInt() == 4) return b.get("basicsContent").getAsString();
        return "";
    }

    /** Every after-sale request (status 1 pending, 2 refused, 3 refunded), for tests to check. */
    public static synchronized List<JsonObject> afterSales() {
        return AFTER_SALES;
    }

    static Mall.Reply findAfterSale(Req req) {
        Store.User u = req.requireUser();
        int id = req.needInt("afterId");
        for (JsonObject a : afterSales()) {
            if (a.get("afterId").getAsInt() == id && a.get("userId").getAsInt() == u.infraUserId) return Mall.ok(a);
        }
        throw new Mall.Fail("售后单不存在");
    }

    // ---------------------------------------------------------------- enterprise kind orders

    /** userEnterpriseState 1: paid kinds still in force; 2: expired ones. */
    static Mall.Reply enterpriseOrders(Req req) {
        Store.User u = req.requireUser();
        int state = req.intParam("userEnterpriseState", 1);
        List<JsonObject> out = new ArrayList<>();
        String now = Store.now();
        for (JsonObject eo : CatalogueApi.enterpriseOrders(u)) {
            if (eo.get("payStatus").getAsInt() != 1) continue;
            boolean inForce = eo.get("invalidTime").getAsString().compareTo(now) > 0;
            if ((state == 1) != inForce) continue;
            JsonObject o = eo.deepCopy();
            o.addProperty("userEnterpriseState", inForce ? 1 : 2);
            o.addProperty("totalPrice", eo.get("kindPrice").getAsString());
            o.addProperty("orderCode", "E" + eo.get("enterpriseOrderId").getAsInt());
            out.add(o);
        }
        return Mall.ok(Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    /** For tests only: marks an enterprise kind order paid; it is in force for the kind's use time in days. */
    public static void markEnterprisePaid(Store.User u, int enterpriseOrderId, int payType) {
        JsonObject eo = CatalogueApi.enterpriseOrder(u, enterpriseOrderId);
        if (eo == null) throw new IllegalArgumentException("no enterprise order " + enterpriseOrderId);
        eo.addProperty("payStatus", 1);
        eo.addProperty("payType", payType);
        eo.addProperty("payTime", Store.now());
        eo.addProperty("invalidTime", later(eo.get("useTime").getAsInt()));
    }

    // ---------------------------------------------------------------- reviews

    static Mall.Reply uploadImages(Req req) {
        req.requireUser();
        List<Req.Upload> files = req.files("picFiles");
        if (files.isEmpty()) throw new Mall.Fail("请选择图片");
        JsonArray out = new JsonArray();
        for (Req.Upload f : files) out.add(CoreApi.saveUpload(req, f, "comment"));
        return Mall.ok(out);
    }

    /** Seeded reviews and users' reviews of these goods, newest first. */
    static List<JsonObject> comments(Store s, Set<Integer> goods) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (OrderApi.class) {
            for (int i = COMMENTS.size() - 1; i >= 0; i--) {
                if (goods.contains(COMMENTS.get(i).get("commodityId").getAsInt())) out.add(COMMENTS.get(i));
            }
        }
        for (JsonObject c : s.list(AREA, "comments")) if (goods.contains(c.get("commodityId").getAsInt())) out.add(c);
        return out;
    }

    static JsonObject newComment(Req req, Store.User u, JsonObject order, int commodityId, String name, String pic, String spec,
                                 int number, double price, int score, String content, List<Integer> labels, JsonArray pics) {
        if (score < 1 || score > 5) throw new Mall.Fail("请选择评分");
        if (content.trim().isEmpty()) throw new Mall.Fail("请填写评价内容");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", req.store.newId());
        c.addProperty("userId", u.infraUserId);
        c.addProperty("orderId", order.get("orderId").getAsInt());
        c.addProperty("shopId", String.valueOf(order.get("shopId").getAsInt()));
        c.addProperty("commodityId", commodityId);
        c.addProperty("commodityName", name);
        c.addProperty("commodityPic", pic);
        c.addProperty("specValue", spec);
        c.addProperty("number", number);
        c.addProperty("sellPrice", money(price));
        c.addProperty("nickName", u.nickName);
        c.addProperty("logoPath", u.logoPath);
        c.addProperty("score", score);
        c.addProperty("content", content.trim());
        c.add("labelIds", Mall.GSON.toJsonTree(labels));
        c.add("pics", pics);
        c.addProperty("createTime", Store.now());
        c.addProperty("shopReplyContent", "");
        synchronized (OrderApi.class) {
            COMMENTS.add(c);
        }
        return c;
    }

    /** After the last item of a received order is reviewed, the order is complete. */
    static void completeIfReviewed(JsonObject o) {
        if (o.get("status").getAsInt() != 4) return;
        for (JsonElement e : o.getAsJsonArray("goods")) if (!e.getAsJsonObject().get("evaluateFlag").getAsBoolean()) return;
        for (JsonElement s : o.getAsJsonArray("suits")) {
            for (JsonElement m : s.getAsJsonObject().getAsJsonArray("members")) {
                if (!m.getAsJsonObject().get("evaluateFlag").getAsBoolean()) return;
            }
        }
        o.addProperty("status", 5);
    }

    /** The suit member of the user's orders with this orderSuitSnapshotId: {order, suit, member}. */
    static JsonObject[] suitMember(Store.User u, int id) {
        for (JsonObject o : orders(u)) {
            for (JsonElement s : o.getAsJsonArray("suits")) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("members")) {
                    if (m.getAsJsonObject().get("orderSuitSnapshotId").getAsInt() == id) {
                        return new JsonObject[]{o, s.getAsJsonObject(), m.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Mall.Fail("订单商品不存在");
    }

    /** Reviews one goods item of a received order (snapshotId, or orderSuitSnapshotId for a suit member). */
    static Mall.Reply comment(Req req) {
        Store.User u = req.requireUser();
        JsonObject order, item;
        if (req.intParam("orderSuitSnapshotId", 0) > 0) {
            JsonObject[] osm = suitMember(u, req.needInt("orderSuitSnapshotId"));
            order = osm[0];
            item = osm[2];
        } else {
            JsonObject[] oi = orderItem(u, "snapshotId", req.needInt("snapshotId"));
            order = oi[0];
            item = oi[1];
        }
        if (order.get("status").getAsInt() != 4) throw new Mall.Fail("确认收货后才能评价");
        if (item.get("evaluateFlag").getAsBoolean()) throw new Mall.Fail("已评价");
        JsonArray pics = new JsonArray();
        for (Req.Upload f : req.files("picFiles")) pics.add(CoreApi.saveUpload(req, f, "comment"));
        double price = item.has("sellPrice") ? item.get("sellPrice").getAsDouble() : item.get("realPrice").getAsDouble();
        newComment(req, u, order, item.get("commodityId").getAsInt(), item.get("commodityName").getAsString(),
                item.get("picUrl").getAsString(), item.get("specValue").getAsString(), item.get("number").getAsInt(), price,
                req.intParam("score", 0), req.param("content", ""), req.ids("labelId"), pics);
        item.addProperty("evaluateFlag", true);
        completeIfReviewed(order);
        return Mall.ok("评价成功", new JsonObject());
    }

    /** Reviews the members of a suit: commodityItemsJson [{score, labelIds, content, picFiles (uploaded paths), orderSuitSnapshotId}]. */
    static Mall.Reply suitComment(Req req) {
        Store.User u = req.requireUser();
        List<JsonObject> list = items(req, "commodityItemsJson");
        if (list.isEmpty()) throw new Mall.Fail("请填写评价");
        Set<JsonObject> orders = new HashSet<>();
        for (JsonObject x : list) {
            JsonObject[] osm = suitMember(u, SkuLike.intOf(x, "orderSuitSnapshotId", -1));
            if (osm[0].get("status").getAsInt() != 4) throw new Mall.Fail("确认收货后才能评价");
            if (osm[2].get("evaluateFlag").getAsBoolean()) throw new Mall.Fail("已评价");
        }
        for (JsonObject x : list) {
            JsonObject[] osm = suitMember(u, SkuLike.intOf(x, "orderSuitSnapshotId", -1));
            JsonObject m = osm[2];
            List<Integer> labels = new ArrayList<>();
            for (JsonElement l : x.has("labelIds") ? x.getAsJsonArray("labelIds") : new JsonArray()) labels.add(l.getAsInt());
            JsonArray pics = x.has("picFiles") && x.get("picFiles").isJsonArray() ? x.getAsJsonArray("picFiles") : new JsonArray();
            newComment(req, u, osm[0], m.get("commodityId").getAsInt(), m.get("commodityName").getAsString(),
                    m.get("picUrl").getAsString(), m.get("specValue").getAsString(), m.get("number").getAsInt(),
                    m.get("realPrice").getAsDouble(), SkuLike.intOf(x, "score", 0), SkuLike.strOf(x, "content"), labels, pics);
            m.addProperty("evaluateFlag", true);
            orders.add(osm[0]);
        }
        for (JsonObject o : orders) completeIfReviewed(o);
        return Mall.ok("评价成功", new JsonObject());
    }

    static JsonArray picList(JsonObject c) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement p : c.getAsJsonArray("pics")) {
            JsonObject o = new JsonObject();
            o.addProperty("picId", c.get("commentId").getAsInt() * 10 + (++n));
            o.add("picUrl", p);
            out.add(o);
        }
        return out;
    }

    static Mall.Reply userComments(Req req) {
        Store.User u = req.requireUser();
        List<JsonObject> out = new ArrayList<>();
        synchronized (OrderApi.class) {
            for (int i = COMMENTS.size() - 1; i >= 0; i--) {
                JsonObject c = COMMENTS.get(i);
                if (c.get("userId").getAsInt() != u.infraUserId) continue;
                JsonObject o = c.deepCopy();
                o.remove("pics");
                o.remove("labelIds");
                o.addProperty("nickName", u.nickName);
                o.addProperty("logoPath", u.logoPath);
                o.add("commentPicList", picList(c));
                out.add(o);
            }
        }
        return Mall.ok(Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    static Mall.Reply deleteComment(Req req) {
        Store.User u = req.requireUser();
        int id = req.needInt("commentId");
        synchronized (OrderApi.class) {
            boolean removed = COMMENTS.removeIf(c -> c.get("commentId").getAsInt() == id && c.get("userId").getAsInt() == u.infraUserId);
            if (!removed) throw new Mall.Fail("评价不存在");
        }
        return Mall.ok("删除成功", new JsonObject());
    }

    /** Counts of the goods' reviews: all, good (4-5), medium (3), bad (1-2), with pictures, and per review tag. */
    static Mall.Reply commentLabels(Req req) {
        Set<Integer> goods = new HashSet<>(req.ids("commodityId"));
        List<JsonObject> cs = comments(req.store, goods);
        int good = 0, medium = 0, bad = 0, photo = 0;
        Map<Integer, Integer> perLabel = new HashMap<>();
        for (JsonObject c : cs) {
            int score = c.get("score").getAsInt();
            if (score >= 4) good++;
            else if (score == 3) medium++;
            else bad++;
            if (c.getAsJsonArray("pics").size() > 0) photo++;
            for (JsonElement l : c.getAsJsonArray("labelIds")) perLabel.merge(l.getAsInt(), 1, Integer::sum);
        }
        JsonArray labels = new JsonArray();
        for (JsonObject l : req.store.list("core", "labels")) {
            if (l.get("type").getAsInt() != 5) continue;
            JsonObject o = new JsonObject();
            o.add("labelId", l.get("labelId"));
            o.add("labelContent", l.get("labelContent"));
            o.addProperty("labelCommentsNum", perLabel.getOrDefault(l.get("labelId").getAsInt(), 0));
            labels.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("commentCount", cs.size());
        d.addProperty("goodReputationCount", good);
        d.addProperty("mediumReviewCount", medium);
        d.addProperty("negativeCommentCount", bad);
        d.addProperty("hasPhotoCount", photo);
        d.add("labelList", labels);
        return Mall.ok(d);
    }

    static boolean hasLabel(JsonObject c, int label) {
        for (JsonElement e : c.getAsJsonArray("labelIds")) if (e.getAsInt() == label) return true;
        return false;
    }

    /** The goods' reviews, newest first, of one review tag when labelId is sent. */
    static Mall.Reply goodsComments(Req req) {
        Set<Integer> goods = new HashSet<>(req.ids("commodityId"));
        int label = req.intParam("labelId", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments(req.store, goods)) {
            if (label >= 0 && !hasLabel(c, label)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("commentId", String.valueOf(c.get("commentId").getAsInt()));
            o.add("nickName", c.get("nickName"));
            o.add("logoPath", c.get("logoPath"));
            o.add("createTime", c.get("createTime"));
            o.addProperty("score", String.valueOf(c.get("score").getAsInt()));
            o.add("content", c.get("content"));
            o.add("shopReplyContent", c.get("shopReplyContent"));
            o.add("commentPicList", picList(c));
            out.add(o);
        }
        JsonObject page = Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 10));
        return Mall.ok(page);
    }
}
