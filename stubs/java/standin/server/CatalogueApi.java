// Backend stand-in: the catalogue area's endpoints (goods lists, categories, suits, shops, marketing, enterprise kinds
// and enterprises, the discover page, search), answered from stubs/data/seed-catalogue.json and the user's state.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Catalogue endpoints registered on the shared Router; every handler reads the seeded lists under
 * AREA through Store and answers with Mall.ok, or throws Mall.Fail for a missing id, while
 * enterprise kind orders live in a static map of this class rather than in Store.
 */
public final class CatalogueApi {

    /**
     * Store area name of the seeded catalogue; Catalogue.goods reads the same area, so both
     * classes see one goods list.
     */
    static final String AREA = "catalogue";

    /** Enterprise kind orders by user id (created by insert-enterprise-order-data; payment leaves them unpaid). */
    private static final Map<Integer, List<JsonObject>> ENTERPRISE_ORDERS = new HashMap<>();

    private CatalogueApi() {
    }

    /**
     * BackendServer.ensureStarted calls this once, before the http and https servers start, so
     * every route is bound before the first request can arrive.
     */
    static void register(Router r) {
        r.on("/app/commodity/grid-commodity-data.htm", CatalogueApi::gridCommodity);
        r.on("/app/commodity/grid-commodity-prefection-data.htm", CatalogueApi::gridPrefection);
        r.on("/app/commodity/gird-commodity-suit-data.htm", CatalogueApi::gridSuits);
        r.on("/app/commodity/find-commodity-suit.htm", CatalogueApi::findSuit);
        r.on("/app/shop/grid-shop-commodity-data.htm", CatalogueApi::shopCommodity);
        r.on("/app/enterprise/find-top-enterprise.htm", CatalogueApi::topEnterprise);
        r.on("/app/activity/check-activity.htm", CatalogueApi::checkActivity);
        r.on("/app/kind/grid-kind-data.htm", req -> Mall.ok(kindTree(req.store)));
        r.on("/app/kind/grid-property-data.htm", CatalogueApi::properties);
        r.on("/app/kind/find-threed-kind-data.htm", CatalogueApi::threeKinds);
        r.on("/app/activity/find-marketing-activity.htm", CatalogueApi::findMarketing);
        r.on("/app/activity/grid-marketing-activity-data.htm", CatalogueApi::marketingGoods);
        r.on("/app/enterprise/find-enterprise-brand.htm", CatalogueApi::enterpriseBrand);
        r.on("/app/enterprise/kind/judge-enterprise-kind.htm", CatalogueApi::judgeEnterpriseKind);
        r.on("/app/order/enterprise/insert-enterprise-order-data.htm", CatalogueApi::insertEnterpriseOrder);
        r.on("/app/enterprise/grid-infra-enterprise.htm", CatalogueApi::gridEnterprise);
        r.on("/app/enterprise/grid-other-infra-enterprise.htm", CatalogueApi::gridOtherEnterprise);
        r.on("/app/enterprise/find-infra-enterprise.htm", CatalogueApi::findEnterprise);
        r.on("/app/occupation/grid-occupation-data.htm", CatalogueApi::occupations);
        r.on("/app/occupation/grid-perfection-and-suit-commodity.htm", CatalogueApi::perfectionAndSuits);
        r.on("/app/occupation/grid-perfection-commodity.htm", CatalogueApi::perfectionGoods);
        r.on("/app/user/insert-user-search.htm", CatalogueApi::insertSearch);
    }

    // ---------------------------------------------------------------- seed look-ups (also for the other areas' APIs)

    /** A goods item of the seed (on or off the shelves), or null. */
    public static JsonObject goods(Store s, int commodityId) {
        // Goes through Store.find, so goods taken off the shelves are still found here; the list
        // endpoints filter on "shelves" themselves.
        return s.find(AREA, "goods", "commodityId", commodityId);
    }

    public static JsonObject shop(Store s, int shopId) {
        return s.find(AREA, "shops", "shopId", shopId);
    }

    public static JsonObject suit(Store s, int suitId) {
        return s.find(AREA, "suits", "suitId", suitId);
    }

