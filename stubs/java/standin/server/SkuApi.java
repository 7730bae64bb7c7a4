// Backend stand-in: the spec pickers' look-ups (a goods' or a suit member's spec groups, the spec, stock and price a
// choice of values names) and the legacy cart (load-user-cart, update-user-cart) over the cart lines of CartApi.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SkuApi {

    private SkuApi() {
    }

    static void register(Router r) {
        on(r, "/app/commodity/get-commodity-specification.htm", SkuApi::specGroups);
        on(r, "/app/commodity/get-commodity-price.htm", SkuApi::specPrice);
        on(r, "/app/commodity/get-suit-commodity-specification.htm", SkuApi::suitSpecGroups);
        on(r, "/app/commodity/get-suit-commodity-price.htm", SkuApi::suitSpecPrice);
        on(r, "/app/car/load-user-cart.htm", SkuApi::loadLegacy);
        on(r, "/app/car/update-user-cart.htm", SkuApi::stepLegacy);
    }

    private static void on(Router r, String path, Router.Endpoint e) {
        if (!r.has(path)) r.on(path, e);
    }

    static int inventory(JsonObject spec) {
        return spec.has("inventory") ? spec.get("inventory").getAsInt() : 0;
    }

    // ---------------------------------------------------------------- legacy cart

    /** The legacy cart (Car2Model): per shop one flat allList of the rows of the new cart's groups. */
    static Mall.Reply loadLegacy(Req req) {
        JsonObject cart = CartApi.load(req.store, req.requireUser());
        JsonArray shops = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("cartItemListList")) {
            JsonObject shop = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("shopId", shop.get("shopId"));
            o.add("shopName", shop.get("shopName"));
            o.add("logoUrl", shop.get("logoUrl"));
            o.add("allList", rows(shop.getAsJsonArray("allCommodities")));
            shops.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("cartItemListList", shops);
        data.add("soldOutCommodities", rows(cart.getAsJsonArray("soldOutCommodities")));
        return Mall.ok(data);
    }

    private static JsonArray rows(JsonArray groups) {
        JsonArray out = new JsonArray();
        for (JsonElement ge : groups) {
            JsonObject g = ge.getAsJsonObject();
            for (JsonElement re : g.getAsJsonArray("commodityList")) {
                JsonObject r = re.getAsJsonObject().deepCopy();
                r.add("suitName", g.get("suitName"));
                r.addProperty("ifAddActivity", r.get("ifAddActivity").getAsString());
                r.addProperty("costPrice", Mall.money(r.get("costPrice").getAsDouble()));
                out.add(r);
            }
        }
        return out;
    }

    /** symbol "jia" adds number, "jian" takes it off (not below 1, not above the stock). */
    static Mall.Reply stepLegacy(Req req) {
        Store.User u = req.requireUser();
        int detailId = req.needInt("detailId");
        JsonObject line = null;
        for (JsonObject l : CartApi.lines(u)) if (l.get("detailId").getAsInt() == detailId) line = l;
        if (line == null) throw new Mall.Fail("购物车中没有该商品");
        int by = req.intParam("number", 1);
        String symbol = req.need("symbol");
        int n = line.get("number").getAsInt() + (symbol.equals("jia") ? by : symbol.equals("jian") ? -by : 0);
        if (n < 1) throw new Mall.Fail("数量不能少于1");
        if (line.has("specId")) {
            JsonObject[] gs = CartApi.spec(req.store, line.get("specId").getAsInt());
            if (gs != null && n > inventory(gs[1])) throw new Mall.Fail("库存不足");
        }
        line.addProperty("number", n);
        return Mall.ok("修改成功", n);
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
    }}
