// Backend stand-in: one request to the app's backend, with its form, multipart or JSON parameters parsed.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses one HttpExchange into headers (lowercased, first value only), a parameter map that can
 * hold several values per name, and multipart file uploads. The query string is read first and the
 * body after it, so body values follow query values. Multipart bodies are split on the boundary. A
 * body is read as JSON when the content type mentions json, or when it starts with { or [ and is
 * not form-encoded; any other body is read as a form. Fields of a top-level JSON object are copied
 * into the parameters, and non-primitive fields keep their JSON text. Accessors use the first
 * value only and treat an empty value as absent. A missing required value or a value that is not a
 * number becomes a Mall.Fail 400, and decimals are truncated, so "2.9" gives 2.
 */
public final class Req {

    /** A file sent in a multipart body. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    /** The body when it was sent as JSON (OkGo upJson), else null. */
    public JsonElement json;
    public final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = header("content-type");
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (type.contains("json")) {
                json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if ((text.startsWith("{") || text.startsWith("[")) && !type.contains("x-www-form-urlencoded")) {
                    json = new JsonParser().parse(text);
                } else {
                    parseForm(text);
                }
            }
        }
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    public String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    /** The logged-in user named by the x-access-token header, or null. */
    public Store.User user() {
        return store.userByToken(header("x-access-token"));
    }

    /** The user named by the token; answers the app's 401 envelope when there is none. */
    public Store.User requireUser() {
        Store.User u = user();
        if (u == null) throw new Mall.Fail(401, "登录已失效，请重新登录");
        return u;
    }

    public boolean has(String name) {
        List<String> v = params.get(name);
        return v != null && !v.isEmpty() && v.get(0) != null && !v.get(0).isEmpty();
    }

    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String def) {
        return has(name) ? param(name) : def;
    }

    /** A parameter the endpoint cannot work without. */
    public String need(String name) {
        if (!has(name)) throw new Mall.Fail(400, "缺少参数 " + name);
        return param(name);
    }

    public int intParam(String name, int def) {
        if (!has(name)) return def;
        try {
            return (int) Double.parseDouble(param(name).trim());
        } catch (NumberFormatException e) {
            throw new Mall.Fail(400, "参数 " + name + " 不是数字");
        }
    }

    public int needInt(String name) {
        need(name);
        return intParam(name, 0);
    }

    public double doubleParam(String name, double def) {
        if (!has(name)) return def;
        try {
            return Double.parseDouble(param(name).trim());
        } catch (NumberFormatException e) {
            throw new Mall.Fail(400, "参数 " + name + " 不是数字");
        }
    }

    public boolean boolParam(String name, boolean def) {
        if (!has(name)) return def;
        String v = param(name).trim();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** A comma-separated list of ids ("1,2,3"), empty when absent. */
    public List<Integer> ids(String name) {
        List<Integer> out = new ArrayList<>();
        if (!has(name)) return out;
        for (String s : param(name).split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            try {
                out.add((int) Double.parseDouble(s));
            } catch (NumberFormatException e) {
                throw new Mall.Fail(400, "参数 " + name + " 不是数字");
            }
        }
        return out;
    }

    /** A parameter holding JSON text (e.g. orderItemsJson). */
    public JsonElement jsonParam(String name) {
        String v = need(name);
        try {
            return new JsonParser().parse(v);
        } catch (RuntimeException e) {
            throw new Mall.Fail(400, "参数 " + name + " 不是 JSON");
        }
    }

    public List<Upload> files(String field) {
        List<Upload> out = new ArrayList<>();
        for (Upload u : uploads) if (u.field.equals(field)) out.add(u);
        return out;
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String b = type.substring(bi + 9).replace("\"", "");
        int semi = b.indexOf(';');
        if (semi >= 0) b = b.substring(0, semi);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) uploads.add(new Upload(name, fileName, content));
                else add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
