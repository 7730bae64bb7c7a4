// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback (library not served by any registry). convertResponse runs on
// the network thread; every other method runs on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    /** Before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** The body was received and converted. */
    void onSuccess(Response<T> response);

    /** A cached body (this stand-in keeps no cache, so it is never called by the library itself). */
    void onCacheSuccess(Response<T> response);

    /** No response, an HTTP 404/5xx status, or a failed conversion. */
    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();
}
