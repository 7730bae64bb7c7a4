// Stand-in for OkGo 3's com.lzy.okgo.convert.StringConvert (library not served by any registry): reads the whole
// response body as text, or null when there is none.
package com.lzy.okgo.convert;

import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        return body.string();
    }
}
