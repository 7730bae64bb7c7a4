// Backend stand-in: the mall API's envelope {"success","code","msg","data"}, as http.HoCallback and HoBaseResponse read it.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Mall {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Mall() {
    }

    /** A raw HTTP answer. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonElement e) {
            return new Reply(200, "application/json;charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Thrown by an endpoint to refuse a request: answers success:false with the code and msg. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(500, msg);
        }

        public Reply reply() {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", code);
            o.addProperty("msg", getMessage());
            o.add("data", null);
            return Reply.json(o);
        }
    }

    public static Reply ok(Object data) {
        return ok("操作成功", data);
    }

    public static Reply ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return Reply.json(o);
    }

    /** A paged list as the app's list models read it: {list, currentPage, pageSize, totalPage, totalRecord, ...}. */
    public static JsonObject page(java.util.List<? extends JsonElement> all, int page, int rows) {
        if (page < 1) page = 1;
        if (rows < 1) rows = 10;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        int from = (page - 1) * rows;
        for (int i = from; i < Math.min(all.size(), from + rows); i++) list.add(all.get(i));
        int totalPage = Math.max(1, (all.size() + rows - 1) / rows);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("currentPage", page);
        o.addProperty("pageSize", rows);
        o.addProperty("totalPage", totalPage);
        o.addProperty("totalRecord", all.size());
        o.addProperty("firstPage", page == 1);
        o.addProperty("lastPage", page >= totalPage);
        return o;
    }

    /** Money as the app shows it: two decimals. */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
