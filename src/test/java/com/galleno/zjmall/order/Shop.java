package com.galleno.zjmall.order;

import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.testing.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.BackendServer;
import standin.server.OrderApi;
import standin.server.Store;

/** The order tests' user: logged in, with an address, and what they set up through the stand-in's API. */
final class Shop {
    private static final OkHttpClient http = new OkHttpClient();
    final UserModel.UserInfo info;
    final Store.User user;

    Shop() {
        Backend.start();
        info = Backend.newLoggedInUser();
        user = BackendServer.store().userByPhone(info.phoneMobile);
        call("/app/address/insert-address-data.htm", "logisticsName", "张三", "mobilePhone", "13800000000",
                "detailedProvince", "广东省", "detailedCity", "广州市", "detailedDistrict", "天河区", "detailedAddress", "体育西路1号");
    }

    /** A POST as this user; fails unless the answer is success. */
    JsonObject call(String path, String... kv) {
        JsonObject r = raw(path, kv);
        if (!r.get("success").getAsBoolean()) throw new AssertionError(path + ": " + r);
        return r;
    }

    JsonObject raw(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url("http://www.mall.example" + path).header("x-access-token", info.accessToken)
                .post(form.build()).build();
        try (Response r = http.newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(path + ": " + e, e);
        }
    }

    int addressId() {
        return user.addresses.get(0).get("infraReceAddressId").getAsInt();
    }

    void takeCoupon(int infraCouponId) {
        call("/app/coupon/get-infra-user-coupon.htm", "infraCouponId", String.valueOf(infraCouponId));
    }

    /** Places an order of spec x number pairs (one shop element per spec), returns the code answered. */
    String order(int... specAndNumber) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < specAndNumber.length; i += 2) {
            if (i > 0) json.append(',');
            json.append("{\"commodities\":[{\"specId\":").append(specAndNumber[i]).append(",\"number\":").append(specAndNumber[i + 1]).append("}]}");
        }
        json.append(']');
        return call("/app/order/insert-commodity-order.htm", "addressId", String.valueOf(addressId()), "orderItemsJson", json.toString())
                .getAsJsonObject("data").get("orderCode").getAsString();
    }

    JsonObject order(String code) {
        return OrderApi.order(user, code);
    }
}