    /** The price a goods item sells at now: its activity price while it is in an activity. */
    public static double price(JsonObject g) {
        // Used for sorting and for the price-range filter, so a goods item in an activity is
        // ranked and filtered by its activity price, not its selling price.
        return g.get("ifAddActivity").getAsBoolean() ? g.get("activityPrice").getAsDouble() : g.get("sellingPrice").getAsDouble();
    }

    /** An enterprise kind order of the user, or null. */
    public static JsonObject enterpriseOrder(Store.User u, int enterpriseOrderId) {
        // Linear scan over the user's list; the ids come from Store.newId, so a match on the id
        // alone identifies the order.
        for (JsonObject o : enterpriseOrders(u)) {
            if (o.get("enterpriseOrderId").getAsInt() == enterpriseOrderId) return o;
        }
        return null;
    }

    /** The user's enterprise kind orders, newest first (as EnterpriseOrderListModel.ListBean reads them). */
    public static synchronized List<JsonObject> enterpriseOrders(Store.User u) {
        // Synchronized on the class because handlers run on the server's thread pool;
        // computeIfAbsent gives a user with no orders an empty list and keeps it in the map, so
        // even a read adds an entry keyed by infraUserId.
        return ENTERPRISE_ORDERS.computeIfAbsent(u.infraUserId, k -> new ArrayList<>());
    }

    private static List<JsonObject> onShelves(Store s) {
        List<JsonObject> out = new ArrayList<>();
        // Keeps seed order and drops goods whose "shelves" is false; every goods list endpoint
        // starts from this.
        for (JsonObject g : s.list(AREA, "goods")) if (g.get("shelves").getAsBoolean()) out.add(g);
        return out;
    }

    /** A goods item as the list models read it (CommodityModel.CommodityInfo and its kin). */
    static JsonObject card(JsonObject g) {
        // A new object, so changes made by callers (such as the price overrides in shopCommodity
        // and marketingGoods) never touch the seed.
        JsonObject o = new JsonObject();
        o.addProperty("commodityId", g.get("commodityId").getAsInt());
        o.addProperty("commodityName", g.get("commodityName").getAsString());
        o.addProperty("picUrl", g.get("picUrl").getAsString());
        o.addProperty("sellNumber", g.get("sellNumber").getAsInt());
        o.addProperty("ifAddActivity", g.get("ifAddActivity").getAsBoolean());
        o.addProperty("activityLabel", g.get("activityLabel").getAsString());
        // Both prices go out through Mall.money, while the plain doubles stay in the seed for
        // sorting and filtering.
        o.addProperty("activityPrice", Mall.money(g.get("activityPrice").getAsDouble()));
        o.addProperty("sellingPrice", Mall.money(g.get("sellingPrice").getAsDouble()));
        o.addProperty("orderBy", g.get("commodityId").getAsInt());
        // kindId is sent as a string under the name the list models read, the same string
        // gridCommodity compares secondKindCode with.
        o.addProperty("secondKindCode", String.valueOf(g.get("kindId").getAsInt()));
        o.addProperty("createTime", g.get("createTime").getAsString());
        return o;
    }

