package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.testing.Backend;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
    /** The URLs of the requests the app sent since this user was set up. */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    Shop() {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(c -> {
            sent.add(c.request().url().toString());
            return c.proceed(c.request());
        }).build());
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

    /** The order and payment requests the app sent in the clear. */
    List<String> cleartextOrderRequests() {
        return sent.stream().filter(u -> u.startsWith("http:") && u.contains("/app/order/")).collect(Collectors.toList());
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

    /** Places an order given as the confirm screen's orderItemsJson; returns the code answered. */
    String orderJson(String orderItemsJson) {
        return call("/app/order/insert-commodity-order.htm", "addressId", String.valueOf(addressId()), "orderItemsJson", orderItemsJson)
                .getAsJsonObject("data").get("orderCode").getAsString();
    }

    JsonObject order(String code) {
        return OrderApi.order(user, code);
    }

    /** Pays (as the payment platform would) and ships (as the shop would) an order. */
    void payAndShip(String code) {
        OrderApi.settlePaid(user, code, "2");
        OrderApi.ship(user, code, "中通快递", "ZT" + code);
    }

    /** An order of one spec, paid, shipped and received: waiting for its review. */
    String received(int specId, int number) {
        String code = order(specId, number);
        payAndShip(code);
        call("/app/order/receipt-order.htm", "orderCode", code);
        return code;
    }

    /** The order line id (snapshotId / orderSuitId) of the order's first line. */
    String line(String code) {
        return order(code).getAsJsonArray("lines").get(0).getAsJsonObject().get("lineId").getAsString();
    }

    /** The activity the given one started last, created from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + i);
        }
        // Extras cross a Parcel between screens on a device; so they do here.
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        delivered.setExtrasClassLoader(type.getClassLoader());
        return keep(Robolectric.buildActivity(type, delivered)).setup().get();
    }

    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Remembers a screen so that close() ends it after the test. */
    static <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /** Ends the screens the test opened, so none of them runs on into the next test. */
    static void close() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
    }

    /** The content of the dialog fragment shown last. */
    static View dialog(FragmentActivity a) {
        Ui.waitFor("dialog", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment && f.getView() != null) return true;
            return false;
        });
        View v = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment && f.getView() != null) v = f.getView();
        return v;
    }

    /** The row (a child of a RecyclerView) whose texts include the given text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + Ui.texts(list));
    }
}
