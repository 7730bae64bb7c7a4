// Backend stand-in: the cart area's endpoints (the new cart: add, load, step or set a quantity, delete), answered
// from each user's cart lines and the catalogue seed. Moving to the favourites is CoreApi's insert-collect.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each user's cart lines in a static map and answers the five cart endpoints from them. Add
 * merges goods lines by spec and always appends a new line for each suit. Step and set change one
 * line's quantity and keep it at least one. Delete drops lines by detail id. Load groups the lines
 * that are on sale by shop and puts any group holding an off-shelf commodity in soldOutCommodities
 * instead.
 */
public final class CartApi {

    /**
     * Cart lines by user id. A goods line: {detailId, specId, commodityId, number}. A suit line: {detailId, suitId,
     * number, members: [{suitSnapshotId, propertySnapshotId, specId, commodityId, number}]}.
     */
    private static final Map<Integer, List<JsonObject>> CARTS = new HashMap<>();

    private CartApi() {
    }

    static void register(Router r) {
        r.on("/app/car/add-new-user-cart.htm", CartApi::add);
        r.on("/app/car/load-new-user-cart.htm", req -> Mall.ok(load(req.store, req.requireUser())));
        r.on("/app/car/update-new-user-cart.htm", CartApi::step);
        r.on("/app/car/update-cart-number.htm", CartApi::setNumber);
        r.on("/app/car/delete-user-cart.htm", CartApi::delete);
    }

    /** The user's cart lines (the list itself). */
    public static synchronized List<JsonObject> lines(Store.User u) {
        return CARTS.computeIfAbsent(u.infraUserId, id -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- requests

    private static Mall.Reply add(Req req) {
        Store.User u = req.requireUser();
        JsonElement items = req.jsonParam("orderItemsJson");
        if (!items.isJsonArray()) throw new Mall.Fail(400, "orderItemsJson 不是数组");
        List<JsonObject> lines = lines(u);
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject shopPart = e.getAsJsonObject();
            for (JsonObject c : objects(shopPart, "commodities")) {
                int specId = c.get("specId").getAsInt();
                int number = Math.max(1, c.get("number").getAsInt());
                JsonObject[] gs = spec(req.store, specId);
                if (gs == null) throw new Mall.Fail(400, "规格不存在");
                JsonObject line = goodsLine(lines, specId);
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("detailId", req.store.newId());
                    line.addProperty("specId", specId);
                    line.addProperty("commodityId", gs[0].get("commodityId").getAsInt());
                    line.addProperty("number", number);
                    line.addProperty("createDate", System.currentTimeMillis());
                    lines.add(line);
                } else {
                    line.addProperty("number", line.get("number").getAsInt() + number);
                }
            }
            for (JsonObject sc : objects(shopPart, "suitCommodities")) {
                int suitId = sc.get("suitId").getAsInt();
                JsonObject suit = CatalogueApi.suit(req.store, suitId);
                if (suit == null) throw new Mall.Fail(400, "套装不存在");
                JsonArray members = new JsonArray();
                for (JsonObject s : objects(sc, "suitSnapshot")) {
                    JsonObject[] ms = suitSpec(suit, s.get("propertySnapshotId").getAsString());
                    if (ms == null) throw new Mall.Fail(400, "套装规格不存在");
                    JsonObject m = new JsonObject();
                    m.addProperty("suitSnapshotId", ms[0].get("suitSnapshotId").getAsString());
                    m.addProperty("propertySnapshotId", ms[1].get("propertySnapshotId").getAsString());
                    m.addProperty("specId", ms[1].get("specId").getAsInt());
                    m.addProperty("commodityId", ms[0].get("commodityId").getAsInt());
                    m.addProperty("number", s.has("number") ? Math.max(1, s.get("number").getAsInt()) : 1);
                    members.add(m);
                }
                if (members.size() == 0) throw new Mall.Fail(400, "请选择套装商品");
                JsonObject line = new JsonObject();
                line.addProperty("detailId", req.store.newId());
                line.addProperty("suitId", suitId);
                line.addProperty("number", sc.has("number") ? Math.max(1, sc.get("number").getAsInt()) : 1);
                line.add("members", members);
                line.addProperty("createDate", System.currentTimeMillis());
                lines.add(line);
            }
        }
        return Mall.ok("加入购物车成功", null);
    }

