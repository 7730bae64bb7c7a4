package com.galleno.zjmall.testing;

import com.galleno.zjmall.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.BackendServer;
import standin.server.Store;

/**
 * The backend stand-in for tests: starts it, and registers fresh users through its HTTP API.
 */
public final class Backend {
    private static final AtomicInteger counter = new AtomicInteger((int) (System.nanoTime() % 100000));
    private static final OkHttpClient http = new OkHttpClient();

    private Backend() {
    }

    public static Store start() {
        BackendServer.ensureStarted();
        return BackendServer.store();
    }

    /** A mobile number no user has yet. */
    public static String freshPhone() {
        start();
        String phone;
        do {
            phone = String.format("138%08d", counter.incrementAndGet() * 7919L % 100000000L);
        } while (BackendServer.store().userByPhone(phone) != null);
        return phone;
    }

    /** Registers a new user (sms code + insert-user) and returns the phone; the password is "123456". */
    public static String registerUser() {
        String phone = freshPhone();
        JsonObject sms = post("http://www.mall.example/common/user/sms-code.htm", Map.of("phone", phone, "register", "true", "type", "2"));
        String codeId = sms.get("data").getAsString();
        post("http://www.mall.example/app/common/insert-user.htm", Map.of("phoneMobile", phone, "passwordA", "123456",
                "mobileCode", BackendServer.store().lastSmsCode(phone), "codeId", codeId, "ifApp", "true"));
        return phone;
    }

    /**
     * Logs the user in through the login API and stores the session the way LoginActivity does
     * (Hawk "userInfo"); returns the stored user.
     */
    public static UserModel.UserInfo logIn(String phone) {
        JsonObject r = post("https://www.shop-api.example/app/login-process", Map.of("j_username", phone, "j_password", "123456"));
        UserModel.UserInfo info = new Gson().fromJson(r.get("data"), UserModel.UserInfo.class);
        Hawk.put("userInfo", info);
        return info;
    }

    /** A new user, logged in. */
    public static UserModel.UserInfo newLoggedInUser() {
        return logIn(registerUser());
    }

    /** A form POST; returns the JSON body. */
    public static JsonObject post(String url, Map<String, String> params) {
        return post(url, params, "");
    }

    /** A form POST as the user with this access token; returns the JSON body. */
    public static JsonObject post(String url, Map<String, String> params, String token) {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        Request request = new Request.Builder().url(url).header("x-access-token", token).post(form.build()).build();
        try (Response r = http.newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError("POST " + url + ": " + e, e);
        }
    }
}
