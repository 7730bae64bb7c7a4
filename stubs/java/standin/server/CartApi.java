// Backend stand-in: the cart area's endpoints (the new cart and the legacy one, adding goods and suits, numbers,
// deleting) and the spec pickers' look-ups (a goods' or a suit member's spec groups, the spec and price a choice names).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CartApi {

    /**
     * Cart lines by user id. A goods line: {detailId, shopId, commodityId, specId, number, createDate}; a suit line:
     * {detailId, shopId, suitId, number, createDate, members:[{detailId, commodityId, specId, propertySnapshotId, number}]}.
     */
    private static final Map<Integer, List<JsonObject>> CARTS = new HashMap<>();

    private CartApi() {
    }

    static void register(Router r) {
        r.on("/app/car/add-new-user-cart.htm", CartApi::add);
        r.on("/app/car/load-new-user-cart.htm", CartApi::load);
        r.on("/app/car/load-user-cart.htm", CartApi::loadLegacy);
        r.on("/app/car/delete-user-cart.htm", CartApi::delete);
        r.on("/app/car/update-new-user-cart.htm", CartApi::step);
        r.on("/app/car/update-user-cart.htm", CartApi::step);
        r.on("/app/car/update-cart-number.htm", CartApi::setNumber);
        r.on("/app/commodity/get-commodity-specification.htm", CartApi::specGroups);
        r.on("/app/commodity/get-commodity-price.htm", CartApi::specPrice);
        r.on("/app/commodity/get-suit-commodity-specification.htm", CartApi::suitSpecGroups);
        r.on("/app/commodity/get-suit-commodity-price.htm", CartApi::suitSpecPrice);
    }

    /** The user's cart lines, oldest first. */
    public static synchronized List<JsonObject> cart(Store.User u) {
        return CARTS.computeIfAbsent(u.infraUserId, k -> new ArrayList<>());
    }

    static int intOf(JsonObject o, String field, int def) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException x) {
            throw new Mall.Fail(400, field + " 不是数字");
        }
    }

    static String strOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arrOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    /** Stock left of a goods spec (a suit member spec has the stock of its own entry). */
    static int inventory(JsonObject spec) {
        return spec.has("inventory") ? spec.get("inventory").getAsInt() : 0;
    }

    // ---------------------------------------------------------------- adding

    /** orderItemsJson: [{"commodities":[{specId, number}]}] or [{"suitCommodities":[{suitId, suitNumber, suitSnapshot:[...]}]}]. */
    static Mall.Reply add(Req req) {
        Store.User u = req.requireUser();
        JsonElement items = req.jsonParam("orderItemsJson");
        if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) throw new Mall.Fail("请选择商品");
        List<JsonObject> cart = cart(u);
        int added = 0;
        for (JsonElement shopEl : items.getAsJsonArray()) {
            JsonObject shopItems = shopEl.getAsJsonObject();
            for (JsonElement e : arrOf(shopItems, "commodities")) {
                addGoods(req, cart, e.getAsJsonObject());
                added++;
            }
            for (JsonElement e : arrOf(shopItems, "suitCommodities")) {
                addSuit(req, cart, e.getAsJsonObject());
                added++;
            }
        }
        if (added == 0) throw new Mall.Fail("请选择商品");
        return Mall.ok("加入购物车成功", new JsonObject());
    }

    private static void addGoods(Req req, List<JsonObject> cart, JsonObject item) {
        int specId = intOf(item, "specId", -1);
        int number = intOf(item, "number", 1);
        if (number < 1) throw new Mall.Fail("数量不正确");
        JsonObject g = Catalogue.goodsOfSpec(req.store, specId);
        if (g == null) throw new Mall.Fail("请选择商品规格");
        if (!Catalogue.onShelf(g)) throw new Mall.Fail("商品已下架");
        JsonObject spec = Catalogue.spec(g, specId);
        for (JsonObject line : cart) {
            if (line.has("specId") && line.get("specId").getAsInt() == specId) {
                int n = line.get("number").getAsInt() + number;
                if (n > inventory(spec)) throw new Mall.Fail("库存不足");
                line.addProperty("number", n);
                return;
            }
        }
        if (number > inventory(spec)) throw new Mall.Fail("库存不足");
        JsonObject line = new JsonObject();
        line.addProperty("detailId", req.store.newId());
        line.addProperty("shopId", g.get("shopId").getAsInt());
        line.addProperty("commodityId", g.get("commodityId").getAsInt());
        line.addProperty("specId", specId);
        line.addProperty("number", number);
        line.addProperty("createDate", System.currentTimeMillis());
        cart.add(line);
    }

    private static void addSuit(Req req, List<JsonObject> cart, JsonObject item) {
        int suitId = intOf(item, "suitId", -1);
        JsonObject suit = Catalogue.needSuit(req.store, suitId);
        int number = item.has("suitNumber") ? intOf(item, "suitNumber", 1) : intOf(item, "number", 1);
        if (number < 1) throw new Mall.Fail("数量不正确");
        JsonArray members = new JsonArray();
        Set<String> key = new HashSet<>();
        for (JsonElement e : arrOf(item, "suitSnapshot")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject[] ms = Catalogue.suitSpec(suit, strOf(s, "propertySnapshotId"));
            if (ms == null) ms = Catalogue.suitSpecBySpecId(suit, intOf(s, "specId", -1));
            if (ms == null) throw new Mall.Fail("请选择套装商品规格");
            if (!Catalogue.onShelf(Catalogue.needCommodity(req.store, ms[0].get("commodityId").getAsInt()))) {
                throw new Mall.Fail("套装商品已下架");
            }
            JsonObject m = new JsonObject();
            m.addProperty("detailId", req.store.newId());
            m.addProperty("commodityId", ms[0].get("commodityId").getAsInt());
            m.addProperty("specId", ms[1].get("specId").getAsInt());
            m.addProperty("propertySnapshotId", ms[1].get("propertySnapshotId").getAsString());
            m.addProperty("number", Math.max(1, intOf(s, "number", 1)));
            members.add(m);
            key.add(m.get("propertySnapshotId").getAsString() + "x" + m.get("number").getAsInt());
        }
        if (members.size() == 0) throw new Mall.Fail("请选择套装商品");
        for (JsonObject line : cart) {
            if (!line.has("suitId") || line.get("suitId").getAsInt() != suitId) continue;
            Set<String> k = new HashSet<>();
            for (JsonElement e : line.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                k.add(m.get("propertySnapshotId").getAsString() + "x" + m.get("number").getAsInt());
            }
            if (k.equals(key)) {
                line.addProperty("number", line.get("number").getAsInt() + number);
                return;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("detailId", req.store.newId());
        line.addProperty("shopId", suit.get("shopId").getAsInt());
        line.addProperty("suitId", suitId);
        line.addProperty("number", number);
        line.addProperty("createDate", System.currentTimeMillis());
        line.add("members", members);
        cart.add(line);
    }

    // ---------------------------------------------------------------- loading

    /** A goods row of the cart (NewCartModel CommodityListBean / Car2Model AllListBean). */
    static JsonObject goodsRow(Store s, JsonObject line, JsonObject member, JsonObject suit) {
        JsonObject src = member == null ? line : member;
        JsonObject g = Catalogue.needCommodity(s, src.get("commodityId").getAsInt());
        JsonObject spec = Catalogue.spec(g, src.get("specId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("commodityId", g.get("commodityId").getAsInt());
        o.addProperty("commodityName", g.get("commodityName").getAsString());
        o.addProperty("detailId", src.get("detailId").getAsInt());
        o.addProperty("number", src.get("number").getAsInt());
        o.addProperty("picUrl", g.get("picUrl").getAsString());
        o.addProperty("propertySign", Catalogue.propertySign(g, spec));
        o.addProperty("propertyTitle", Catalogue.propertyTitle(g));
        o.addProperty("specId", spec.get("specId").getAsInt());
        o.addProperty("sellingPrice", Catalogue.unitPrice(g, spec));
        o.addProperty("costPrice", Mall.money(spec.get("sellingPrice").getAsDouble()));
        o.addProperty("shopId", g.get("shopId").getAsInt());
        o.addProperty("shelves", Catalogue.onShelf(g));
        o.addProperty("inventory", inventory(spec));
        o.addProperty("ifAddActivity", String.valueOf(Catalogue.inActivity(g)));
        o.addProperty("skuCode", "SKU" + spec.get("specId").getAsInt());
        o.addProperty("createDate", line.get("createDate").getAsLong());
        o.addProperty("checked", false);
        if (member != null) {
            JsonObject[] ms = Catalogue.suitSpec(suit, member.get("propertySnapshotId").getAsString());
            o.addProperty("suitId", String.valueOf(suit.get("suitId").getAsInt()));
            o.addProperty("suitName", suit.get("suitName").getAsString());
            o.addProperty("propertySnapshotId", member.get("propertySnapshotId").getAsString());
            o.addProperty("suitSellingPrice", ms[1].get("sellingPrice").getAsDouble());
            o.addProperty("suitSnapshotId", ms[0].get("suitSnapshotId").getAsString());
        } else {
            o.addProperty("suitId", "");
            o.addProperty("suitName", "");
            o.addProperty("propertySnapshotId", "");
            o.addProperty("suitSellingPrice", 0);
        }
        return o;
    }

    /** Whether a line can still be bought: on the shelves, with stock for its number. */
    static boolean available(Store s, JsonObject line) {
        if (line.has("suitId")) {
            JsonObject suit = CatalogueApi.suit(s, line.get("suitId").getAsInt());
            if (suit == null || !Catalogue.onShelf(suit)) return false;
            for (JsonElement e : line.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject g = CatalogueApi.goods(s, m.get("commodityId").getAsInt());
                JsonObject[] ms = Catalogue.suitSpec(suit, m.get("propertySnapshotId").getAsString());
                if (g == null || !Catalogue.onShelf(g) || ms == null
                        || inventory(ms[1]) < m.get("number").getAsInt() * line.get("number").getAsInt()) return false;
            }
            return true;
        }
        JsonObject g = CatalogueApi.goods(s, line.get("commodityId").getAsInt());
        return g != null && Catalogue.onShelf(g) && inventory(Catalogue.spec(g, line.get("specId").getAsInt())) > 0;
    }

    /** The new cart: per shop one group of single goods (suitName "") and one group per suit; sold-out lines apart. */
    static Mall.Reply load(Req req) {
        Store.User u = req.requireUser();
        Map<Integer, JsonObject> shops = new LinkedHashMap<>();
        JsonArray soldOut = new JsonArray();
        for (int i = cart(u).size() - 1; i >= 0; i--) {
            JsonObject line = cart(u).get(i);
            boolean ok = available(req.store, line);
            JsonObject group = new JsonObject();
            JsonArray rows = new JsonArray();
            if (line.has("suitId")) {
                JsonObject suit = Catalogue.needSuit(req.store, line.get("suitId").getAsInt());
                for (JsonElement e : line.getAsJsonArray("members")) rows.add(goodsRow(req.store, line, e.getAsJsonObject(), suit));
                group.addProperty("suitName", suit.get("suitName").getAsString());
                group.addProperty("suitid", String.valueOf(suit.get("suitId").getAsInt()));
                group.addProperty("detailId", String.valueOf(line.get("detailId").getAsInt()));
                group.addProperty("number", line.get("number").getAsInt());
            } else {
                rows.add(goodsRow(req.store, line, null, null));
                group.addProperty("suitName", "");
                group.addProperty("suitid", "");
                group.addProperty("detailId", "");
                group.addProperty("number", 0);
            }
            group.addProperty("checked", false);
            group.add("commodityList", rows);
            if (!ok) {
                soldOut.add(group);
                continue;
            }
            int shopId = line.get("shopId").getAsInt();
            JsonObject shopGroup = shops.computeIfAbsent(shopId, k -> {
                JsonObject shop = Catalogue.needShop(req.store, k);
                JsonObject o = new JsonObject();
                o.addProperty("shopId", k);
                o.addProperty("shopName", shop.get("shopName").getAsString());
                o.addProperty("logoUrl", shop.get("logoUrl").getAsString());
                o.addProperty("checked", false);
                o.add("allCommodities", new JsonArray());
                return o;
            });
            JsonArray all = shopGroup.getAsJsonArray("allCommodities");
            if (!line.has("suitId")) {
                // single goods of a shop share one group
                JsonObject singles = null;
                for (JsonElement e : all) if (e.getAsJsonObject().get("suitName").getAsString().isEmpty()) singles = e.getAsJsonObject();
                if (singles != null) {
                    singles.getAsJsonArray("commodityList").addAll(rows);
                    continue;
                }
            }
            all.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("cartItemListList", Store.array(new ArrayList<>(shops.values())));
        data.add("soldOutCommodities", soldOut);
        return Mall.ok(data);
    }

    /** The legacy cart (Car2Model): per shop one flat allList of goods rows (suit members carry suitId/suitName). */
    static Mall.Reply loadLegacy(Req req) {
        Store.User u = req.requireUser();
        Map<Integer, JsonObject> shops = new LinkedHashMap<>();
        JsonArray soldOut = new JsonArray();
        for (int i = cart(u).size() - 1; i >= 0; i--) {
            JsonObject line = cart(u).get(i);
            List<JsonObject> rows = new ArrayList<>();
            if (line.has("suitId")) {
                JsonObject suit = Catalogue.needSuit(req.store, line.get("suitId").getAsInt());
                for (JsonElement e : line.getAsJsonArray("members")) rows.add(goodsRow(req.store, line, e.getAsJsonObject(), suit));
            } else {
                rows.add(goodsRow(req.store, line, null, null));
            }
            if (!available(req.store, line)) {
                for (JsonObject r : rows) soldOut.add(r);
                continue;
            }
            JsonObject shopGroup = shops.computeIfAbsent(line.get("shopId").getAsInt(), k -> {
                JsonObject shop = Catalogue.needShop(req.store, k);
                JsonObject o = new JsonObject();
                o.addProperty("shopId", k);
                o.addProperty("shopName", shop.get("shopName").getAsString());
                o.addProperty("logoUrl", shop.get("logoUrl").getAsString());
                o.add("allList", new JsonArray());
                return o;
            });
            for (JsonObject r : rows) shopGroup.getAsJsonArray("allList").add(r);
        }
        JsonObject data = new JsonObject();
        data.add("cartItemListList", Store.array(new ArrayList<>(shops.values())));
        data.add("soldOutCommodities", soldOut);
        return Mall.ok(data);
    }

    // ---------------------------------------------------------------- changing

    /** The line a detailId names: a goods line, a suit line, or the suit line holding that member. */
    static JsonObject line(Store.User u, int detailId) {
        for (JsonObject line : cart(u)) {
            if (line.get("detailId").getAsInt() == detailId) return line;
            if (line.has("members")) {
                for (JsonElement e : line.getAsJsonArray("members")) {
                    if (e.getAsJsonObject().get("detailId").getAsInt() == detailId) return line;
                }
            }
        }
        return null;
    }

    static Mall.Reply delete(Req req) {
        Store.User u = req.requireUser();
        List<Integer> ids = req.ids("detailId");
        if (ids.isEmpty()) throw new Mall.Fail("请选择要删除的商品");
        int n = 0;
        for (int id : ids) {
            JsonObject line = line(u, id);
            if (line != null && cart(u).remove(line)) n++;
        }
        if (n == 0) throw new Mall.Fail("购物车中没有该商品");
        return Mall.ok("删除成功", new JsonObject());
    }

    /** The most of a line the stock allows. */
    static int maxNumber(Store s, JsonObject line) {
        if (line.has("suitId")) {
            JsonObject suit = Catalogue.needSuit(s, line.get("suitId").getAsInt());
            int max = Integer.MAX_VALUE;
            for (JsonElement e : line.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject[] ms = Catalogue.suitSpec(suit, m.get("propertySnapshotId").getAsString());
                max = Math.min(max, ms == null ? 0 : inventory(ms[1]) / m.get("number").getAsInt());
            }
            return max;
        }
        JsonObject g = Catalogue.needCommodity(s, line.get("commodityId").getAsInt());
        return inventory(Catalogue.spec(g, line.get("specId").getAsInt()));
    }

    static Mall.Reply changeTo(Req req, JsonObject line, int n) {
        if (n < 1) throw new Mall.Fail("数量不能少于1");
        if (n > maxNumber(req.store, line)) throw new Mall.Fail("库存不足");
        line.addProperty("number", n);
        return Mall.ok("修改成功", n);
    }

    /** symbol "jia" adds number, "jian" takes it off. */
    static Mall.Reply step(Req req) {
        Store.User u = req.requireUser();
        JsonObject line = line(u, req.needInt("detailId"));
        if (line == null) throw new Mall.Fail("购物车中没有该商品");
        int by = req.intParam("number", 1);
        String symbol = req.need("symbol");
        int n = line.get("number").getAsInt() + (symbol.equals("jia") ? by : symbol.equals("jian") ? -by : 0);
        return changeTo(req, line, n);
    }

    static Mall.Reply setNumber(Req req) {
        Store.User u = req.requireUser();
        JsonObject line = line(u, req.needInt("detailId"));
        if (line == null) throw new Mall.Fail("购物车中没有该商品");
        return changeTo(req, line, req.needInt("number"));
    }

    // ---------------------------------------------------------------- spec pickers

    static JsonArray groups(JsonObject g, Set<Integer> onlyValues) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("specifications")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("propertyId", g.get("commodityId").getAsInt() * 100 + (++n));
            o.add("propertyName", p.get("propertyName"));
            JsonArray list = new JsonArray();
            for (JsonElement v : p.getAsJsonArray("list")) {
                if (onlyValues == null || onlyValues.contains(v.getAsJsonObject().get("valueId").getAsInt())) list.add(v);
            }
            o.add("list", list);
            out.add(o);
        }
        return out;
    }

    static Mall.Reply specGroups(Req req) {
        return Mall.ok(groups(Catalogue.needCommodity(req.store, req.needInt("commodityId")), null));
    }

    static Set<Integer> valueSet(JsonArray a) {
        Set<Integer> s = new HashSet<>();
        for (JsonElement e : a) s.add(e.getAsInt());
        return s;
    }

    /** The spec whose values are exactly the chosen ones, or a refusal. */
    static JsonObject chosen(Req req, List<JsonObject> specs) {
        Set<Integer> want = new HashSet<>(req.ids("specifications"));
        for (JsonObject sp : specs) if (valueSet(sp.getAsJsonArray("valueIds")).equals(want)) return sp;
        throw new Mall.Fail("请选择完整的规格");
    }

    static Mall.Reply specPrice(Req req) {
        JsonObject g = Catalogue.needCommodity(req.store, req.needInt("commodityId"));
        JsonObject sp = chosen(req, Catalogue.specs(g));
        JsonObject o = new JsonObject();
        o.addProperty("specId", sp.get("specId").getAsInt());
        o.addProperty("inventory", inventory(sp));
        o.addProperty("sellingPrice", Catalogue.unitPrice(g, sp));
        o.addProperty("activityPrice", Catalogue.unitPrice(g, sp));
        o.addProperty("costPrice", sp.get("costPrice").getAsDouble());
        o.addProperty("propertySign", Catalogue.propertySign(g, sp));
        o.addProperty("specValue", Catalogue.propertySign(g, sp));
        o.addProperty("specName", Catalogue.propertyTitle(g));
        o.addProperty("skuCode", "SKU" + sp.get("specId").getAsInt());
        o.addProperty("enable", inventory(sp) > 0);
        o.addProperty("propertySnapshotId", "");
        return Mall.ok(inventory(sp) > 0 ? "有货" : "库存不足", o);
    }

    static JsonObject member(Req req, JsonObject suit, int commodityId) {
        for (JsonObject m : Catalogue.members(suit)) if (m.get("commodityId").getAsInt() == commodityId) return m;
        throw new Mall.Fail("套装中没有该商品");
    }

    /** The spec groups of a suit member, with only the values the suit offers. */
    static Mall.Reply suitSpecGroups(Req req) {
        JsonObject suit = Catalogue.needSuit(req.store, req.needInt("suitId"));
        JsonObject m = member(req, suit, req.needInt("commodityId"));
        Set<Integer> values = new HashSet<>();
        for (JsonElement e : m.getAsJsonArray("specs")) values.addAll(valueSet(e.getAsJsonObject().getAsJsonArray("valueIds")));
        return Mall.ok(groups(Catalogue.needCommodity(req.store, m.get("commodityId").getAsInt()), values));
    }

    static Mall.Reply suitSpecPrice(Req req) {
        String snapshotId = req.need("suitSnapshotId");
        for (JsonObject suit : req.store.list(CatalogueApi.AREA, "suits")) {
            for (JsonObject m : Catalogue.members(suit)) {
                if (!m.get("suitSnapshotId").getAsString().equals(snapshotId)) continue;
                List<JsonObject> specs = new ArrayList<>();
                for (JsonElement e : m.getAsJsonArray("specs")) specs.add(e.getAsJsonObject());
                JsonObject sp = chosen(req, specs);
                JsonObject g = Catalogue.needCommodity(req.store, m.get("commodityId").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("specId", sp.get("specId").getAsInt());
                o.addProperty("inventory", inventory(sp));
                o.addProperty("propertySnapshotId", sp.get("propertySnapshotId").getAsString());
                o.addProperty("sellingPrice", sp.get("sellingPrice").getAsDouble());
                o.addProperty("costPrice", sp.get("costPrice").getAsDouble());
                o.addProperty("propertySign", Catalogue.propertySign(g, sp));
                o.addProperty("specValue", Catalogue.propertySign(g, sp));
                o.addProperty("specName", Catalogue.propertyTitle(g));
                o.addProperty("enable", inventory(sp) > 0);
                return Mall.ok(inventory(sp) > 0 ? "有货" : "库存不足", o);
            }
        }
        throw new Mall.Fail("套装商品不存在");
    }
}