    private static Mall.Reply step(Req req) {
        JsonObject line = line(req, req.needInt("detailId"));
        int by = req.intParam("number", 1);
        String symbol = req.need("symbol");
        int number = line.get("number").getAsInt();
        if ("jia".equals(symbol)) {
            number += by;
        } else if ("jian".equals(symbol)) {
            number = Math.max(1, number - by);
        } else {
            throw new Mall.Fail(400, "symbol 只能是 jia 或 jian");
        }
        line.addProperty("number", number);
        return Mall.ok(null);
    }

    private static Mall.Reply setNumber(Req req) {
        JsonObject line = line(req, req.needInt("detailId"));
        int number = req.needInt("number");
        if (number < 1) throw new Mall.Fail(400, "数量至少为1");
        line.addProperty("number", number);
        return Mall.ok(null);
    }

    private static Mall.Reply delete(Req req) {
        List<JsonObject> lines = lines(req.requireUser());
        List<Integer> ids = req.ids("detailId");
        if (ids.isEmpty()) throw new Mall.Fail(400, "缺少参数 detailId");
        int removed = 0;
        for (int id : ids) {
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).get("detailId").getAsInt() == id) {
                    lines.remove(i);
                    removed++;
                }
            }
        }
        if (removed == 0) throw new Mall.Fail(400, "购物车中没有该商品");
        return Mall.ok("删除成功", null);
    }

    // ---------------------------------------------------------------- the cart as load-new-user-cart answers it

    /** {cartItemListList: [shop groups of single goods and suits on sale], soldOutCommodities: [off-shelf ones]}. */
    static JsonObject load(Store s, Store.User u) {
        Map<Integer, JsonObject> shops = new LinkedHashMap<>();
        JsonArray soldOut = new JsonArray();
        for (JsonObject line : lines(u)) {
            JsonObject group = new JsonObject();
            JsonArray list = new JsonArray();
            int shopId;
            boolean onSale = true;
            if (line.has("suitId")) {
                JsonObject suit = CatalogueApi.suit(s, line.get("suitId").getAsInt());
                shopId = suit.get("shopId").getAsInt();
                String suitId = String.valueOf(line.get("suitId").getAsInt());
                for (JsonElement me : line.getAsJsonArray("members")) {
                    JsonObject m = me.getAsJsonObject();
                    JsonObject g = CatalogueApi.goods(s, m.get("commodityId").getAsInt());
                    JsonObject[] gs = spec(s, m.get("specId").getAsInt());
                    JsonObject item = item(s, line, g, gs[1], m.get("number").getAsInt());
                    item.addProperty("suitId", suitId);
                    item.addProperty("propertySnapshotId", m.get("propertySnapshotId").getAsString());
                    JsonObject[] ms = suitSpec(suit, m.get("propertySnapshotId").getAsString());
                    item.addProperty("suitSellingPrice", ms[1].get("sellingPrice").getAsDouble());
                    item.addProperty("suitSnapshotId", m.get("suitSnapshotId").getAsString());
                    list.add(item);
                    onSale &= g.get("shelves").getAsBoolean();
                }
                group.addProperty("suitName", suit.get("suitName").getAsString());
                group.addProperty("suitid", suitId);
                group.addProperty("detailId", String.valueOf(line.get("detailId").getAsInt()));
                group.addProperty("number", line.get("number").getAsInt());
            } else {
                JsonObject[] gs = spec(s, line.get("specId").getAsInt());
                shopId = gs[0].get("shopId").getAsInt();
                JsonObject item = item(s, line, gs[0], gs[1], line.get("number").getAsInt());
                item.addProperty("suitId", "");
                list.add(item);
                onSale = gs[0].get("shelves").getAsBoolean();
                group.addProperty("suitName", "");
                group.addProperty("suitid", "");
            }
            group.add("commodityList", list);
            if (!onSale) {
                soldOut.add(group);
                continue;
            }
            JsonObject shop = shops.get(shopId);
            if (shop == null) {
                JsonObject seed = CatalogueApi.shop(s, shopId);
                shop = new JsonObject();
                shop.addProperty("shopId", shopId);
                shop.addProperty("shopName", seed.get("shopName").getAsString());
                shop.addProperty("logoUrl", seed.get("logoUrl").getAsString());
                shop.addProperty("checked", false);
                shop.add("allCommodities", new JsonArray());
                shops.put(shopId, shop);
            }
            shop.getAsJsonArray("allCommodities").add(group);
        }
        JsonObject data = new JsonObject();
        data.add("cartItemListList", Store.array(new ArrayList<>(shops.values())));
        data.add("soldOutCommodities", soldOut);
        return data;
    }

    /** One commodity row of a cart group. */
    private static JsonObject item(Store s, JsonObject line, JsonObject g, JsonObject spec, int number) {
        StringBuilder sign = new StringBuilder();
        StringBuilder title = new StringBuilder();
        for (JsonElement ve : spec.getAsJsonArray("valueIds")) {
            for (JsonObject group : objects(g, "specifications")) {
                for (JsonObject v : objects(group, "list")) {
                    if (v.get("valueId").getAsInt() == ve.getAsInt()) {
                        if (sign.length() > 0) {
                            sign.append(",");
                            title.append(",");
                        }
                        sign.append(v.get("propertyValue").getAsString());
                        title.append(group.get("propertyName").getAsString());
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("checked", false);
        o.addProperty("commodityId", g.get("commodityId").getAsInt());
        o.addProperty("commodityName", g.get("commodityName").getAsString());
        o.addProperty("costPrice", spec.get("costPrice").getAsDouble());
        o.addProperty("createDate", line.get("createDate").getAsLong());
        o.addProperty("detailId", line.get("detailId").getAsInt());
        o.addProperty("ifAddActivity", g.get("ifAddActivity").getAsBoolean());
        o.addProperty("inventory", spec.get("inventory").getAsInt());
        o.addProperty("number", number);
        o.addProperty("picUrl", g.get("picUrl").getAsString());
        o.addProperty("propertySign", sign.toString());
        o.addProperty("propertyTitle", title.toString());
        o.addProperty("sellingPrice", Catalogue.unitPrice(g, spec));
        o.addProperty("shelves", g.get("shelves").getAsBoolean());
        o.addProperty("shopId", g.get("shopId").getAsInt());
        o.addProperty("skuCode", "SKU" + spec.get("specId").getAsInt());
        o.addProperty("specId", spec.get("specId").getAsInt());
        return o;
    }

    // ---------------------------------------------------------------- look-ups

    private static JsonObject line(Req req, int detailId) {
        for (JsonObject l : lines(req.requireUser())) {
            if (l.get("detailId").getAsInt() == detailId) return l;
        }
        throw new Mall.Fail(400, "购物车中没有该商品");
    }

    private static JsonObject goodsLine(List<JsonObject> lines, int specId) {
        for (JsonObject l : lines) {
            if (!l.has("suitId") && l.get("specId").getAsInt() == specId) return l;
        }
        return null;
    }

    /** {goods, spec} of a specId of the seed goods, or null. */
    static JsonObject[] spec(Store s, int specId) {
        for (JsonObject g : s.list(CatalogueApi.AREA, "goods")) {
            for (JsonObject sp : objects(g, "specs")) {
                if (sp.get("specId").getAsInt() == specId) return new JsonObject[]{g, sp};
            }
        }
        return null;
    }

    /** {member, member spec} of a suit's propertySnapshotId, or null. */
    static JsonObject[] suitSpec(JsonObject suit, String propertySnapshotId) {
        for (JsonObject m : objects(suit, "members")) {
            for (JsonObject sp : objects(m, "specs")) {
                if (sp.get("propertySnapshotId").getAsString().equals(propertySnapshotId)) return new JsonObject[]{m, sp};
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
