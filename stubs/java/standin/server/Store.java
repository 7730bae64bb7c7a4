// Backend stand-in: everything the stand-in holds. Seeded from stubs/data/seed-*.json (class path /standin/),
// then changed by the requests: users, sms codes, tokens, and each user's own state.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all users, sms codes, tokens and uploads in memory. seeded() loads nothing up front: each
 * area's seed file is read from the class path on its first seed call and then cached, and a
 * missing file gives an empty object. Users, codes and notices take ids from one shared counter,
 * which gives 1001 first. login swaps both tokens for fresh 32-character hex strings and drops the
 * old ones from the lookup maps. A new user gets a deep copy of each core notice. The synchronized
 * methods lock the store itself, which is the same monitor Router holds around each endpoint.
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** An sms verification code sent to a phone. */
    public static final class SmsCode {
        public final int codeId;
        public final String phone;
        public final String code;
        public final boolean register;
        public final long issuedAt;
        public boolean used;

        SmsCode(int codeId, String phone, String code, boolean register) {
            this.codeId = codeId;
            this.phone = phone;
            this.code = code;
            this.register = register;
            this.issuedAt = System.currentTimeMillis();
        }
    }

    /** A registered user and the state the requests give them. */
    public static final class User {
        public final int infraUserId;
        public final String phoneMobile;
        public String password;
        public String nickName;
        public String realName = "";
        public String logoPath = "";
        public String email = "";
        public String birthDate = "";
        public String userGender = "2";
        public final String invitationCode;
        public String invitedBy;
        public int vipPoints;
        public String lastLoginPointsDay;
        public String accessToken;
        public String kfToken;
        public final List<JsonObject> addresses = new ArrayList<>();
        public final List<JsonObject> collections = new ArrayList<>();
        public final List<JsonObject> footprints = new ArrayList<>();
        public final List<JsonObject> notices = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final List<String> searches = new ArrayList<>();

        User(int id, String phone, String password) {
            this.infraUserId = id;
            this.phoneMobile = phone;
            this.password = password;
            this.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            this.invitationCode = "ZJ" + id;
        }

        /** The user as UserModel.UserInfo reads it. */
        public JsonObject info() {
            JsonObject o = new JsonObject();
            o.addProperty("infraUserId", infraUserId);
            o.addProperty("nickName", nickName);
            o.addProperty("realName", realName);
            o.addProperty("logoPath", logoPath);
            o.addProperty("accountName", phoneMobile);
            o.addProperty("phoneMobile", phoneMobile);
            o.addProperty("email", email);
            o.addProperty("birthDate", birthDate);
            o.addProperty("userGender", userGender);
            o.addProperty("invitationCode", invitationCode);
            o.addProperty("vipPoints", String.valueOf(vipPoints));
            o.addProperty("kfUserId", String.valueOf(infraUserId));
            o.addProperty("kfToken", kfToken);
            o.addProperty("accessToken", accessToken);
            return o;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, User> usersByPhone = new HashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    public final Map<String, User> usersByKfToken = new HashMap<>();
    public final Map<Integer, SmsCode> smsCodes = new HashMap<>();
    /** Files users uploaded, by the path they are served under. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> seeds = new HashMap<>();
    private int nextId = 1000;

    private Store() {
    }

    static Store seeded() {
        return new Store();
    }

    /** A seed file stubs/data/seed-AREA.json (an empty object when there is none). */
    public synchronized JsonObject seed(String area) {
        return seeds.computeIfAbsent(area, a -> {
            try (InputStream in = Store.class.getResourceAsStream("/standin/seed-" + a + ".json")) {
                if (in == null) return new JsonObject();
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("seed-" + a + ".json: " + e, e);
            }
        });
    }

    /** The seed list AREA.KEY (a copy of the array, elements shared). */
    public List<JsonObject> list(String area, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = seed(area).get(key);
        if (e != null) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    /** The element of seed list AREA.KEY whose idField equals id, or null. */
    public JsonObject find(String area, String key, String idField, int id) {
        for (JsonObject o : list(area, key)) {
            if (o.has(idField) && o.get(idField).getAsInt() == id) return o;
        }
        return null;
    }

    public synchronized int newId() {
        return ++nextId;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return usersByToken.get(token);
    }

    public synchronized User userByKfToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return usersByKfToken.get(token);
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** The code last sent to a phone (what the user reads from the sms), or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode last = null;
        for (SmsCode c : smsCodes.values()) {
            if (c.phone.equals(phone) && (last == null || c.codeId > last.codeId)) last = c;
        }
        return last == null ? null : last.code;
    }

    synchronized SmsCode issueSmsCode(String phone, boolean register) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        SmsCode c = new SmsCode(newId(), phone, code, register);
        smsCodes.put(c.codeId, c);
        return c;
    }

    synchronized User addUser(String phone, String password) {
        User u = new User(newId(), phone, password);
        users.put(u.infraUserId, u);
        usersByPhone.put(phone, u);
        for (JsonObject n : list("core", "notices")) {
            JsonObject copy = n.deepCopy();
            copy.addProperty("userNoticeId", newId());
            copy.addProperty("userNoticeType", 1);
            copy.addProperty("noticeCreateTime", now());
            u.notices.add(copy);
        }
        return u;
    }

    /** Gives the user a fresh session: a new access token (and chat token); the old ones stop working. */
    synchronized void login(User u) {
        if (u.accessToken != null) usersByToken.remove(u.accessToken);
        if (u.kfToken != null) usersByKfToken.remove(u.kfToken);
        u.accessToken = token();
        u.kfToken = token();
        usersByToken.put(u.accessToken, u);
        usersByKfToken.put(u.kfToken, u);
    }

    synchronized void logout(User u) {
        usersByToken.remove(u.accessToken);
        usersByKfToken.remove(u.kfToken);
        u.accessToken = null;
        u.kfToken = null;
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
