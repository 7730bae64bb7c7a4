// Stand-in for OkGo 3's com.lzy.okgo.exception.OkGoException (library not served by any registry).
package com.lzy.okgo.exception;

public class OkGoException extends Exception {

    public OkGoException(String detailMessage) {
        super(detailMessage);
    }
}
