// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (library not served by any registry): collects url,
// headers and params, sends the request through OkGo's OkHttpClient and reports to the Callback on the main
// thread (onStart, then onSuccess or onError, then onFinish). HTTP 404 and 5xx count as errors.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /**
     * Unlike OkGo, where a new request takes the common headers and params set on the OkGo
     * instance, this constructor stores only the url. Headers and params therefore come only from
     * headers(...) and params(...).
     */
    public Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            this.params.urlParamsMap.putAll(params.urlParamsMap);
            this.params.fileParamsMap.putAll(params.fileParamsMap);
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public abstract RequestBody generateRequestBody();

    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    protected okhttp3.Request.Builder generateRequestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getContext();
        final Handler delivery = okGo.getDelivery();
        runOnMain(delivery, new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                Call call;
                try {
                    call = okGo.getOkHttpClient().newCall(generateRequest(generateRequestBody()));
                } catch (RuntimeException e) {
                    deliver(delivery, callback, Response.<T>error(e, null));
                    return;
                }
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed call goes straight to onError here, while OkGo first retries it
                        // up to its retry count.
                        deliver(delivery, callback, Response.<T>error(e, null));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response rawResponse) {
                        int code = rawResponse.code();
                        if (code == 404 || code >= 500) {
                            rawResponse.close();
                            deliver(delivery, callback, Response.<T>error(
                                    new OkGoException("network error! http response code is 404 or 5xx!"), rawResponse));
                            return;
                        }
                        try {
                            T body = callback.convertResponse(rawResponse);
                            deliver(delivery, callback, Response.success(body, rawResponse));
                        } catch (Throwable t) {
                            deliver(delivery, callback, Response.<T>error(t, rawResponse));
                        } finally {
                            rawResponse.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void deliver(Handler delivery, final Callback<T> callback, final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Handler delivery, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            delivery.post(runnable);
        }
    }
}
