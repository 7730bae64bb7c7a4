// Backend stand-in: the core area's endpoints (account, profile, addresses, collections, footprints, basics texts,
// labels and hot cities, notices, gift, points, feedback).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class CoreApi {

    private static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private CoreApi() {
    }

    static void register(Router r) {
        r.on("/common/user/sms-code.htm", CoreApi::smsCode);
        r.on("/app/common/insert-user.htm", CoreApi::insertUser);
        r.on("/app/login-process", CoreApi::login);
        r.on("/app/common/reset-password.htm", CoreApi::resetPassword);
        r.on("/app/logout", CoreApi::logout);
        r.on("/app/user/insert-user-integral.htm", CoreApi::integral);
        r.on("/app/user/updata-infra-user.htm", CoreApi::updateUser);
        r.on("/app/user/get-infra-user.htm", req -> Mall.ok(req.requireUser().info()));
    }

    // ---- account

    /** Sends a code to the phone; data = the codeId the next request names. */
    static Mall.Reply smsCode(Req req) {
        String phone = req.need("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Mall.Fail("手机号码格式不正确");
        boolean register = req.boolParam("register", false);
        boolean known = req.store.userByPhone(phone) != null;
        if (register && known) throw new Mall.Fail("该手机号已注册");
        if (!register && !known) throw new Mall.Fail("该手机号未注册");
        Store.SmsCode c = req.store.issueSmsCode(phone, register);
        System.out.println("backend stand-in: sms to " + phone + ": " + c.code);
        return Mall.ok("验证码已发送", c.codeId);
    }

    private static void checkCode(Req req, String phone, String code, int codeId) {
        Store.SmsCode c = req.store.smsCodes.get(codeId);
        if (c == null || !c.phone.equals(phone) || c.used || !c.code.equals(code == null ? "" : code.trim())) {
            throw new Mall.Fail("短信验证码不正确");
        }
        if (System.currentTimeMillis() - c.issuedAt > SMS_VALID_MS) throw new Mall.Fail("短信验证码已过期");
        c.used = true;
    }

    static Mall.Reply insertUser(Req req) {
        String phone = req.need("phoneMobile").trim();
        String password = req.need("passwordA");
        if (req.store.userByPhone(phone) != null) throw new Mall.Fail("该手机号已注册");
        if (password.length() < 6) throw new Mall.Fail("密码至少6位");
        Store.User inviter = null;
        if (req.has("invitationCode")) {
            for (Store.User u : req.store.users.values()) {
                if (u.invitationCode.equalsIgnoreCase(req.param("invitationCode").trim())) inviter = u;
            }
            if (inviter == null) throw new Mall.Fail("邀请码不存在");
        }
        checkCode(req, phone, req.param("mobileCode"), req.intParam("codeId", -1));
        Store.User u = req.store.addUser(phone, password);
        if (inviter != null) {
            u.invitedBy = inviter.invitationCode;
            inviter.vipPoints += points(req, "invite");
        }
        req.store.login(u);
        return Mall.ok("注册成功", u.info());
    }

    static Mall.Reply login(Req req) {
        String phone = req.need("j_username").trim();
        Store.User u = req.store.userByPhone(phone);
        if (u == null) throw new Mall.Fail("账号不存在");
        if (!u.password.equals(req.param("j_password", ""))) throw new Mall.Fail("密码错误");
        req.store.login(u);
        return Mall.ok("登录成功", u.info());
    }

    static Mall.Reply resetPassword(Req req) {
        String phone = req.need("phoneMobile").trim();
        String password = req.need("password");
        Store.User u = req.store.userByPhone(phone);
        if (u == null) throw new Mall.Fail("该手机号未注册");
        if (password.length() < 6) throw new Mall.Fail("密码至少6位");
        checkCode(req, phone, req.param("verifyCode"), req.intParam("codeId", -1));
        u.password = password;
        if (u.accessToken != null) req.store.logout(u);
        return Mall.ok("密码修改成功", new JsonObject());
    }

    static Mall.Reply logout(Req req) {
        Store.User u = req.user();
        if (u != null) req.store.logout(u);
        return Mall.ok("退出成功", new JsonObject());
    }

    static int points(Req req, String permission) {
        JsonObject p = req.store.seed("core").getAsJsonObject("points");
        return p != null && p.has(permission) ? p.get(permission).getAsInt() : 0;
    }

    /** Points for logging in (once a day), paying (2) or reviewing (3); data = the user's points now. */
    static Mall.Reply integral(Req req) {
        Store.User u = req.requireUser();
        String type = req.need("permissionType").trim();
        int add = points(req, type);
        String msg;
        if (type.equals("1") && Store.today().equals(u.lastLoginPointsDay)) {
            add = 0;
            msg = "今日已获得登录积分";
        } else if (add == 0) {
            throw new Mall.Fail("未知的积分类型");
        } else {
            msg = "积分+" + add;
        }
        if (type.equals("1")) u.lastLoginPointsDay = Store.today();
        u.vipPoints += add;
        return Mall.ok(msg, u.vipPoints);
    }

    static Mall.Reply updateUser(Req req) {
        Store.User u = req.requireUser();
        if (req.has("nickName")) {
            String n = req.param("nickName").trim();
            if (n.length() > 10) throw new Mall.Fail("昵称字数10个字符内");
            u.nickName = n;
        }
        if (req.has("userGender")) {
            String g = req.param("userGender").trim();
            if (!g.matches("[012]")) throw new Mall.Fail("性别不正确");
            u.userGender = g;
        }
        if (req.has("birthDate")) u.birthDate = req.param("birthDate").trim();
        List<Req.Upload> files = req.files("file");
        if (!files.isEmpty()) u.logoPath = saveUpload(req, files.get(0), "avatar");
        return Mall.ok("修改成功", u.info());
    }

    /** Keeps an uploaded file and returns the relative path it is served under. */
    static String saveUpload(Req req, Req.Upload f, String kind) {
        String ext = f.fileName != null && f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : ".jpg";
        if (!Images.isImage("x" + ext)) ext = ".jpg";
        String path = "/upload/" + kind + "-" + req.store.newId() + ext.toLowerCase();
        req.store.uploads.put(path, f.bytes);
        return path;
    }

    static JsonArray arr(List<JsonObject> l) {
        return Store.array(l);
    }
}
