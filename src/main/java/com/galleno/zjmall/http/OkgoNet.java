/*
 * Lazily created singleton that sends POST requests through OkGo and hands the replies to a
 * HoCallback or a StringCallBack. Most variants put the signed-in user's access token in the
 * x-access-token header. Two helpers post a footprint record and a points request, and the points
 * reply updates the stored user's vipPoints.
 */
package com.galleno.zjmall.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.model.IntegralModel;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;

public class OkgoNet {

    private OkgoNet() {
    }


    private static OkgoNet single;

    public static OkgoNet getInstance() {
        // Created on the first call; later calls return the same instance.
        if (single == null) {
            single = new OkgoNet();
        }
        return single;
    }

    public String getToken() {
        UserModel.UserInfo u = ObjectUtils.getUserInfo();
        if (u != null) {
            return u.accessToken;
        } else {
            // With no stored user, the header is sent with an empty token.
            return "";
        }

    }

    /**
     * 回调带HoCallback
     *
     * @param url
     * @param httpParams
     * @param con
     * @param <T>
     */
    public <T> void post(String url, HttpParams httpParams, HoCallback<T> con) {


        OkGo.<String>post(url)//
                .headers("x-access-token", getToken())
                .params(httpParams)
                .execute(con);
    }


    /**
     * 回调带HoCallback
     *
     * @param url
     * @param con
     * @param <T>
     */
    public <T> void get(String url, HoCallback<T> con) {

        // Sends a POST, not a GET, with the token header and no parameters, which is the same
        // request as post(url, con).
        OkGo.<String>post(url)//
                .headers("x-access-token", getToken())
                .execute(con);
    }

    /**
     * 回调带HoCallback   nohead
     *
     * @param url
     * @param httpParams
     * @param con
     * @param <T>
     */
    public <T> void postnothead(String url, HttpParams httpParams, HoCallback<T> con) {


        // Unlike the other variants, this one adds no token header.
        OkGo.<String>post(url)//
                .params(httpParams)
                .execute(con);
    }

    /**
     * 回调带HoCallback
     *
     * @param url
     * @param json
     * @param con
     * @param <T>
     */
    public <T> void post(String url, String json, HoCallback<T> con) {


        // The JSON string becomes the request body instead of form parameters.
        OkGo.<String>post(url)//
                .headers("x-access-token", getToken())
                .upJson(json)
                .execute(con);
    }


    /**
     * 回调带HoCallback
     *
     * @param url
     * @param con
     * @param <T>
     */
    public <T> void post(String url, HoCallback<T> con) {


        OkGo.<String>post(url)//
                .headers("x-access-token", getToken())
                .execute(con);
    }

    /**
     * 回调带StringCallBack
     *
     * @param url
     * @param httpParams
     * @param con
     */
    public void post(String url, HttpParams httpParams, final StringCallBack con) {

        OkGo.<String>post(url)
                .params(httpParams)
                .headers("x-access-token", getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body();
                        con.onSuccess(body);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        String datastr = response.body();
                        con.onFailure(response.code(), datastr);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        con.onstart();
                    }
                });
    }

    public void doFoot(String id, int type) {
        HttpParams httpParams = new HttpParams();
        // A type of 1 sends the id as commodityId and 2 sends it as suitId; any other value posts
        // no id at all.
        if (type == 1) {
            httpParams.put("commodityId", id);
        }

        if (type == 2) {
            httpParams.put("suitId", id);
        }

        // Both callbacks are empty, so the reply is ignored.
        post("https://www.shop-api.example/app/user/insert-user-footprint.htm", httpParams, new HoCallback<Object>() {


            @Override
            public void handleSuccess(String result, HoBaseResponse<Object> hoBaseResponse) {

            }

            @Override
            public void onErrorResponse() {

            }
        });
    }


    public void douserintegral(int type) {
        HttpParams httpParams = new HttpParams();
        // The permission type is sent as given; LoginActivity sends 1 after login.
        httpParams.put("permissionType", type);
        post("https://www.shop-api.example/app/user/insert-user-integral.htm", httpParams, new HoCallback<IntegralModel>() {
            @Override
            public void handleSuccess(String result, HoBaseResponse<IntegralModel> hoBaseResponse) {
                // integralModel.data is turned into a string for vipPoints. When no user is
                // stored, nothing is saved or shown.
                IntegralModel integralModel = hoBaseResponse.data;
                UserModel.UserInfo userInfo = ObjectUtils.getUserInfo();
                if (userInfo != null) {
                    userInfo.vipPoints = integralModel.data + "";
                    // The changed user is written back to Hawk under the same "userInfo" key that
                    // the login screen uses.
                    Hawk.put("userInfo", userInfo);
                    ToastUtils.showToast(integralModel.msg);
                }


            }

            @Override
            public void onErrorResponse() {

            }
        });
    }
}
