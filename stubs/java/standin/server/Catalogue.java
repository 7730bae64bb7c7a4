// Backend stand-in: lookups and derived values over the seeded catalogue (stubs/data/seed-catalogue.json, see its
// "_about"): goods with their specs and prices, suits and their members, shops; used by the core, cart and order areas.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    private Catalogue() {
    }

    static List<JsonObject> goods(Store s) {
        return s.list(CatalogueApi.AREA, "goods");
    }

    static JsonObject needCommodity(Store s, int id) {
        JsonObject c = CatalogueApi.goods(s, id);
        if (c == null) throw new Mall.Fail("商品不存在");
        return c;
    }

    static JsonObject needSuit(Store s, int id) {
        JsonObject x = CatalogueApi.suit(s, id);
        if (x == null) throw new Mall.Fail("套装不存在");
        return x;
    }

    static JsonObject needShop(Store s, int id) {
        JsonObject x = CatalogueApi.shop(s, id);
        if (x == null) throw new Mall.Fail("店铺不存在");
        return x;
    }

    static boolean onShelf(JsonObject o) {
        return !o.has("shelves") || o.get("shelves").getAsBoolean();
    }

    static boolean inActivity(JsonObject g) {
        return g.get("ifAddActivity").getAsBoolean();
    }

    static List<JsonObject> specs(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("specs")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject spec(JsonObject g, int specId) {
        for (JsonObject sp : specs(g)) if (sp.get("specId").getAsInt() == specId) return sp;
        return null;
    }

    /** The goods a spec id belongs to, or null. */
    static JsonObject goodsOfSpec(Store s, int specId) {
        for (JsonObject g : goods(s)) if (spec(g, specId) != null) return g;
        return null;
    }

    /**
     * What one piece of a spec sells at now: its selling price, lowered in the goods' proportion of activity price to
     * selling price while the goods is in an activity.
     */
    static double unitPrice(JsonObject g, JsonObject spec) {
        double p = spec.get("sellingPrice").getAsDouble();
        if (!inActivity(g)) return p;
        double sell = g.get("sellingPrice").getAsDouble(), act = g.get("activityPrice").getAsDouble();
        return sell <= 0 ? p : Math.round(p * act / sell * 100) / 100.0;
    }

    static double minSpec(JsonObject g, String field, boolean activity) {
        double m = Double.MAX_VALUE;
        for (JsonObject sp : specs(g)) m = Math.min(m, activity ? unitPrice(g, sp) : sp.get(field).getAsDouble());
        return m == Double.MAX_VALUE ? 0 : m;
    }

    static double maxSpec(JsonObject g, String field, boolean activity) {
        double m = 0;
        for (JsonObject sp : specs(g)) m = Math.max(m, activity ? unitPrice(g, sp) : sp.get(field).getAsDouble());
        return m;
    }

    /** "黑色,16G": the spec's values in property order. */
    static String propertySign(JsonObject g, JsonObject spec) {
        List<String> out = new ArrayList<>();
        for (JsonElement v : spec.getAsJsonArray("valueIds")) out.add(valueName(g, v.getAsInt()));
        return String.join(",", out);
    }

    /** "颜色,内存": the names of the goods' spec properties. */
    static String propertyTitle(JsonObject g) {
        List<String> out = new ArrayList<>();
        for (JsonElement p : g.getAsJsonArray("specifications")) out.add(p.getAsJsonObject().get("propertyName").getAsString());
        return String.join(",", out);
    }

    static String valueName(JsonObject g, int valueId) {
        for (JsonElement p : g.getAsJsonArray("specifications")) {
            for (JsonElement v : p.getAsJsonObject().getAsJsonArray("list")) {
                if (v.getAsJsonObject().get("valueId").getAsInt() == valueId) {
                    return v.getAsJsonObject().get("propertyValue").getAsString();
                }
            }
        }
        return "";
    }

    static List<JsonObject> members(JsonObject suit) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : suit.getAsJsonArray("members")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The member spec with this property snapshot id: {member, spec}, or null. */
    static JsonObject[] suitSpec(JsonObject suit, String propertySnapshotId) {
        for (JsonObject m : members(suit)) {
            for (JsonElement e : m.getAsJsonArray("specs")) {
                JsonObject sp = e.getAsJsonObject();
                if (sp.get("propertySnapshotId").getAsString().equals(propertySnapshotId)) return new JsonObject[]{m, sp};
            }
        }
        return null;
    }

    /** The member spec with this spec id: {member, spec}, or null. */
    static JsonObject[] suitSpecBySpecId(JsonObject suit, int specId) {
        for (JsonObject m : members(suit)) {
            for (JsonElement e : m.getAsJsonArray("specs")) {
                JsonObject sp = e.getAsJsonObject();
                if (sp.get("specId").getAsInt() == specId) return new JsonObject[]{m, sp};
            }
        }
        return null;
    }

    /** The suit's price with one of each member at its suit price. */
    static double suitPrice(JsonObject suit) {
        double t = 0;
        for (JsonObject m : members(suit)) t += m.get("sellingPrice").getAsDouble();
        return t;
    }

    /** Whether the user collected this goods / suit / shop ("commodityId", "suitId" or "shopId"). */
    static boolean collected(Store.User u, String field, int id) {
        if (u == null) return false;
        for (JsonObject c : u.collections) if (c.has(field) && c.get(field).getAsInt() == id) return true;
        return false;
    }
}
