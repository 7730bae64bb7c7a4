// Backend stand-in: the order area's endpoints. Orders are priced here from the catalogue (spec and suit prices),
// the shops' freight and the user's coupons; coupons taken, used and given back; cancel, receive, delete;
// after-sales, reviews, logistics; payment requests, which mark nothing paid (settlePaid/ship are for tests only).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderApi {

    static final String AREA = "order";
    private static final String[] STATE = {"", "待付款", "待发货", "待收货", "待评价", "交易完成", "交易取消", "售后"};
    private static final byte[] SIGN_KEY = Store.token().getBytes(StandardCharsets.UTF_8);

    /** Orders by user id, newest first; one order per shop. */
    private static final Map<Integer, List<JsonObject>> ORDERS = new HashMap<>();
    /** Coupons the users took, by user id. */
    private static final Map<Integer, List<JsonObject>> COUPONS = new HashMap<>();
    /** After-sales applications by user id. */
    private static final Map<Integer, List<JsonObject>> AFTER_SALES = new HashMap<>();
    /** Every review, newest first. */
    private static final List<JsonObject> COMMENTS = new ArrayList<>();

    private OrderApi() {
    }

    static void register(Router r) {
        r.on("/app/order/get-order-inventory.htm", OrderApi::inventory);
        r.on("/app/commodity/get-shop-deliver-info.htm", OrderApi::shopFreight);
        r.on("/app/order/insert-commodity-order.htm", OrderApi::insertOrder);
        r.on("/app/order/pay/alipay-order.htm", req -> payRequest(req, false));
        r.on("/app/order/pay/wechatpay-app-order.htm", req -> payRequest(req, true));
        r.on("/app/order/grid-order-data.htm", OrderApi::gridOrders);
        r.on("/app/order/find-order.htm", req -> Mall.ok(detail(req.store, needOrder(req, req.need("orderCode")))));
        r.on("/app/order/cancle-order.htm", OrderApi::cancel);
        r.on("/app/order/receipt-order.htm", OrderApi::receive);
        r.on("/app/order/delete-order.htm", OrderApi::delete);
        r.on("/common/address/order-deliver-msg.htm", OrderApi::logistics);
        r.on("/app/order/insert-after-sale-order.htm", OrderApi::applyAfterSale);
        r.on("/app/order/find-after-sale-order.htm", OrderApi::findAfterSale);
        r.on("/app/order/comment/insert-comment-data.htm", OrderApi::comment);
        r.on("/app/order/comment/insert-suit-comment-data.htm", OrderApi::suitComment);
        r.on("/app/order/comment/grid-user-comment-data.htm", OrderApi::userComments);
        r.on("/app/order/comment/delete-comment-data.htm", OrderApi::deleteComment);
        r.on("/app/commodity/comment/grid-common-label-data.htm", OrderApi::commentLabels);
        r.on("/app/commodity/comment/grid-comment-data.htm", OrderApi::goodsComments);
        r.on("/app/user/grid-user-coupon.htm", OrderApi::userCoupons);
        r.on("/app/user/delete-user-coupon.htm", OrderApi::deleteCoupons);
        r.on("/app/order/enterprise/grid-enterprise-order-data.htm", OrderApi::enterpriseOrders);
        // Also called by the other areas' screens.
        r.on("/app/coupon/grid-infra-coupon.htm", OrderApi::shopCoupons);
        r.on("/app/coupon/get-infra-user-coupon.htm", OrderApi::takeCoupon);
        r.on("/app/commodity/find-commodity.htm", OrderApi::findCommodity);
        r.on("/app/commodity/get-deliver-info.htm", OrderApi::goodsFreight);
        r.on("/app/commodity/grid-commodity-hot-week-data.htm", OrderApi::hotWeek);
        r.on("/common/image-uploads.htm", OrderApi::uploads);
    }

    // ---------------------------------------------------------------- state (also read by tests)

    public static synchronized List<JsonObject> orders(Store.User u) {
        return ORDERS.computeIfAbsent(u.infraUserId, k -> new ArrayList<>());
    }

    public static synchronized List<JsonObject> coupons(Store.User u) {
        return COUPONS.computeIfAbsent(u.infraUserId, k -> new ArrayList<>());
    }

    public static synchronized List<JsonObject> afterSales(Store.User u) {
        return AFTER_SALES.computeIfAbsent(u.infraUserId, k -> new ArrayList<>());
    }

    public static synchronized List<JsonObject> comments() {
        return COMMENTS;
    }

    /** The user's order with this code, or null. */
    public static JsonObject order(Store.User u, String orderCode) {
        for (JsonObject o : orders(u)) if (o.get("orderCode").getAsString().equals(orderCode)) return o;
        return null;
    }

    /** The payment platform's confirmation: only tests call this; no request to the stand-in marks an order paid. */
    public static synchronized void settlePaid(Store.User u, String orderCode, String payWay) {
        JsonObject o = order(u, orderCode);
        if (o == null || status(o) != 1) throw new IllegalStateException("no unpaid order " + orderCode);
        o.addProperty("payWay", payWay);
        o.addProperty("payTime", Store.now());
        setStatus(o, 2);
        track(o, "订单已付款，等待商家发货");
    }

    /** The shop sends a paid order (tests only, standing in for the shop's side). */
    public static synchronized void ship(Store.User u, String orderCode, String courier, String waybill) {
        JsonObject o = order(u, orderCode);
        if (o == null || status(o) != 2) throw new IllegalStateException("no paid order " + orderCode);
        o.addProperty("deliveryCompany", courier);
        o.addProperty("nu", waybill);
        setStatus(o, 3);
        track(o, "商家已发货，" + courier + " 运单号 " + waybill);
    }

    // ---------------------------------------------------------------- pricing

    /** One priced line: a goods spec or a suit, as the order and the inventory hold it. */
    private static JsonObject goodsLine(Store s, int specId, int number) {
        if (number < 1) throw new Mall.Fail("商品数量不正确");
        JsonObject g = Catalogue.goodsOfSpec(s, specId);
        if (g == null) throw new Mall.Fail("商品规格不存在");
        if (!Catalogue.onShelf(g)) throw new Mall.Fail(g.get("commodityName").getAsString() + " 已下架");
        JsonObject sp = Catalogue.spec(g, specId);
        if (sp.get("inventory").getAsInt() < number) throw new Mall.Fail(g.get("commodityName").getAsString() + " 库存不足");
        double unit = Catalogue.unitPrice(g, sp);
        JsonObject l = new JsonObject();
        l.addProperty("kind", "goods");
        l.addProperty("shopId", g.get("shopId").getAsInt());
        l.addProperty("commodityId", g.get("commodityId").getAsInt());
        l.addProperty("commodityName", g.get("commodityName").getAsString());
        l.addProperty("picUrl", g.get("picUrl").getAsString());
        l.addProperty("specId", specId);
        l.addProperty("propertySign", Catalogue.propertySign(g, sp));
        l.addProperty("propertyTitle", Catalogue.propertyTitle(g));
        l.addProperty("costPrice", sp.get("sellingPrice").getAsDouble());
        l.addProperty("price", unit);
        l.addProperty("number", number);
        l.addProperty("total", round(unit * number));
        return l;
    }

    /** A suit line; snapshots are [{propertySnapshotId or specId}], one per member. */
    private static JsonObject suitLine(Store s, int suitId, int number, JsonArray snapshots) {
        if (number < 1) throw new Mall.Fail("套装数量不正确");
        JsonObject suit = Catalogue.needSuit(s, suitId);
        JsonArray items = new JsonArray();
        double per = 0;
        for (JsonElement e : snapshots) {
            JsonObject sn = e.getAsJsonObject();
            JsonObject[] ms = sn.has("propertySnapshotId") && !sn.get("propertySnapshotId").isJsonNull()
                    ? Catalogue.suitSpec(suit, sn.get("propertySnapshotId").getAsString()) : null;
            if (ms == null && sn.has("specId")) ms = Catalogue.suitSpecBySpecId(suit, sn.get("specId").getAsInt());
            if (ms == null) throw new Mall.Fail("套装规格不存在");
            JsonObject g = Catalogue.needCommodity(s, ms[0].get("commodityId").getAsInt());
            if (ms[1].get("inventory").getAsInt() < number) throw new Mall.Fail(g.get("commodityName").getAsString() + " 库存不足");
            JsonObject it = new JsonObject();
            it.addProperty("commodityId", g.get("commodityId").getAsInt());
            it.addProperty("commodityName", g.get("commodityName").getAsString());
            it.addProperty("picUrl", g.get("picUrl").getAsString());
            it.addProperty("specId", ms[1].get("specId").getAsInt());
            it.addProperty("propertySnapshotId", ms[1].get("propertySnapshotId").getAsString());
            it.addProperty("propertySign", Catalogue.propertySign(g, ms[1]));
            it.addProperty("propertyTitle", Catalogue.propertyTitle(g));
            it.addProperty("price", ms[1].get("sellingPrice").getAsDouble());
            it.addProperty("costPrice", ms[1].get("costPrice").getAsDouble());
            it.addProperty("number", number);
            per += ms[1].get("sellingPrice").getAsDouble();
            items.add(it);
        }
        if (items.size() < 2) throw new Mall.Fail("请至少选择2个商品");
        JsonObject l = new JsonObject();
        l.addProperty("kind", "suit");
        l.addProperty("shopId", suit.get("shopId").getAsInt());
        l.addProperty("suitId", suitId);
        l.addProperty("suitName", suit.get("suitName").getAsString());
        l.addProperty("picUrl", suit.get("picUrl").getAsString());
        l.addProperty("price", round(per));
        l.addProperty("number", number);
        l.addProperty("total", round(per * number));
        l.add("items", items);
        return l;
    }

    /** Lines of the cart-style request [{shopId, commodities[{specId, number}], suitCommodities[{suitId, number, suitSnapshot[]}]}], by the goods' own shop. */
    private static Map<Integer, List<JsonObject>> linesByShop(Store s, JsonElement request, boolean suitNumberInSnapshot) {
        if (!request.isJsonArray() || request.getAsJsonArray().size() == 0) throw new Mall.Fail("请选择商品");
        Map<Integer, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonElement e : request.getAsJsonArray()) {
            JsonObject shop = e.getAsJsonObject();
            if (shop.has("commodities") && shop.get("commodities").isJsonArray()) {
                for (JsonElement c : shop.getAsJsonArray("commodities")) {
                    JsonObject co = c.getAsJsonObject();
                    JsonObject l = goodsLine(s, co.get("specId").getAsInt(), co.get("number").getAsInt());
                    l.add("properties", co.get("properties"));
                    out.computeIfAbsent(l.get("shopId").getAsInt(), k -> new ArrayList<>()).add(l);
                }
            }
            if (shop.has("suitCommodities") && shop.get("suitCommodities").isJsonArray()) {
                for (JsonElement c : shop.getAsJsonArray("suitCommodities")) {
                    JsonObject sc = c.getAsJsonObject();
                    JsonArray snaps = sc.getAsJsonArray("suitSnapshot");
                    if (snaps == null || snaps.size() == 0) continue;
                    int number = suitNumberInSnapshot || !sc.has("number")
                            ? snaps.get(0).getAsJsonObject().get("number").getAsInt() : sc.get("number").getAsInt();
                    JsonObject l = suitLine(s, (int) sc.get("suitId").getAsDouble(), number, snaps);
                    out.computeIfAbsent(l.get("shopId").getAsInt(), k -> new ArrayList<>()).add(l);
                }
            }
        }
        if (out.isEmpty()) throw new Mall.Fail("请选择商品");
        return out;
    }

    private static double sum(List<JsonObject> lines) {
        double t = 0;
        for (JsonObject l : lines) t += l.get("total").getAsDouble();
        return round(t);
    }

    private static int pieces(List<JsonObject> lines) {
        int n = 0;
        for (JsonObject l : lines) n += l.get("number").getAsInt();
        return n;
    }

    /** A shop's freight for one order: its flat delivery price. */
    private static double freight(Store s, int shopId) {
        return Catalogue.needShop(s, shopId).get("deliverPrice").getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---------------------------------------------------------------- confirm order

    static Mall.Reply inventory(Req req) {
        req.requireUser();
        Map<Integer, List<JsonObject>> byShop = linesByShop(req.store, req.jsonParam("orderItemsJson"), false);
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : byShop.entrySet()) {
            JsonObject shop = Catalogue.needShop(req.store, e.getKey());
            JsonObject d = new JsonObject();
            d.addProperty("shopId", e.getKey());
            d.addProperty("shopName", shop.get("shopName").getAsString());
            d.addProperty("shopLogoUrl", shop.get("logoUrl").getAsString());
            d.addProperty("totalnum", pieces(e.getValue()));
            d.addProperty("totalPrice", sum(e.getValue()));
            JsonArray all = new JsonArray();
            for (JsonObject l : e.getValue()) {
                JsonObject a = new JsonObject();
                JsonArray list = new JsonArray();
                if (l.get("kind").getAsString().equals("suit")) {
                    a.addProperty("suitName", l.get("suitName").getAsString());
                    a.addProperty("suitId", l.get("suitId").getAsString());
                    a.addProperty("number", l.get("number").getAsString());
                    for (JsonElement it : l.getAsJsonArray("items")) list.add(inventoryItem(it.getAsJsonObject()));
                } else {
                    list.add(inventoryItem(l));
                }
                a.add("commodityList", list);
                all.add(a);
            }
            d.add("allList", all);
            out.add(d);
        }
        return Mall.ok(out);
    }

    private static JsonObject inventoryItem(JsonObject l) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"commodityId", "number", "specId", "propertySnapshotId", "picUrl", "commodityName", "propertySign", "propertyTitle"}) {
            if (l.has(k)) c.add(k, l.get(k));
        }
        c.addProperty("sellingPrice", l.get("price").getAsDouble());
        return c;
    }

    /** Freight per element of [{shopId, commodities[], suits[]}]: the shop's delivery price when it has goods. */
    static Mall.Reply shopFreight(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req.jsonParam("orderItemsJson").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            boolean any = (o.has("commodities") && o.getAsJsonArray("commodities").size() > 0)
                    || (o.has("suits") && o.getAsJsonArray("suits").size() > 0);
            if (!any) continue;
            int shopId = o.get("shopId").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("shopId", shopId);
            d.addProperty("totalDeliverPrice", freight(req.store, shopId));
            out.add(d);
        }
        return Mall.ok(out);
    }

    // ---------------------------------------------------------------- coupons

    private static JsonObject infraCoupon(Store s, int id) {
        return s.find(AREA, "infraCoupons", "infraCouponId", id);
    }

    /** 1 usable, 2 used, 3 expired. */
    private static int couponState(JsonObject c) {
        if (c.get("used").getAsBoolean()) return 2;
        return c.get("expireTime").getAsString().compareTo(Store.now()) < 0 ? 3 : 1;
    }

    static Mall.Reply userCoupons(Req req) {
        Store.User u = req.requireUser();
        int state = req.intParam("state", 1);
        JsonArray out = new JsonArray();
        for (JsonObject c : coupons(u)) {
            if (couponState(c) != state) continue;
            if (req.has("couponType") && c.get("couponType").getAsInt() != req.intParam("couponType", 0)) continue;
            if (req.has("shopId") && c.get("shopId").getAsInt() != req.intParam("shopId", 0)) continue;
            JsonObject o = c.deepCopy();
            o.remove("used");
            o.addProperty("state", state);
            out.add(o);
        }
        return Mall.ok(out);
    }

    static Mall.Reply deleteCoupons(Req req) {
        Store.User u = req.requireUser();
        List<Integer> ids = req.ids("couponId");
        if (ids.isEmpty()) throw new Mall.Fail("请选择优惠券");
        coupons(u).removeIf(c -> ids.contains(c.get("userCouponId").getAsInt()) && couponState(c) != 1);
        return Mall.ok("删除成功", new JsonObject());
    }

    static Mall.Reply shopCoupons(Req req) {
        Store.User u = req.user();
        int shopId = req.intParam("shopId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store.list(AREA, "infraCoupons")) {
            int cs = c.get("shopId").getAsInt();
            if (cs != shopId && cs != 0) continue;
            int taken = taken(c.get("infraCouponId").getAsInt());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"infraCouponId", "shopId", "couponType", "couponName", "couponPrice", "useConditions", "couponTotalNumber"}) o.add(k, c.get(k));
            o.addProperty("receiveSum", taken);
            o.addProperty("createTime", Store.today());
            o.addProperty("expireTime", expiry(c));
            o.addProperty("ifGet", u != null && userCoupon(u, c.get("infraCouponId").getAsInt()) != null);
            o.addProperty("broughtOut", taken >= c.get("couponTotalNumber").getAsInt());
            o.addProperty("couponState", taken >= c.get("couponTotalNumber").getAsInt() ? 1 : 0);
            out.add(o);
        }
        return Mall.ok(out);
    }

    private static int taken(int infraCouponId) {
        int n = 0;
        synchronized (OrderApi.class) {
            for (List<JsonObject> l : COUPONS.values()) for (JsonObject c : l) if (c.get("couponId").getAsInt() == infraCouponId) n++;
        }
        return n;
    }

    private static String expiry(JsonObject infra) {
        long ms = System.currentTimeMillis() + infra.get("validDays").getAsLong() * 24 * 3600 * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static JsonObject userCoupon(Store.User u, int infraCouponId) {
        for (JsonObject c : coupons(u)) if (c.get("couponId").getAsInt() == infraCouponId) return c;
        return null;
    }

    static Mall.Reply takeCoupon(Req req) {
        Store.User u = req.requireUser();
        JsonObject infra = infraCoupon(req.store, req.needInt("infraCouponId"));
        if (infra == null) throw new Mall.Fail("优惠券不存在");
        if (userCoupon(u, infra.get("infraCouponId").getAsInt()) != null) throw new Mall.Fail("您已领取过该优惠券");
        if (taken(infra.get("infraCouponId").getAsInt()) >= infra.get("couponTotalNumber").getAsInt()) throw new Mall.Fail("优惠券已被领完");
        JsonObject c = new JsonObject();
        c.addProperty("userCouponId", req.store.newId());
        c.addProperty("couponId", infra.get("infraCouponId").getAsInt());
        for (String k : new String[]{"shopId", "couponType", "couponName", "couponPrice", "useConditions"}) c.add(k, infra.get(k));
        c.addProperty("createTime", Store.now());
        c.addProperty("receiveTime", Store.now());
        c.addProperty("expireTime", expiry(infra));
        c.addProperty("used", false);
        coupons(u).add(c);
        JsonObject got = c.deepCopy();
        got.addProperty("infraCouponId", infra.get("infraCouponId").getAsInt());
        got.addProperty("ifGet", true);
        JsonArray out = new JsonArray();
        out.add(got);
        return Mall.ok("领取成功", out);
    }

    // ---------------------------------------------------------------- place an order

    static Mall.Reply insertOrder(Req req) {
        Store.User u = req.requireUser();
        JsonObject address = CoreApi.address(u, req.needInt("addressId"));
        JsonArray shops = req.jsonParam("orderItemsJson").getAsJsonArray();
        List<JsonObject> made = new ArrayList<>();
        Map<Integer, List<JsonObject>> platformUse = new LinkedHashMap<>();
        for (JsonElement e : shops) {
            JsonObject sh = e.getAsJsonObject();
            JsonArray one = new JsonArray();
            one.add(sh);
            Map<Integer, List<JsonObject>> byShop = linesByShop(req.store, one, true);
            for (Map.Entry<Integer, List<JsonObject>> en : byShop.entrySet()) {
                JsonObject o = newOrder(req, u, address, en.getKey(), en.getValue(), sh);
                made.add(o);
                String couponId = str(sh, "couponId");
                if (couponId.isEmpty()) continue;
                JsonObject c = userCoupon(u, (int) Double.parseDouble(couponId));
                if (c == null || couponState(c) != 1) throw new Mall.Fail("优惠券不可用");
                if (c.get("couponType").getAsInt() == 1) {
                    if (c.get("shopId").getAsInt() != en.getKey()) throw new Mall.Fail("该优惠券不适用于此店铺");
                    if (o.get("goodsTotal").getAsDouble() < c.get("useConditions").getAsDouble()) throw new Mall.Fail("未满足优惠券使用条件");
                    o.addProperty("couponId", c.get("userCouponId").getAsInt());
                    o.addProperty("couponPrice", Math.min(o.get("goodsTotal").getAsDouble(), c.get("couponPrice").getAsDouble()));
                } else {
                    platformUse.computeIfAbsent(c.get("userCouponId").getAsInt(), k -> new ArrayList<>()).add(o);
                }
            }
        }
        // A platform coupon is shared by the shops that name it, in proportion to their goods totals.
        for (Map.Entry<Integer, List<JsonObject>> en : platformUse.entrySet()) {
            JsonObject c = null;
            for (JsonObject x : coupons(u)) if (x.get("userCouponId").getAsInt() == en.getKey()) c = x;
            double base = 0;
            for (JsonObject o : en.getValue()) base += o.get("goodsTotal").getAsDouble();
            if (base < c.get("useConditions").getAsDouble()) throw new Mall.Fail("未满足优惠券使用条件");
            double price = Math.min(base, c.get("couponPrice").getAsDouble()), left = price;
            for (int i = 0; i < en.getValue().size(); i++) {
                JsonObject o = en.getValue().get(i);
                double share = i == en.getValue().size() - 1 ? round(left) : round(price * o.get("goodsTotal").getAsDouble() / base);
                left -= share;
                o.addProperty("couponId", en.getKey());
                o.addProperty("couponPrice", share);
            }
        }
        String blanket = made.size() > 1 ? "BZ" + code(req.store) : "";
        StringBuilder title = new StringBuilder();
        for (JsonObject o : made) {
            if (o.has("couponId")) {
                for (JsonObject c : coupons(u)) if (c.get("userCouponId").getAsInt() == o.get("couponId").getAsInt()) c.addProperty("used", true);
            }
            double pay = round(Math.max(0, o.get("goodsTotal").getAsDouble() - num(o, "couponPrice")) + o.get("deliverPrice").getAsDouble());
            o.addProperty("payTotalPrice", pay);
            o.addProperty("blanketOrderCode", blanket);
            orders(u).add(0, o);
            if (title.length() > 0) title.append("、");
            title.append(o.get("shopName").getAsString());
        }
        JsonObject d = new JsonObject();
        JsonObject first = made.get(0);
        d.addProperty("orderCode", blanket.isEmpty() ? first.get("orderCode").getAsString() : blanket);
        d.addProperty("orderId", first.get("orderId").getAsInt());
        d.addProperty("blanketOrderCode", blanket);
        d.addProperty("body", title.toString());
        return Mall.ok("下单成功", d);
    }

    private static JsonObject newOrder(Req req, Store.User u, JsonObject address, int shopId, List<JsonObject> lines, JsonObject sh) {
        JsonObject shop = Catalogue.needShop(req.store, shopId);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", req.store.newId());
        o.addProperty("orderCode", "ZJ" + code(req.store));
        o.addProperty("shopId", shopId);
        o.addProperty("shopName", shop.get("shopName").getAsString());
        o.addProperty("shopLogoUrl", shop.get("logoUrl").getAsString());
        o.addProperty("createTime", Store.now());
        o.addProperty("createdAt", System.currentTimeMillis());
        o.addProperty("receiptName", address.get("logisticsName").getAsString());
        o.addProperty("receiptPhone", address.get("mobilePhone").getAsString());
        o.addProperty("address", address.get("detailedProvince").getAsString() + address.get("detailedCity").getAsString()
                + address.get("detailedDistrict").getAsString() + address.get("detailedAddress").getAsString());
        o.addProperty("remark", str(sh, "remark"));
        o.addProperty("invoiceName", str(sh, "invoiceName"));
        o.addProperty("invoiceCode", str(sh, "invoiceCode"));
        o.addProperty("goodsTotal", sum(lines));
        o.addProperty("deliverPrice", freight(req.store, shopId));
        o.addProperty("couponPrice", 0.0);
        o.addProperty("payWay", "");
        o.addProperty("payTime", "");
        o.addProperty("deliveryCompany", "");
        o.addProperty("nu", "");
        o.addProperty("deleted", false);
        o.add("track", new JsonArray());
        JsonArray ls = new JsonArray();
        for (JsonObject l : lines) {
            l.addProperty("lineId", req.store.newId());
            l.addProperty("evaluateFlag", false);
            l.addProperty("afterFlag", false);
            if (l.has("items")) for (JsonElement it : l.getAsJsonArray("items")) {
                it.getAsJsonObject().addProperty("orderSuitSnapshotId", req.store.newId());
                it.getAsJsonObject().addProperty("evaluateFlag", false);
            }
            ls.add(l);
        }
        o.add("lines", ls);
        setStatus(o, 1);
        track(o, "订单已提交，等待付款");
        return o;
    }

    private static String code(Store s) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.newId();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    private static int status(JsonObject o) {
        return o.get("orderStatus").getAsInt();
    }

    private static void setStatus(JsonObject o, int s) {
        o.addProperty("orderStatus", String.valueOf(s));
        o.addProperty("orderState", STATE[s]);
    }

    private static void track(JsonObject o, String what) {
        JsonObject t = new JsonObject();
        t.addProperty("time", Store.now());
        t.addProperty("context", what);
        t.addProperty("location", o.get("shopName").getAsString());
        o.getAsJsonArray("track").add(t);
    }

    /** Unpaid orders close by themselves once autoCancelMinutes have passed. */
    private static void expire(Store s, JsonObject o) {
        if (status(o) == 1 && minutesLeft(s, o) <= 0) {
            setStatus(o, 6);
            giveBackCoupon(o);
            track(o, "订单超时未付款，已自动关闭");
        }
    }

    private static long minutesLeft(Store s, JsonObject o) {
        long limit = s.seed(AREA).get("autoCancelMinutes").getAsLong();
        return limit - (System.currentTimeMillis() - o.get("createdAt").getAsLong()) / 60000;
    }

    private static JsonObject needOrder(Req req, String orderCode) {
        Store.User u = req.requireUser();
        JsonObject o = order(u, orderCode);
        if (o == null || o.get("deleted").getAsBoolean()) throw new Mall.Fail("订单不存在");
        expire(req.store, o);
        return o;
    }

    // ---------------------------------------------------------------- payment requests (never mark paid)

    static Mall.Reply payRequest(Req req, boolean wechat) {
        Store.User u = req.requireUser();
        String subject;
        double amount;
        String outTradeNo;
        if (req.intParam("payType", 1) == 3 || req.has("enterpriseOrderId")) {
            JsonObject eo = CatalogueApi.enterpriseOrder(u, req.needInt("enterpriseOrderId"));
            if (eo == null) throw new Mall.Fail("订单不存在");
            if (eo.get("payStatus").getAsInt() != 0) throw new Mall.Fail("订单已支付");
            subject = eo.get("kindName").getAsString();
            amount = eo.get("kindPrice").getAsDouble();
            outTradeNo = "EO" + eo.get("enterpriseOrderId").getAsInt();
        } else {
            String code = req.need("orderCode");
            List<JsonObject> due = new ArrayList<>();
            for (JsonObject o : orders(u)) {
                if (o.get("deleted").getAsBoolean()) continue;
                if (code.equals(o.get("orderCode").getAsString()) || code.equals(o.get("blanketOrderCode").getAsString())) {
                    expire(req.store, o);
                    due.add(o);
                }
            }
            if (due.isEmpty()) throw new Mall.Fail("订单不存在");
            amount = 0;
            StringBuilder sb = new StringBuilder();
            for (JsonObject o : due) {
                if (status(o) != 1) throw new Mall.Fail("订单不是待付款状态");
                if (wechat) for (JsonElement l : o.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    if (line.has("commodityId") && !Catalogue.onShelf(Catalogue.needCommodity(req.store, line.get("commodityId").getAsInt()))) {
                        throw new Mall.Fail("该订单存在已下架商品");
                    }
                }
                amount += o.get("payTotalPrice").getAsDouble();
                sb.append(sb.length() == 0 ? "" : "、").append(o.get("shopName").getAsString());
                o.addProperty("payRequests", num(o, "payRequests") + 1);
            }
            subject = sb.toString();
            outTradeNo = code;
        }
        String ts = Store.now();
        if (wechat) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "wxstandin0000001");
            w.addProperty("partnerid", "1900000109");
            w.addProperty("prepayid", "wx" + Store.token().substring(0, 20));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("noncestr", Store.token().substring(0, 16));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign that WeChat's APP payment checks covers every field sent to the client,
            // sorted by name and keyed with the merchant key. This stub signs only the prepay id,
            // the trade number and the amount, using SIGN_KEY. The appid and partnerid are fixed
            // values, and the prepayid and noncestr are cut from Store.token() rather than issued
            // by a WeChat server.
            w.addProperty("sign", sign(w.get("prepayid").getAsString() + outTradeNo + Mall.money(amount)));
            return Mall.ok(w);
        }
        String biz = "{\"out_trade_no\":\"" + outTradeNo + "\",\"total_amount\":\"" + Mall.money(amount)
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + ts + "&version=1.0";
        JsonObject d = new JsonObject();
        d.addProperty("orderCode", outTradeNo);
        // Alipay reads sign_type=RSA2 as a SHA256withRSA signature made with the merchant's
        // private key over the parameters sorted by name. This stub instead appends a Base64
        // HMAC-SHA256 of the content keyed with SIGN_KEY, so Alipay's RSA2 check would not accept
        // it.
        d.addProperty("body", content + "&sign=" + sign(content));
        return Mall.ok(d);
    }

    private static String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- order list, detail, state changes

    static Mall.Reply gridOrders(Req req) {
        Store.User u = req.requireUser();
        String want = req.param("orderStatus", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(u)) {
            if (o.get("deleted").getAsBoolean()) continue;
            expire(req.store, o);
            if (!want.isEmpty() && !want.equals(o.get("orderStatus").getAsString())) continue;
            out.add(listItem(o));
        }
        return Mall.ok(Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 100)));
    }

    private static JsonObject listItem(JsonObject o) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"orderId", "orderCode", "blanketOrderCode", "orderStatus", "orderState", "createTime",
                "shopId", "shopName", "shopLogoUrl", "deliveryCompany"}) s.add(k, o.get(k));
        s.addProperty("payTotalPrice", Mall.money(o.get("payTotalPrice").getAsDouble()));
        s.addProperty("totalPrice", Mall.money(o.get("goodsTotal").getAsDouble()));
        s.addProperty("deliverPrice", Mall.money(o.get("deliverPrice").getAsDouble()));
        s.addProperty("discountPrice", o.get("couponPrice").getAsDouble());
        int n = 0;
        JsonArray cs = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            n += l.get("number").getAsInt();
            JsonObject c = new JsonObject();
            c.addProperty("number", l.get("number").getAsString());
            c.addProperty("picturePath", l.get("picUrl").getAsString());
            c.addProperty("picUrl", l.get("picUrl").getAsString());
            c.addProperty("evaluateFlag", l.get("evaluateFlag").getAsBoolean());
            c.addProperty("afterFlag", l.get("afterFlag").getAsBoolean());
            if (l.has("afterId")) c.addProperty("afterId", l.get("afterId").getAsString());
            c.addProperty("priceRange", Mall.money(l.get("price").getAsDouble()));
            c.addProperty("productPrice", Mall.money(l.get("price").getAsDouble()));
            c.addProperty("discountPrice", refund(o, l));
            if (l.get("kind").getAsString().equals("suit")) {
                c.addProperty("suitName", l.get("suitName").getAsString());
                c.addProperty("suitTotalPrice", Mall.money(l.get("total").getAsDouble()));
                c.addProperty("orderSuitId", l.get("lineId").getAsInt());
                c.addProperty("orderSuitSnapshotId", l.get("lineId").getAsString());
                JsonArray sl = new JsonArray();
                for (JsonElement it : l.getAsJsonArray("items")) sl.add(suitItem(it.getAsJsonObject()));
                c.add("suitList", sl);
            } else {
                c.addProperty("commodityId", l.get("commodityId").getAsString());
                c.addProperty("commodityName", l.get("commodityName").getAsString());
                c.addProperty("specValue", l.get("propertySign").getAsString());
                c.addProperty("snapshotId", l.get("lineId").getAsString());
            }
            cs.add(c);
        }
        s.addProperty("commoditiesNum", String.valueOf(n));
        s.add("commodities", cs);
        return s;
    }

    private static JsonObject suitItem(JsonObject it) {
        JsonObject g = new JsonObject();
        g.addProperty("commodityId", it.get("commodityId").getAsInt());
        g.addProperty("commodityName", it.get("commodityName").getAsString());
        g.addProperty("commodityPic", it.get("picUrl").getAsString());
        g.addProperty("picturePath", it.get("picUrl").getAsString());
        g.addProperty("specValue", it.get("propertySign").getAsString());
        g.addProperty("priceRange", it.get("price").getAsDouble());
        g.addProperty("realPrice", it.get("price").getAsDouble());
        g.addProperty("costPrice", it.get("costPrice").getAsDouble());
        g.addProperty("number", it.get("number").getAsString());
        g.addProperty("orderSuitSnapshotId", it.get("orderSuitSnapshotId").getAsInt());
        g.addProperty("evaluateFlag", it.get("evaluateFlag").getAsBoolean());
        return g;
    }

    static JsonObject detail(Store s, JsonObject o) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"orderCode", "orderStatus", "shopId", "shopName", "shopLogoUrl", "receiptName", "receiptPhone",
                "address", "createTime", "payTime", "remark", "invoiceName", "invoiceCode", "deliveryCompany"}) d.add(k, o.get(k));
        d.addProperty("orderStateName", o.get("orderState").getAsString());
        d.addProperty("logoUrl", o.get("shopLogoUrl").getAsString());
        d.addProperty("payWay", o.get("payWay").getAsString());
        d.addProperty("deliveryNumber", o.get("nu").getAsString());
        d.addProperty("totalPrice", o.get("goodsTotal").getAsDouble());
        d.addProperty("couponPrice", o.get("couponPrice").getAsDouble());
        d.addProperty("discountPrice", o.get("couponPrice").getAsDouble());
        d.addProperty("deliverPrice", o.get("deliverPrice").getAsDouble());
        d.addProperty("payTotalPrice", o.get("payTotalPrice").getAsDouble());
        d.addProperty("payStatus", status(o) == 1 || o.get("payTime").getAsString().isEmpty() ? 0 : 1);
        d.addProperty("cancelOrderTime", status(o) == 1 ? Math.max(0, minutesLeft(s, o)) : 0);
        int n = 0;
        double suits = 0;
        JsonArray cs = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            n += l.get("number").getAsInt();
            JsonObject c = new JsonObject();
            c.addProperty("number", l.get("number").getAsInt());
            c.addProperty("commodityPic", l.get("picUrl").getAsString());
            c.addProperty("picUrl", l.get("picUrl").getAsString());
            c.addProperty("sellPrice", l.get("price").getAsDouble());
            c.addProperty("totalPrice", Mall.money(l.get("total").getAsDouble()));
            c.addProperty("afterFlag", l.get("afterFlag").getAsBoolean());
            c.addProperty("discountPrice", refund(o, l));
            c.addProperty("shopName", o.get("shopName").getAsString());
            if (l.get("kind").getAsString().equals("suit")) {
                suits += l.get("total").getAsDouble();
                c.addProperty("suitName", l.get("suitName").getAsString());
                c.addProperty("commodityName", l.get("suitName").getAsString());
                c.addProperty("suitTotalPrice", Mall.money(l.get("total").getAsDouble()));
                c.addProperty("orderSuitId", l.get("lineId").getAsString());
                JsonArray sl = new JsonArray();
                for (JsonElement it : l.getAsJsonArray("items")) sl.add(suitItem(it.getAsJsonObject()));
                c.add("suitList", sl);
            } else {
                c.addProperty("commodityId", l.get("commodityId").getAsInt());
                c.addProperty("commodityName", l.get("commodityName").getAsString());
                c.addProperty("specValue", l.get("propertySign").getAsString());
                c.addProperty("snapshotId", l.get("lineId").getAsString());
                c.addProperty("costPrice", l.get("costPrice").getAsDouble());
            }
            cs.add(c);
        }
        d.addProperty("suitTotalPrice", Mall.money(suits));
        d.addProperty("commoditiesNum", String.valueOf(n));
        d.add("commodities", cs);
        return d;
    }

    private static void giveBackCoupon(JsonObject o) {
        if (!o.has("couponId")) return;
        int id = o.get("couponId").getAsInt();
        for (List<JsonObject> l : COUPONS.values()) {
            for (JsonObject c : l) {
                if (c.get("userCouponId").getAsInt() != id) continue;
                boolean stillUsed = false;
                for (List<JsonObject> os : ORDERS.values()) for (JsonObject x : os) {
                    if (x != o && x.has("couponId") && x.get("couponId").getAsInt() == id && status(x) != 6) stillUsed = true;
                }
                if (!stillUsed) c.addProperty("used", false);
            }
        }
    }

    static Mall.Reply cancel(Req req) {
        JsonObject o = needOrder(req, req.need("orderCode"));
        if (status(o) != 1) throw new Mall.Fail("只有待付款的订单可以取消");
        setStatus(o, 6);
        giveBackCoupon(o);
        track(o, "订单已取消");
        return Mall.ok("订单已取消", new JsonObject());
    }

    static Mall.Reply receive(Req req) {
        JsonObject o = needOrder(req, req.need("orderCode"));
        if (status(o) != 3) throw new Mall.Fail("订单尚未发货");
        setStatus(o, 4);
        track(o, "已签收");
        return Mall.ok("确认收货成功", new JsonObject());
    }

    static Mall.Reply delete(Req req) {
        JsonObject o = needOrder(req, req.need("orderCode"));
        if (status(o) != 6 && status(o) != 5) throw new Mall.Fail("该订单不能删除");
        o.addProperty("deleted", true);
        return Mall.ok("删除成功", new JsonObject());
    }

    static Mall.Reply logistics(Req req) {
        JsonObject o = needOrder(req, req.need("orderCode"));
        if (o.get("nu").getAsString().isEmpty()) throw new Mall.Fail("暂无物流信息");
        JsonArray events = new JsonArray();
        JsonArray track = o.getAsJsonArray("track");
        for (int i = track.size() - 1; i >= 0; i--) events.add(track.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("nu", o.get("nu").getAsString());
        d.addProperty("com", o.get("deliveryCompany").getAsString());
        d.addProperty("state", status(o) >= 4 ? "3" : "0");
        d.add("data", events);
        return Mall.ok(d);
    }

    // ---------------------------------------------------------------- after-sales

    /** The order line with this snapshotId (goods) or orderSuitId (suit): {order, line}. */
    private static JsonObject[] findLine(Store.User u, String lineId) {
        for (JsonObject o : orders(u)) {
            if (o.get("deleted").getAsBoolean()) continue;
            for (JsonElement e : o.getAsJsonArray("lines")) {
                if (e.getAsJsonObject().get("lineId").getAsString().equals(lineId)) return new JsonObject[]{o, e.getAsJsonObject()};
            }
        }
        return null;
    }

    private static String labelText(Store s, List<Integer> ids, int type) {
        List<String> out = new ArrayList<>();
        for (JsonObject l : s.list("core", "labels")) {
            if (l.get("type").getAsInt() == type && ids.contains(l.get("labelId").getAsInt())) out.add(l.get("labelContent").getAsString());
        }
        return String.join(",", out);
    }

    /** What a line's refund comes to: its total less its share of the order's coupon. */
    private static double refund(JsonObject order, JsonObject line) {
        double goods = order.get("goodsTotal").getAsDouble();
        double total = line.get("total").getAsDouble();
        double share = goods <= 0 ? 0 : order.get("couponPrice").getAsDouble() * total / goods;
        return round(total - share);
    }

    static Mall.Reply applyAfterSale(Req req) {
        Store.User u = req.requireUser();
        String lineId = req.has("orderSuitId") ? req.param("orderSuitId") : req.need("snapshotId");
        JsonObject[] ol = findLine(u, lineId);
        if (ol == null) throw new Mall.Fail("订单商品不存在");
        int st = status(ol[0]);
        if (st < 2 || st > 5) throw new Mall.Fail("该订单不能申请售后");
        if (ol[1].get("afterFlag").getAsBoolean()) throw new Mall.Fail("该商品已在售后处理中");
        List<Integer> labels = req.ids("labelId");
        if (labels.isEmpty()) throw new Mall.Fail("请选择退款原因");
        JsonObject order = ol[0];
        JsonObject a = new JsonObject();
        a.addProperty("afterId", req.store.newId());
        a.addProperty("orderCode", order.get("orderCode").getAsString());
        a.addProperty("lineId", lineId);
        a.addProperty("status", 1);
        a.addProperty("goodsState", req.intParam("goodsState", 1));
        a.addProperty("labelContent", labelText(req.store, labels, 4));
        a.addProperty("afterExplain", req.param("afterExplain", ""));
        a.addProperty("actualRefundPrice", refund(order, ol[1]));
        a.addProperty("createTime", Store.now());
        a.addProperty("remark", "");
        JsonArray pics = new JsonArray();
        for (Req.Upload f : req.files("salePic")) pics.add(CoreApi.saveUpload(req, f, "aftersale"));
        a.add("salePics", pics);
        afterSales(u).add(0, a);
        ol[1].addProperty("afterFlag", true);
        ol[1].addProperty("afterId", a.get("afterId").getAsString());
        setStatus(order, 7);
        return Mall.ok("申请成功，等待商家处理", new JsonObject());
    }

    static Mall.Reply findAfterSale(Req req) {
        Store.User u = req.requireUser();
        int id = req.needInt("afterId");
        for (JsonObject a : afterSales(u)) if (a.get("afterId").getAsInt() == id) return Mall.ok(a);
        throw new Mall.Fail("售后单不存在");
    }

    // ---------------------------------------------------------------- reviews

    private static JsonObject newComment(Req req, Store.User u, JsonObject order, JsonObject item, int score, String content,
                                         List<Integer> labels, JsonArray pics) {
        if (score < 1 || score > 5) throw new Mall.Fail("评分须为1到5分");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", req.store.newId());
        c.addProperty("userId", u.infraUserId);
        c.addProperty("nickName", u.nickName);
        c.addProperty("logoPath", u.logoPath);
        c.addProperty("createTime", Store.now());
        c.addProperty("score", score);
        c.addProperty("content", content);
        c.addProperty("commodityId", item.get("commodityId").getAsInt());
        c.addProperty("commodityName", item.get("commodityName").getAsString());
        c.addProperty("commodityPic", item.get("picUrl").getAsString());
        c.addProperty("specValue", item.get("propertySign").getAsString());
        c.addProperty("number", item.get("number").getAsInt());
        c.addProperty("sellPrice", item.get("price").getAsDouble());
        c.addProperty("orderCode", order.get("orderCode").getAsString());
        c.addProperty("shopReplyContent", "");
        JsonArray ls = new JsonArray();
        for (int l : labels) ls.add(l);
        c.add("labelIds", ls);
        JsonArray cp = new JsonArray();
        for (JsonElement p : pics) {
            JsonObject pic = new JsonObject();
            pic.addProperty("picUrl", p.getAsString());
            cp.add(pic);
        }
        c.add("commentPicList", cp);
        synchronized (OrderApi.class) {
            COMMENTS.add(0, c);
        }
        return c;
    }

    /** A fully reviewed order is done. */
    private static void afterReview(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("lines")) if (!e.getAsJsonObject().get("evaluateFlag").getAsBoolean()) return;
        if (status(order) == 4) setStatus(order, 5);
    }

    private static JsonObject reviewable(Store.User u, String lineId) {
        JsonObject[] ol = findLine(u, lineId);
        if (ol == null) throw new Mall.Fail("订单商品不存在");
        if (status(ol[0]) != 4) throw new Mall.Fail("该订单不是待评价状态");
        if (ol[1].get("evaluateFlag").getAsBoolean()) throw new Mall.Fail("该商品已评价");
        return ol[0];
    }

    static Mall.Reply comment(Req req) {
        Store.User u = req.requireUser();
        String lineId = req.has("orderSuitSnapshotId") ? req.param("orderSuitSnapshotId") : req.need("snapshotId");
        JsonObject order = reviewable(u, lineId);
        JsonObject line = findLine(u, lineId)[1];
        if (!line.get("kind").getAsString().equals("goods")) throw new Mall.Fail("套装请逐件评价");
        JsonArray pics = new JsonArray();
        for (Req.Upload f : req.files("picFiles")) pics.add(CoreApi.saveUpload(req, f, "comment"));
        newComment(req, u, order, line, req.intParam("score", 5), req.param("content", ""), req.ids("labelId"), pics);
        line.addProperty("evaluateFlag", true);
        afterReview(order);
        return Mall.ok("评价成功", new JsonObject());
    }

    static Mall.Reply suitComment(Req req) {
        Store.User u = req.requireUser();
        JsonArray items = req.jsonParam("commodityItemsJson").getAsJsonArray();
        if (items.size() == 0) throw new Mall.Fail("请填写评价");
        // Every item must belong to one suit line still waiting for its review.
        JsonObject order = null, line = null;
        List<JsonObject[]> pairs = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            int snap = it.get("orderSuitSnapshotId").getAsInt();
            JsonObject[] found = null;
            for (JsonObject o : orders(u)) for (JsonElement le : o.getAsJsonArray("lines")) {
                JsonObject l = le.getAsJsonObject();
                if (!l.has("items")) continue;
                for (JsonElement x : l.getAsJsonArray("items")) {
                    if (x.getAsJsonObject().get("orderSuitSnapshotId").getAsInt() == snap) found = new JsonObject[]{o, l, x.getAsJsonObject(), it};
                }
            }
            if (found == null) throw new Mall.Fail("订单商品不存在");
            if (line != null && line != found[1]) throw new Mall.Fail("只能评价同一套装");
            order = found[0];
            line = found[1];
            pairs.add(found);
        }
        reviewable(u, line.get("lineId").getAsString());
        for (JsonObject[] p : pairs) {
            List<Integer> labels = new ArrayList<>();
            if (p[3].has("labelIds")) for (JsonElement l : p[3].getAsJsonArray("labelIds")) labels.add(l.getAsInt());
            JsonArray pics = p[3].has("picFiles") ? p[3].getAsJsonArray("picFiles") : new JsonArray();
            int score = p[3].has("score") ? p[3].get("score").getAsInt() : 5;
            String content = p[3].has("content") && !p[3].get("content").isJsonNull() ? p[3].get("content").getAsString() : "";
            newComment(req, u, order, p[2], score, content, labels, pics);
            p[2].addProperty("evaluateFlag", true);
        }
        line.addProperty("evaluateFlag", true);
        afterReview(order);
        return Mall.ok("评价成功", new JsonObject());
    }

    static Mall.Reply uploads(Req req) {
        req.requireUser();
        List<Req.Upload> files = req.files("picFiles");
        if (files.isEmpty()) throw new Mall.Fail("请选择图片");
        JsonArray out = new JsonArray();
        for (Req.Upload f : files) out.add(CoreApi.saveUpload(req, f, "comment"));
        return Mall.ok(out);
    }

    static Mall.Reply userComments(Req req) {
        Store.User u = req.requireUser();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : comments()) if (c.get("userId").getAsInt() == u.infraUserId) mine.add(c);
        return Mall.ok(Mall.page(mine, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    static Mall.Reply deleteComment(Req req) {
        Store.User u = req.requireUser();
        int id = req.needInt("commentId");
        synchronized (OrderApi.class) {
            if (!COMMENTS.removeIf(c -> c.get("commentId").getAsInt() == id && c.get("userId").getAsInt() == u.infraUserId)) {
                throw new Mall.Fail("评价不存在");
            }
        }
        return Mall.ok("删除成功", new JsonObject());
    }

    private static List<JsonObject> commentsOf(List<Integer> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments()) if (goods.contains(c.get("commodityId").getAsInt())) out.add(c);
        return out;
    }

    private static boolean hasLabel(JsonObject c, int labelId) {
        for (JsonElement l : c.getAsJsonArray("labelIds")) if (l.getAsInt() == labelId) return true;
        return false;
    }

    static Mall.Reply commentLabels(Req req) {
        List<JsonObject> cs = commentsOf(req.ids("commodityId"));
        JsonArray labels = new JsonArray();
        for (JsonObject l : req.store.list("core", "labels")) {
            if (l.get("type").getAsInt() != 5) continue;
            int n = 0;
            for (JsonObject c : cs) if (hasLabel(c, l.get("labelId").getAsInt())) n++;
            JsonObject o = new JsonObject();
            o.add("labelId", l.get("labelId"));
            o.add("labelContent", l.get("labelContent"));
            o.addProperty("labelCommentsNum", n);
            labels.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("commentCount", cs.size());
        d.add("labelList", labels);
        return Mall.ok(d);
    }

    static Mall.Reply goodsComments(Req req) {
        List<JsonObject> cs = commentsOf(req.ids("commodityId"));
        if (req.has("labelId")) {
            int label = req.intParam("labelId", 0);
            cs.removeIf(c -> !hasLabel(c, label));
        }
        return Mall.ok(Mall.page(cs, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    // ---------------------------------------------------------------- enterprise service orders

    /** 1 in use (paid and not yet run out), 2 expired; unpaid orders are in neither. */
    static Mall.Reply enterpriseOrders(Req req) {
        Store.User u = req.requireUser();
        int want = req.intParam("userEnterpriseState", 1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : CatalogueApi.enterpriseOrders(u)) {
            if (o.get("payStatus").getAsInt() != 1) continue;
            boolean expired = !o.get("invalidTime").getAsString().isEmpty() && o.get("invalidTime").getAsString().compareTo(Store.now()) < 0;
            if ((want == 2) != expired) continue;
            JsonObject c = o.deepCopy();
            c.addProperty("userEnterpriseState", expired ? 2 : 1);
            out.add(c);
        }
        return Mall.ok(Mall.page(out, req.intParam("page", 1), req.intParam("pageRows", 100)));
    }

    // ---------------------------------------------------------------- goods detail (shared with other screens)

    static Mall.Reply findCommodity(Req req) {
        Store.User u = req.user();
        JsonObject g = Catalogue.needCommodity(req.store, req.needInt("commodityId"));
        if (!Catalogue.onShelf(g)) throw new Mall.Fail("该商品已下架");
        JsonObject shop = Catalogue.needShop(req.store, g.get("shopId").getAsInt());
        int id = g.get("commodityId").getAsInt();
        JsonObject d = new JsonObject();
        for (String k : new String[]{"commodityId", "commodityName", "activityLabel", "pictureList", "shopId", "ifAddActivity",
                "urlName", "evaluatingUrl", "sellingPrice", "picUrl", "createTime"}) d.add(k, g.get(k));
        d.addProperty("shopName", shop.get("shopName").getAsString());
        d.addProperty("logoUrl", shop.get("logoUrl").getAsString());
        d.addProperty("collected", Catalogue.collected(u, "commodityId", id));
        d.addProperty("deliveryAddressId", String.valueOf(g.get("shopId").getAsInt()));
        d.addProperty("deliverPrice", shop.get("deliverPrice").getAsDouble());
        // The goods page and spec sheet show minPrice～maxPrice (the price now) with minActivityPrice～maxActivityPrice (the
        // selling price) struck through while in an activity, otherwise the selling price with the normal costPrice struck through.
        d.addProperty("minPrice", Mall.money(Catalogue.minSpec(g, "sellingPrice", true)));
        d.addProperty("maxPrice", Mall.money(Catalogue.maxSpec(g, "sellingPrice", true)));
        d.addProperty("minActivityPrice", Mall.money(Catalogue.minSpec(g, "sellingPrice", false)));
        d.addProperty("maxActivityPrice", Mall.money(Catalogue.maxSpec(g, "sellingPrice", false)));
        d.addProperty("minCostPrice", Mall.money(Catalogue.minSpec(g, "costPrice", false)));
        d.addProperty("maxCostPrice", Mall.money(Catalogue.maxSpec(g, "costPrice", false)));
        d.addProperty("commodityExplain", g.get("commodityDetails").getAsString());
        d.addProperty("commentCount", commentsOf(List.of(id)).size());
        d.addProperty("status", 1);
        return Mall.ok(d);
    }

    /** The freight of the goods' (or the suit's, given suitId) shop. */
    static Mall.Reply goodsFreight(Req req) {
        JsonObject g = req.has("suitId") ? Catalogue.needSuit(req.store, req.needInt("suitId"))
                : Catalogue.needCommodity(req.store, req.needInt("commodityId"));
        JsonObject d = new JsonObject();
        d.addProperty("deliverPrice", Mall.money(freight(req.store, g.get("shopId").getAsInt())));
        return Mall.ok(d);
    }

    /** The week's best sellers of a shop (kindId carries the shop id). */
    static Mall.Reply hotWeek(Req req) {
        int shopId = req.needInt("kindId");
        List<JsonObject> gs = new ArrayList<>();
        for (JsonObject g : Catalogue.goods(req.store)) {
            if (g.get("shopId").getAsInt() == shopId && Catalogue.onShelf(g)) gs.add(g);
        }
        gs.sort((a, b) -> b.get("sellNumber").getAsInt() - a.get("sellNumber").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject g : gs) out.add(CatalogueApi.card(g));
        return Mall.ok(out);
    }
}
