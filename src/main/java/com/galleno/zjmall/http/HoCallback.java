/*
 * Turns a server's JSON text reply into callbacks for OkGo requests. convertResponse reads and
 * logs each body as a string. onSuccess then parses the envelope. A true "success" flag leads to
 * handleSuccess, carrying either the raw data string or the whole body mapped by Gson onto T. A
 * false flag stores the message in the static errtisp and calls onErrorResponse. Empty or
 * malformed bodies go to OkGo's onError instead, and errtisp and userstatus are shared by every
 * instance.
 */
package com.galleno.zjmall.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses, usually anonymous, bind T in their generic superclass, and onSuccess reads it from
 * there when it parses.
 */
public abstract class HoCallback<T> extends AbsCallback<String> {

    private static Gson gson = new Gson();
    /**
     * Copied into each HoBaseResponse so a shared handler can tell requests apart; it stays 0
     * unless a constructor sets it.
     */
    private int type = 0;
    /**
     * Last failure message from the server. Every failed reply overwrites it, and onErrorResponse
     * implementations read it.
     */
    public static String errtisp;
    public static boolean userstatus = true;
    /**
     * When true, a successful reply's data is kept as the raw string in dataStr and is never
     * passed to Gson.
     */
    private boolean isString = false;

    public HoCallback() {
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        convert = new StringConvert();
    }

    public HoCallback(int type) {
        this.type = type;
        convert = new StringConvert();
    }

    public HoCallback(int type, boolean isString) {
        this.isString = isString;
        this.type = type;
        convert = new StringConvert();
    }

    public HoCallback(boolean isString) {
        this.isString = isString;
        convert = new StringConvert();
    }

    /*
     * 在UI线程执行，如显示进度条
     *
     */
    public void onStart() {
    }

    /**
     * 有缓存的时候，回调这个方法
     *
     * @param response
     */
    @Override
    public void onCacheSuccess(Response<String> response) {
        // Cached bodies go through the same parsing as network ones.
        onSuccess(response);
    }

    /**
     * 请求成功回调的地方，由于本类是数据解析类，所以本方法是重点。
     *
     * @param response 服务器返回响应
     */
    @Override
    public void onSuccess(Response<String> response) {
        if (response != null) {
            String result = response.body();
            if (!TextUtils.isEmpty(result)) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataStr;

                    // A body without a "success" key, or with it null, is treated as success with
                    // an empty HoBaseResponse. For example, {"code":0} reaches handleSuccess with
                    // no msg, data or type set.
                    if (!jsonObject.isNull("success")) {

                        HoBaseResponse<T> hoBaseResponse = new HoBaseResponse<>();
                        hoBaseResponse.type = type;
                        boolean success = jsonObject.optBoolean("success");
                        String msg = hoBaseResponse.msg = jsonObject.optString("msg");
                        if (success) {
                            dataStr = jsonObject.optString("data");
                            // optString returns an empty string for a missing data key, so a
                            // success reply without data also lands here, with an empty dataStr.
                            if (TextUtils.isEmpty(dataStr) || isString) {
                                hoBaseResponse.dataStr = dataStr;
                                handleSuccess(result, hoBaseResponse);
                            } else {
                                Type genType = getClass().getGenericSuperclass();
                                if (genType instanceof ParameterizedType) {
                                    Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                                    // Gson maps the whole body, not just the data field. T
                                    // therefore has to model the full envelope, as UserModel and
                                    // IntegralModel do with their own data fields.
                                    hoBaseResponse.data = gson.fromJson(result, type);
                                    handleSuccess(result, hoBaseResponse);
                                }
                            }
                        } else {
                            // userstatus keeps a burst of 401s to one event. The event's handler
                            // (MainActivity) sets it back to true, so it is cleared before the post.
                            if (jsonObject.optInt("code") == 401 && userstatus) {
                                EventBusModel event = new EventBusModel(20);
                                userstatus = false;
                                EventBus.getDefault().post(event);
                            }

                            // errtisp must be set before onErrorResponse runs, since handlers read
                            // it there.
                            handleError(msg);
                            onErrorResponse();

                        }
                    } else {
                        handleSuccess(result, new HoBaseResponse<T>());
                    }

                } catch (JSONException e) {
                    // Unparseable JSON is reported through OkGo's onError, so onErrorResponse is
                    // not called on this path.
                    response.setException(e);
                    onError(response);
                }


            } else {
                response.setException(new OkGoException("no data"));
                onError(response);
            }
        }
    }

    private void handleError(String errtisp) {
        HoCallback.errtisp = errtisp;
    }

    public abstract void handleSuccess(String result, HoBaseResponse<T> hoBaseResponse);

    public abstract void onErrorResponse();

    /**
     * Its null initializer runs before any constructor body, so each constructor's StringConvert
     * assignment is kept.
     */
    private StringConvert convert = null;

    /**
     * 数据转换
     *
     * @param response 得到服务器响应
     * @return 转换成功的json字符串
     * @throws Throwable
     */
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        HttpUrl url = response.request().url();
        String json = convert.convertResponse(response);
        LogUtil.e("http", "url = " + url);
        LogUtil.e("http", "json = " + json);
        // The body has already been read into json, so the OkHttp response is closed here.
        response.close();
        return json;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // Runs the no-argument onStart hook that subclasses override, for example to show a
        // progress dialog.
        onStart();
    }
}
