// Backend stand-in: lookups and derived values over the seeded catalogue (stubs/data/seed-catalogue.json):
// goods with their specs and prices, suits, shops; the card shapes the app's list models read.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    private Catalogue() {
    }

    static List<JsonObject> commodities(Store s) {
        return s.list("catalogue", "commodities");
    }

    static List<JsonObject> suits(Store s) {
        return s.list("catalogue", "suits");
    }

    static JsonObject commodity(Store s, int id) {
        return s.find("catalogue", "commodities", "commodityId", id);
    }

    static JsonObject needCommodity(Store s, int id) {
        JsonObject c = commodity(s, id);
        if (c == null) throw new Mall.Fail("商品不存在");
        return c;
    }

    static JsonObject suit(Store s, int id) {
        return s.find("catalogue", "suits", "suitId", id);
    }

    static JsonObject needSuit(Store s, int id) {
        JsonObject x = suit(s, id);
        if (x == null) throw new Mall.Fail("套餐不存在");
        return x;
    }

    static JsonObject shop(Store s, int id) {
        return s.find("catalogue", "shops", "shopId", id);
    }

    static JsonObject needShop(Store s, int id) {
        JsonObject x = shop(s, id);
        if (x == null) throw new Mall.Fail("店铺不存在");
        return x;
    }

    static boolean onShelf(JsonObject o) {
        return !o.has("shelves") || o.get("shelves").getAsBoolean();
    }

    static boolean inActivity(JsonObject c) {
        return c.get("ifAddActivity").getAsBoolean();
    }

    static List<JsonObject> specs(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("specs")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject spec(JsonObject c, int specId) {
        for (JsonObject sp : specs(c)) if (sp.get("specId").getAsInt() == specId) return sp;
        return null;
    }

    /** The commodity a spec id belongs to, or null. */
    static JsonObject commodityOfSpec(Store s, int specId) {
        for (JsonObject c : commodities(s)) if (spec(c, specId) != null) return c;
        return null;
    }

    /** What one piece of a spec costs now: the activity price while the goods is in an activity. */
    static double unitPrice(JsonObject c, JsonObject spec) {
        if (inActivity(c) && spec.has("activityPrice")) return spec.get("activityPrice").getAsDouble();
        return spec.get("sellingPrice").getAsDouble();
    }

    static double min(JsonObject c, String field) {
        double m = Double.MAX_VALUE;
        for (JsonObject sp : specs(c)) if (sp.has(field)) m = Math.min(m, sp.get(field).getAsDouble());
        return m == Double.MAX_VALUE ? 0 : m;
    }

    static double max(JsonObject c, String field) {
        double m = 0;
        for (JsonObject sp : specs(c)) if (sp.has(field)) m = Math.max(m, sp.get(field).getAsDouble());
        return m;
    }

    /** "黑色,16G": the spec's values in property order. */
    static String propertySign(JsonObject c, JsonObject spec) {
        List<String> out = new ArrayList<>();
        for (JsonElement v : spec.getAsJsonArray("valueIds")) out.add(valueName(c, v.getAsInt()));
        return String.join(",", out);
    }

    /** "颜色,内存": the names of the goods' spec properties. */
    static String propertyTitle(JsonObject c) {
        List<String> out = new ArrayList<>();
        for (JsonElement p : c.getAsJsonArray("specProperties")) out.add(p.getAsJsonObject().get("propertyName").getAsString());
        return String.join(",", out);
    }

    static String valueName(JsonObject c, int valueId) {
        for (JsonElement p : c.getAsJsonArray("specProperties")) {
            for (JsonElement v : p.getAsJsonObject().getAsJsonArray("list")) {
                if (v.getAsJsonObject().get("valueId").getAsInt() == valueId) {
                    return v.getAsJsonObject().get("propertyValue").getAsString();
                }
            }
        }
        return "";
    }

    /** The goods as the app's goods cards read it (CommodityModel, FindGoodsModel, ShopModel...). */
    static JsonObject card(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("commodityId", c.get("commodityId").getAsInt());
        o.addProperty("commodityName", c.get("commodityName").getAsString());
        o.addProperty("picUrl", c.get("picUrl").getAsString());
        o.addProperty("sellNumber", c.get("sellNumber").getAsInt());
        o.addProperty("ifAddActivity", inActivity(c));
        o.addProperty("activityLabel", c.get("activityLabel").getAsString());
        o.addProperty("sellingPrice", Mall.money(min(c, "sellingPrice")));
        o.addProperty("activityPrice", Mall.money(inActivity(c) ? min(c, "activityPrice") : min(c, "sellingPrice")));
        o.addProperty("createTime", c.get("createTime").getAsString());
        o.addProperty("commodityWeight", c.get("commodityWeight").getAsString());
        o.addProperty("shelvesType", onShelf(c) ? 1 : 0);
        o.addProperty("status", onShelf(c) ? 1 : 0);
        return o;
    }

    static List<JsonObject> suitItems(JsonObject suit) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : suit.getAsJsonArray("items")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject suitItem(JsonObject suit, String suitSnapshotId) {
        for (JsonObject it : suitItems(suit)) if (it.get("suitSnapshotId").getAsString().equals(suitSnapshotId)) return it;
        return null;
    }

    /** The suit item spec with this property snapshot id (its in-suit price and spec), with its item, or null. */
    static JsonObject[] suitSpec(JsonObject suit, String propertySnapshotId) {
        for (JsonObject it : suitItems(suit)) {
            for (JsonElement e : it.getAsJsonArray("specs")) {
                JsonObject sp = e.getAsJsonObject();
                if (sp.get("propertySnapshotId").getAsString().equals(propertySnapshotId)) return new JsonObject[]{it, sp};
            }
        }
        return null;
    }

    static JsonObject suitSpecBySpecId(JsonObject item, int specId) {
        for (JsonElement e : item.getAsJsonArray("specs")) {
            if (e.getAsJsonObject().get("specId").getAsInt() == specId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Sum over the suit's items of the min (or max) in-suit price, or of the normal price ("costPrice"). */
    static double suitTotal(JsonObject suit, String field, boolean max) {
        double total = 0;
        for (JsonObject it : suitItems(suit)) {
            double m = max ? 0 : Double.MAX_VALUE;
            for (JsonElement e : it.getAsJsonArray("specs")) {
                double v = e.getAsJsonObject().get(field).getAsDouble();
                m = max ? Math.max(m, v) : Math.min(m, v);
            }
            total += m * it.get("number").getAsInt();
        }
        return total;
    }

    /** One goods of a suit as the suit models' commoditySuitSnapshot read it. */
    static JsonObject suitGoodsCard(Store s, JsonObject item) {
        JsonObject c = needCommodity(s, item.get("commodityId").getAsInt());
        JsonObject o = card(c);
        double min = Double.MAX_VALUE, cost = 0;
        String specId = "";
        for (JsonElement e : item.getAsJsonArray("specs")) {
            JsonObject sp = e.getAsJsonObject();
            if (sp.get("sellingPrice").getAsDouble() < min) {
                min = sp.get("sellingPrice").getAsDouble();
                cost = sp.get("costPrice").getAsDouble();
                specId = sp.get("specId").getAsString();
            }
        }
        o.addProperty("sellingPrice", Mall.money(min));
        o.addProperty("costPrice", Mall.money(cost));
        o.addProperty("specId", specId);
        o.addProperty("suitSnapshotId", item.get("suitSnapshotId").getAsString());
        o.addProperty("number", item.get("number").getAsInt());
        return o;
    }

    /** The suit as the suit list models read it (GoodsBox2Model, FindModel suitList, ShopModel SuitList). */
    static JsonObject suitCard(Store s, JsonObject suit) {
        JsonObject o = new JsonObject();
        o.addProperty("suitId", suit.get("suitId").getAsInt());
        o.addProperty("suitName", suit.get("suitName").getAsString());
        o.addProperty("picUrl", suit.get("picUrl").getAsString());
        o.addProperty("sellNumber", suit.get("sellNumber").getAsInt());
        o.addProperty("createTime", suit.get("createTime").getAsString());
        double price = suitTotal(suit, "sellingPrice", false), cost = suitTotal(suit, "costPrice", false);
        o.addProperty("suitPrice", Mall.money(price));
        o.addProperty("costPrice", Mall.money(cost));
        o.addProperty("economizePrice", Mall.money(cost - price));
        o.addProperty("suitState", onShelf(suit) ? 1 : 0);
        o.add("snapshotsList", suit.get("snapshotsList").deepCopy());
        JsonArray goods = new JsonArray();
        for (JsonObject it : suitItems(suit)) goods.add(suitGoodsCard(s, it));
        o.add("commoditySuitSnapshot", goods);
        return o;
    }

    static boolean hasInt(JsonObject o, String arrayField, int v) {
        JsonArray a = o.getAsJsonArray(arrayField);
        if (a == null) return false;
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    /** Whether the user collected this goods / suit / shop ("commodityId", "suitId" or "shopId"). */
    static boolean collected(Store.User u, String field, int id) {
        if (u == null) return false;
        for (JsonObject c : u.collections) if (c.has(field) && c.get(field).getAsInt() == id) return true;
        return false;
    }
}