    private static List<JsonObject> cards(List<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) out.add(card(g));
        return out;
    }

    /** sort: 1 default (seed order), 2 or 3 sales high to low, 4 price low to high, 5 price high to low. */
    private static void sort(List<JsonObject> goods, int sort) {
        Comparator<JsonObject> c;
        switch (sort) {
            case 2:
            case 3:
                // List.sort is stable, so goods with equal sales keep the order they had before
                // sorting.
                c = Comparator.comparingInt((JsonObject g) -> g.get("sellNumber").getAsInt()).reversed();
                break;
            case 4:
                c = Comparator.comparingDouble(CatalogueApi::price);
                break;
            case 5:
                c = Comparator.comparingDouble(CatalogueApi::price).reversed();
                break;
            default:
                // Any sort value other than 2 to 5, including the default 1, orders by commodityId
                // ascending.
                c = Comparator.comparingInt((JsonObject g) -> g.get("commodityId").getAsInt());
        }
        goods.sort(c);
    }

    private static <T> List<T> pageOf(List<T> all, int page, int rows) {
        // page below 1 is read as 1 and rows below 1 as 10. Example with 25 hits and rows 10: page
        // 2 gives items 10 to 19, page 3 gives 20 to 24, page 4 starts at 30, past the end, and
        // gives an empty list.
        if (page < 1) page = 1;
        if (rows < 1) rows = 10;
        int from = (page - 1) * rows;
        if (from >= all.size()) return new ArrayList<>();
        // The sublist is copied, so the page does not stay tied to the list it came from.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    private static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static Set<String> split(String v) {
        Set<String> out = new HashSet<>();
        if (v == null) return out;
        // Blank pieces are dropped and the rest trimmed; as a set, repeats collapse. Example: "a,
        // b,,a" gives {"a","b"}, and null gives an empty set.
        for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static boolean contains(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    /** Whether the user has collected the thing (type 2 suit, type 3 shop) under the given id field. */
    private static boolean collected(Req req, String field, int id) {
        Store.User u = req.user();
        if (u == null) return false;
        for (JsonObject c : u.collections) {
            // The id is compared as text, so an entry holding 5 or "5" both match id 5; a JSON
            // null under the field is skipped rather than read.
            if (c.has(field) && !c.get(field).isJsonNull() && c.get(field).getAsString().equals(String.valueOf(id))
                    && (!field.equals("shopId") || (c.has("type") && c.get("type").getAsInt() == 3))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- goods lists

    /** Goods on the shelves filtered by leaf kind, city, property values, price range and name. */
    static Mall.Reply gridCommodity(Req req) {
        List<JsonObject> goods = onShelves(req.store);
        String kind = req.param("secondKindCode");
        Set<String> cities = split(req.param("city"));
        Set<String> values = split(req.param("valueId"));
        String name = req.param("commodityName");
        double low = req.doubleParam("priceStart", -1);
        double high = req.doubleParam("priceEnd", -1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : goods) {
            // The kind filter applies whenever the parameter is present, comparing kindId in
            // decimal with the value as given.
            if (req.has("secondKindCode") && !String.valueOf(g.get("kindId").getAsInt()).equals(kind)) continue;
            if (!cities.isEmpty() && !cities.contains(g.get("city").getAsString())) continue;
            if (!values.isEmpty()) {
                boolean any = false;
                // Property values combine as "any of": valueId "12,15" keeps goods whose valueIds
                // contain 12 or 15. Each value is parsed with Integer.parseInt.
                for (String v : values) any |= contains(g.getAsJsonArray("valueIds"), Integer.parseInt(v));
                if (!any) continue;
            }
            // A bound of -1 (the default) means no bound; both bounds are inclusive and use
            // price(), so the activity price counts for goods in an activity.
            if (low >= 0 && price(g) < low) continue;
            if (high >= 0 && price(g) > high) continue;
            // A case-sensitive substring match against the trimmed name; an empty name filters
            // nothing.
            if (name != null && !name.isEmpty() && !g.get("commodityName").getAsString().contains(name.trim())) continue;
            hits.add(g);
        }
        // Order of steps: filter, then sort the whole hit list, then cut the page, so paging
        // follows the chosen order across pages.
        sort(hits, req.intParam("sort", 1));
        return Mall.ok(arr(cards(pageOf(hits, req.intParam("page", 1), req.intParam("pageRows", 10)))));
    }

    /** The "极致单品" list: goods marked prefection, with their review page. */
    static Mall.Reply gridPrefection(Req req) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : onShelves(req.store)) if (g.get("prefection").getAsBoolean()) hits.add(g);
        sort(hits, req.intParam("sort", 1));
        JsonArray out = new JsonArray();
        for (JsonObject g : pageOf(hits, req.intParam("page", 1), req.intParam("pageRows", 10))) {
            JsonObject o = card(g);
            // perfectionId is the commodityId itself, not a separate seed field.
            o.addProperty("perfectionId", g.get("commodityId").getAsInt());
            o.addProperty("urlName", g.get("urlName").getAsString());
            o.addProperty("evaluatingUrl", g.get("evaluatingUrl").getAsString());
            out.add(o);
        }
        return Mall.ok(out);
    }

    // ---------------------------------------------------------------- suits

    private static JsonObject suitCard(Store s, JsonObject suit) {
        JsonObject o = new JsonObject();
        o.addProperty("suitId", suit.get("suitId").getAsInt());
        o.addProperty("suitName", suit.get("suitName").getAsString());
        o.addProperty("picUrl", suit.get("picUrl").getAsString());
        o.addProperty("sellNumber", suit.get("sellNumber").getAsInt());
        o.addProperty("shopId", suit.get("shopId").getAsInt());
        // suitPrice sums the members' suit prices and cost their normal prices. Example: members
        // at 60 and 80 with normal prices 70 and 100 give suitPrice 140, costPrice 170 and
        // economizePrice 30.
        double suitPrice = 0, cost = 0;
        JsonArray members = new JsonArray();
        for (JsonElement e : suit.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject g = goods(s, m.get("commodityId").getAsInt());
            suitPrice += m.get("sellingPrice").getAsDouble();
            cost += m.get("costPrice").getAsDouble();
            // The member cards show the goods' own listing prices from card, not the member's suit
            // price.
            JsonObject c = card(g);
            members.add(c);
        }
        o.addProperty("suitPrice", Mall.money(suitPrice));
        o.addProperty("costPrice", Mall.money(cost));
        o.addProperty("economizePrice", Mall.money(cost - suitPrice));
        // deepCopy keeps the seed's snapshotsList out of the reply object, so later changes to the
        // reply cannot alter the seed.
        o.add("snapshotsList", suit.get("snapshotsList").deepCopy());
        o.add("commoditySuitSnapshot", members);
        return o;
    }

    static Mall.Reply gridSuits(Req req) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject suit : req.store.list(AREA, "suits")) all.add(suitCard(req.store, suit));
        // All suits are built as cards first and then paged by Mall.page.
        return Mall.ok(Mall.page(all, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    /**
     * One suit with its items. Prices: a suit is bought with at least two of its items, so the suit price ranges from
     * the two cheapest items to all of them; the normal price ranges the same way over the items' normal prices.
     */
    static Mall.Reply findSuit(Req req) {
        int suitId = req.needInt("suitId");
        JsonObject suit = suit(req.store, suitId);
        if (suit == null) throw new Mall.Fail("套装不存在");
        JsonObject shop = shop(req.store, suit.get("shopId").getAsInt());
        JsonObject o = suitCard(req.store, suit);
        o.addProperty("shopName", shop.get("shopName").getAsString());
        o.addProperty("logoUrl", shop.get("logoUrl").getAsString());
        // deliveryAddressId is the shop id as a string.
        o.addProperty("deliveryAddressId", String.valueOf(shop.get("shopId").getAsInt()));
        o.addProperty("collected", collected(req, "suitId", suitId));
        o.add("pictureList", suit.get("pictureList").deepCopy());
        List<Double> suitPrices = new ArrayList<>();
        List<Double> normal = new ArrayList<>();
        JsonArray items = new JsonArray();
        for (JsonElement e : suit.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject g = goods(req.store, m.get("commodityId").getAsInt());
            JsonObject it = new JsonObject();
            it.addProperty("commodityId", g.get("commodityId").getAsInt());
            it.addProperty("commodityName", g.get("commodityName").getAsString());
            it.addProperty("picUrl", g.get("picUrl").getAsString());
            it.addProperty("sellNumber", g.get("sellNumber").getAsInt());
            it.addProperty("sellingPrice", Mall.money(m.get("sellingPrice").getAsDouble()));
            it.addProperty("costPrice", Mall.money(m.get("costPrice").getAsDouble()));
            it.addProperty("suitSnapshotId", m.get("suitSnapshotId").getAsString());
            items.add(it);
            suitPrices.add(m.get("sellingPrice").getAsDouble());
            // suitPrices gathers the members' suit prices and normal their cost prices, one entry
            // per member in seed order.
            normal.add(m.get("costPrice").getAsDouble());
        }
        o.add("commoditySuitSnapshot", items);
        // Example: suit prices 80, 50 and 120 give a minimum of 50 + 80 = 130 and a maximum of
        // 250; a suit with a single member gives that member's price for both.
        o.addProperty("minEconomizePrice", Mall.money(cheapestTwo(suitPrices)));
        o.addProperty("maxEconomizePrice", Mall.money(sum(suitPrices)));
        o.addProperty("minSellingPrice", Mall.money(cheapestTwo(normal)));
        o.addProperty("maxSellingPrice", Mall.money(sum(normal)));
        return Mall.ok(o);
    }

    private static double sum(List<Double> v) {
        double t = 0;
        for (double d : v) t += d;
        return t;
    }

    private static double cheapestTwo(List<Double> v) {
        // Sorts a copy, so the caller's list keeps member order; sort(null) uses the natural
        // ascending order of Double.
        List<Double> c = new ArrayList<>(v);
        c.sort(null);
        // Math.min keeps subList in range for lists shorter than two; an empty list sums to 0.
        return sum(c.subList(0, Math.min(2, c.size())));
    }

    // ---------------------------------------------------------------- shops

    static Mall.Reply shopCommodity(Req req) {
        int shopId = req.needInt("shopId");
        JsonObject shop = shop(req.store, shopId);
        if (shop == null) throw new Mall.Fail("店铺不存在");
        JsonObject o = new JsonObject();
        o.addProperty("shopId", shopId);
        o.addProperty("shopName", shop.get("shopName").getAsString());
        o.addProperty("logoUrl", shop.get("logoUrl").getAsString());
        o.addProperty("address", shop.get("address").getAsString());
        o.addProperty("shopIntro", shop.get("shopIntro").getAsString());
        o.addProperty("shopNotice", shop.get("shopNotice").getAsString());
        // Shop collection needs a type 3 entry, see collected above.
        o.addProperty("collected", collected(req, "shopId", shopId));
        JsonArray list = new JsonArray();
        for (JsonObject g : onShelves(req.store)) {
            if (g.get("shopId").getAsInt() != shopId) continue;
            JsonObject c = card(g);
            // Replaces the card's Mall.money activity price with the plain double from the seed.
            c.addProperty("activityPrice", g.get("activityPrice").getAsDouble());
            list.add(c);
        }
        o.add("commodityList", list);
        return Mall.ok(o);
    }

    // ---------------------------------------------------------------- mall home, categories, marketing

    static Mall.Reply topEnterprise(Req req) {
        JsonObject o = new JsonObject();
        o.add("bannerList", arr(req.store.list(AREA, "topBanners")));
        JsonArray kinds = new JsonArray();
        for (JsonObject k : req.store.list(AREA, "enterpriseKinds")) {
            JsonObject c = new JsonObject();
            // Only these six fields are copied, so each kind's banners and sub-kinds stay out of
            // the home reply; enterpriseBrand serves those.
            for (String f : Arrays.asList("enterpriseKindId", "kindName", "kindPicUrl", "kindPrice", "sort", "useTime")) c.add(f, k.get(f));
            kinds.add(c);
        }
        o.add("kindList", kinds);
        return Mall.ok(o);
    }

    /** Whether the target of a banner is closed: status 2 a goods item off the shelves, status 3 a marketing activity. */
    static Mall.Reply checkActivity(Req req) {
        int status = req.needInt("status");
        int skipId = req.needInt("skipId");
        boolean closed;
        if (status == 2) {
            JsonObject g = goods(req.store, skipId);
            // An unknown id counts as closed as well as a goods item taken off the shelves, so the
            // app treats a dangling banner as closed.
            closed = g == null || !g.get("shelves").getAsBoolean();
        } else if (status == 3) {
            JsonObject a = req.store.find(AREA, "marketingActivities", "marketingActivityId", skipId);
            closed = a == null || a.get("activityClose").getAsBoolean();
        } else {
            // Any other status is a 400 failure rather than an open answer.
            throw new Mall.Fail(400, "status 只能是 2 或 3");
        }
        JsonObject o = new JsonObject();
        o.addProperty("activityClose", closed);
        return Mall.ok(o);
    }

    static JsonObject kindTree(Store s) {
        JsonObject o = new JsonObject();
        o.add("commodityKinds", arr(s.list(AREA, "commodityKinds")));
        return o;
    }

    /** The filter properties of a leaf kind (all of them for an unknown kind). */
    static Mall.Reply properties(Req req) {
        int kindId = req.intParam("kindId", -1);
        List<JsonObject> hits = new ArrayList<>();
        List<JsonObject> all = req.store.list(AREA, "properties");
        for (JsonObject p : all) if (p.get("kindId").getAsInt() == kindId) hits.add(p);
        // When no property matches the kind (including the default -1 for a missing kindId) the
        // whole list is returned instead of an empty one.
        if (hits.isEmpty()) hits = all;
        return Mall.ok(arr(hits));
    }

    /** Leaf kinds whose name contains kindName. */
    static Mall.Reply threeKinds(Req req) {
        String name = req.param("kindName", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject top : req.store.list(AREA, "commodityKinds")) {
            // Walks each top kind's child list; the second-level entries are what this endpoint
            // returns.
            for (JsonElement e : top.getAsJsonArray("commodityKinds")) {
                JsonObject k = e.getAsJsonObject();
                // An empty kindName keeps every kind; otherwise a case-sensitive substring match.
                if (!name.isEmpty() && !k.get("kindName").getAsString().contains(name)) continue;
                JsonObject c = new JsonObject();
                c.add("kindId", k.get("kindId"));
                c.add("kindName", k.get("kindName"));
                out.add(c);
            }
        }
        return Mall.ok(out);
    }

    private static JsonObject marketing(Req req) {
        JsonObject a = req.store.find(AREA, "marketingActivities", "marketingActivityId", req.needInt("marketingActivityId"));
        if (a == null) throw new Mall.Fail("活动不存在");
        return a;
    }

    static Mall.Reply findMarketing(Req req) {
        // Copied before "goods" is removed, so the seed activity keeps its goods list for
        // marketingGoods.
        JsonObject a = marketing(req).deepCopy();
        a.remove("goods");
        return Mall.ok(a);
    }

    static Mall.Reply marketingGoods(Req req) {
        JsonObject a = marketing(req);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("goods")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject g = goods(req.store, m.get("commodityId").getAsInt());
            // Unknown goods and goods off the shelves are skipped, so a page may hold fewer
            // entries than the activity lists.
            if (g == null || !g.get("shelves").getAsBoolean()) continue;
            JsonObject c = card(g);
            c.addProperty("activityLabel", a.get("activityLabel").getAsString());
            // The activity's own per-goods price and label override the card, and ifAddActivity is
            // forced true whatever the goods item says.
            c.addProperty("ifAddActivity", true);
            c.addProperty("activityPrice", m.get("activityPrice").getAsDouble());
            c.addProperty("sellingPrice", g.get("sellingPrice").getAsDouble());
            all.add(c);
        }
        return Mall.ok(Mall.page(all, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    // ---------------------------------------------------------------- enterprise kinds and their orders

    private static JsonObject threeKind(Store s, int id) {
        for (JsonObject k : s.list(AREA, "enterpriseKinds")) {
            for (JsonElement sec : k.getAsJsonArray("kindList")) {
                for (JsonElement t : sec.getAsJsonObject().getAsJsonArray("threeKindList")) {
                    // Searches three levels (kind, kindList, threeKindList) and returns the first
                    // third-level kind with this id; ids of top-level kinds are not matched.
                    if (t.getAsJsonObject().get("threeEnterpriseKindId").getAsInt() == id) return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static Mall.Reply enterpriseBrand(Req req) {
        JsonObject k = req.store.find(AREA, "enterpriseKinds", "enterpriseKindId", req.needInt("enterpriseKindId"));
        if (k == null) throw new Mall.Fail("分类不存在");
        JsonObject o = new JsonObject();
        o.add("bannerList", k.get("bannerList").deepCopy());
        o.add("kindList", k.get("kindList").deepCopy());
        return Mall.ok(o);
    }

    /**
     * Whether the user may open a third-level kind now ("overdue" true: a paid order still in its time, or a free
     * kind); otherwise the app offers an order at the kind's price.
     */
    static Mall.Reply judgeEnterpriseKind(Req req) {
        int id = req.needInt("enterpriseKindId");
        JsonObject t = threeKind(req.store, id);
        if (t == null) throw new Mall.Fail("分类不存在");
        // A price of zero or less opens the kind for everyone, signed in or not.
        boolean open = t.get("threeKindPrice").getAsDouble() <= 0;
        Store.User u = req.user();
        if (u != null && !open) {
            String now = Store.now();
            for (JsonObject o : enterpriseOrders(u)) {
                // Only paid orders (payStatus 1) for this kind count, so an order just made by
                // insertEnterpriseOrder with payStatus 0 does not open it.
                if (o.get("enterpriseKindId").getAsInt() == id && o.get("payStatus").getAsInt() == 1
                        && o.get("invalidTime").getAsString().compareTo(now) > 0) {
                    open = true;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("enterpriseKindId", String.valueOf(id));
        o.addProperty("kindPrice", Mall.money(t.get("threeKindPrice").getAsDouble()));
        // useTime is sent as a string here but as a number in the order built by
        // insertEnterpriseOrder.
        o.addProperty("useTime", String.valueOf(t.get("threeUseTime").getAsLong()));
        o.addProperty("overdue", open);
        return Mall.ok(o);
    }

    /** A new unpaid order for a third-level kind; data is its id. Paying it is the order area's payment endpoints. */
    static Mall.Reply insertEnterpriseOrder(Req req) {
        // Needs a signed-in user, since the order is kept in that user's list.
        Store.User u = req.requireUser();
        int id = req.needInt("enterpriseKindId");
        JsonObject t = threeKind(req.store, id);
        if (t == null) throw new Mall.Fail("分类不存在");
        JsonObject o = new JsonObject();
        // Store.newId supplies the id, so it cannot collide with ids handed out for other things
        // in the same Store.
        int orderId = req.store.newId();
        o.addProperty("enterpriseOrderId", orderId);
        o.addProperty("enterpriseKindId", id);
        o.addProperty("kindName", t.get("threeKindName").getAsString());
        o.addProperty("kindPicUrl", t.get("threeKindPicUrl").getAsString());
        o.addProperty("kindPrice", Mall.money(t.get("threeKindPrice").getAsDouble()));
        o.addProperty("useTime", t.get("threeUseTime").getAsLong());
        o.addProperty("payStatus", 0);
        o.addProperty("payType", 0);
        o.addProperty("createTime", Store.now());
        o.addProperty("payTime", "");
        o.addProperty("invalidTime", "");
        // Inserted at index 0, which keeps the list newest first for enterpriseOrders; payTime and
        // invalidTime stay empty until the order is paid.
        enterpriseOrders(u).add(0, o);
        return Mall.ok(orderId);
    }

    // ---------------------------------------------------------------- enterprises

    /** An enterprise in the snake_case form EnterpriseListModel reads. */
    private static JsonObject snake(JsonObject e) {
        JsonObject o = new JsonObject();
        // Each field is read with getAs, so an enterprise missing any of these fields in the seed
        // makes the call throw.
        o.addProperty("enterprise_id", e.get("enterpriseId").getAsInt());
        o.addProperty("enterprise_kind_id", e.get("enterpriseKindId").getAsInt());
        o.addProperty("company_name", e.get("companyName").getAsString());
        o.addProperty("logo_url", e.get("logoUrl").getAsString());
        o.addProperty("surface_url", e.get("surfaceUrl").getAsString());
        o.addProperty("company_city", e.get("companyCity").getAsString());
        o.addProperty("company_province", e.get("companyProvince").getAsString());
        o.addProperty("company_address", e.get("companyAddress").getAsString());
        o.addProperty("company_phone", e.get("companyPhone").getAsString());
        o.addProperty("company_type", e.get("companyType").getAsString());
        o.addProperty("legal_representative", e.get("legalRepresentative").getAsString());
        o.addProperty("commodity_details", e.get("commodityDetails").getAsString());
        o.addProperty("enterprise_state", e.get("enterpriseState").getAsInt());
        o.addProperty("sort", e.get("sort").getAsInt());
        return o;
    }

    private static List<JsonObject> enterprises(Req req, Boolean top) {
        String kind = req.param("enterpriseKindId");
        String city = req.param("companyCity");
        String name = req.param("companyName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : req.store.list(AREA, "enterprises")) {
            // Kind and city must match exactly and the name as a trimmed substring; an empty or
            // absent parameter filters nothing.
            if (kind != null && !kind.isEmpty() && !String.valueOf(e.get("enterpriseKindId").getAsInt()).equals(kind)) continue;
            if (city != null && !city.isEmpty() && !e.get("companyCity").getAsString().equals(city)) continue;
            if (name != null && !name.trim().isEmpty() && !e.get("companyName").getAsString().contains(name.trim())) continue;
            // top is three-way: null ignores the flag, TRUE keeps only top enterprises and FALSE
            // only the others.
            if (top != null && e.get("top").getAsBoolean() != top) continue;
            out.add(snake(e));
        }
        return out;
    }

    /** With companyName: every enterprise of the kind whose name has it; without: the kind's top ones in the city. */
    static Mall.Reply gridEnterprise(Req req) {
        // A search by name looks at top and other enterprises alike; without a name only top ones
        // are listed.
        List<JsonObject> hits = enterprises(req, req.has("companyName") ? null : Boolean.TRUE);
        return Mall.ok(arr(pageOf(hits, req.intParam("page", 1), req.intParam("pageRows", 10))));
    }

    static Mall.Reply gridOtherEnterprise(Req req) {
        List<JsonObject> hits = enterprises(req, Boolean.FALSE);
        return Mall.ok(arr(pageOf(hits, req.intParam("page", 1), req.intParam("pageRows", 10))));
    }

    static Mall.Reply findEnterprise(Req req) {
        JsonObject e = req.store.find(AREA, "enterprises", "enterpriseId", req.needInt("enterpriseId"));
        if (e == null) throw new Mall.Fail("企业不存在");
        JsonObject o = e.deepCopy();
        // The reply is a copy in the seed's camelCase form with the internal "top" flag removed;
        // the list endpoints use the snake_case form instead.
        o.remove("top");
        return Mall.ok(o);
    }

    // ---------------------------------------------------------------- discover

    static Mall.Reply occupations(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject o : req.store.list(AREA, "occupations")) {
            JsonObject c = new JsonObject();
            // Only id, name and code are sent; the goods and suit id lists stay on the server.
            for (String f : Arrays.asList("occupationId", "occupationName", "occupationCode")) c.add(f, o.get(f));
            out.add(c);
        }
        return Mall.ok(out);
    }

    private static JsonObject occupation(Req req) {
        JsonObject o = req.store.find(AREA, "occupations", "occupationId", req.needInt("occupationId"));
        if (o == null) throw new Mall.Fail("职业不存在");
        return o;
    }

    /** An occupation's supply goods (with review pages) and suits. */
    static Mall.Reply perfectionAndSuits(Req req) {
        JsonObject occ = occupation(req);
        JsonArray supply = new JsonArray();
        for (JsonElement e : occ.getAsJsonArray("supplyCommodityIds")) {
            JsonObject g = goods(req.store, e.getAsInt());
            // Supply goods keep the occupation's listed order; unknown goods and goods off the
            // shelves are left out.
            if (g == null || !g.get("shelves").getAsBoolean()) continue;
            JsonObject c = card(g);
            c.addProperty("urlName", g.get("urlName").getAsString());
            c.addProperty("evaluatingUrl", g.get("evaluatingUrl").getAsString());
            supply.add(c);
        }
        JsonArray suits = new JsonArray();
        for (JsonElement e : occ.getAsJsonArray("suitIds")) {
            JsonObject s = suit(req.store, e.getAsInt());
            // Unknown suit ids are skipped rather than failing the whole reply.
            if (s != null) suits.add(suitCard(req.store, s));
        }
        JsonObject o = new JsonObject();
        o.add("commoditySupplyList", supply);
        o.add("suitList", suits);
        return Mall.ok(o);
    }

    /** An occupation's goods less those named in noCommodityIds (the ones already shown as supply goods). */
    static Mall.Reply perfectionGoods(Req req) {
        JsonObject occ = occupation(req);
        List<Integer> skip = req.ids("noCommodityIds");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : occ.getAsJsonArray("commodityIds")) {
            // skip.contains gets the int autoboxed, so ids are compared by value.
            if (skip.contains(e.getAsInt())) continue;
            JsonObject g = goods(req.store, e.getAsInt());
            if (g != null && g.get("shelves").getAsBoolean()) all.add(card(g));
        }
        // Paging comes after the skipping and the shelf check, so each page counts only goods that
        // are shown.
        return Mall.ok(Mall.page(all, req.intParam("page", 1), req.intParam("pageRows", 10)));
    }

    // ---------------------------------------------------------------- search

    /** Records a search term for the signed-in user (newest first, no duplicates). */
    static Mall.Reply insertSearch(Req req) {
        Store.User u = req.requireUser();
        // Trimmed before the duplicate check, so " 鞋" and "鞋" count as the same term.
        String name = req.need("searchName").trim();
        // Removing the old entry before adding moves a repeated term to the front: ["鞋","包"] then
        // "包" gives ["包","鞋"].
        u.searches.remove(name);
        u.searches.add(0, name);
        return Mall.ok(name);
    }
}
