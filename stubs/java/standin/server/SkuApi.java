// Backend stand-in: the spec pickers' look-ups (a goods' or a suit member's spec groups, the spec, stock and price a
// choice of values names).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers the spec-picker endpoints. Each group built from a commodity's specifications gets
 * propertyId commodityId*100 plus its 1-based position, so the second group of commodity 7 gets
 * 702. A suit member's groups keep only the values found in that member's specs. A price look-up
 * matches the spec whose valueIds set equals the set of requested specifications ids, with order
 * and duplicates ignored, and refuses when none matches. A missing inventory counts as 0. Suit
 * prices are found by suitSnapshotId across all suits and use the member spec's own sellingPrice.
 */
final class SkuApi {

    private SkuApi() {
    }

    static void register(Router r) {
        r.on("/app/commodity/get-commodity-specification.htm", SkuApi::specGroups);
        r.on("/app/commodity/get-commodity-price.htm", SkuApi::specPrice);
        r.on("/app/commodity/get-suit-commodity-specification.htm", SkuApi::suitSpecGroups);
        r.on("/app/commodity/get-suit-commodity-price.htm", SkuApi::suitSpecPrice);
    }

    static int inventory(JsonObject spec) {
        return spec.has("inventory") ? spec.get("inventory").getAsInt() : 0;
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
