// Stand-in for OkGo 3's com.lzy.okgo.convert.Converter (library not served by any registry): turns the raw OkHttp
// response into the callback's body type, on the network thread.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
