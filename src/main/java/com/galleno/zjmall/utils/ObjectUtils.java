package com.galleno.zjmall.utils;

import android.app.Activity;
import android.content.Intent;

import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.login.LoginActivity;
import com.galleno.zjmall.model.UserModel;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtils {
    public static boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean checkStr(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * The logged-in user, or null.
     */
    public static UserModel.UserInfo getUserInfo() {
        return Hawk.get(Common.userInfo);
    }

    /**
     * True when a user is logged in; otherwise opens the login screen.
     */
    public static boolean checkUser(Activity activity) {
        if (getUserInfo() == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * The "msg" field of a raw response body.
     */
    public static String getMsg(String json) {
        try {
            return new JSONObject(json).optString("msg");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Placeholder rows for lists without data of their own.
     */
    public static List<String> getStrings() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            list.add("item " + i);
        }
        return list;
    }
}
