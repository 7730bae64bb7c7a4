/*
 * Event that carries a login state; the private constructor means instances come only from
 * createLogin (true) or createLogout (false).
 */
package com.obrivik.component.constract.event;

public class LoginStateChangedEvent {

    public boolean isLogin;

    private LoginStateChangedEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public static LoginStateChangedEvent createLogin() {
        return new LoginStateChangedEvent(true);
    }

    public static LoginStateChangedEvent createLogout() {
        return new LoginStateChangedEvent(false);
    }

}
