/*
 * Request parameters preset to page 1 with 100 rows per page.
 */
package com.galleno.zjmall.http;

import com.lzy.okgo.model.HttpParams;

public class MyHttpParams extends HttpParams {

    public MyHttpParams() {
        put("page", 1);
        //默认每页100条
        put("pageRows", 100);
    }
}
