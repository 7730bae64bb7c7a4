/*
 * Drives LoginActivity, RegisterActivity and ForgetPwActivity under Robolectric by typing into
 * their fields and clicking their buttons. Each test then checks two things: what the screen did
 * (finishing, a toast) and what the Store from Backend.start() now holds. SMS codes are read back
 * from the store with lastSmsCode. A code must therefore be requested with getcode_tv, and its
 * toast awaited, before the code field is filled. Session checks compare ObjectUtils.getUserInfo()
 * with the store's user record for the same phone.
 */
package com.galleno.zjmall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galleno.zjmall.R;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.utils.ObjectUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** Login, register and forgotten-password screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Replaced in setUp before every test; tests read user records and the last SMS code from it
     * to compare with what the screens did.
     */
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    @After
    public void settle() {
        // Runs after every test, whether it passed or failed.
        Ui.settle();
    }

    /** The session and the login points are stored and the screen closes. */
    @Test
    public void loginStoresTheSession() {
        // registerUser returns the phone of a user already in the store whose password is 123456;
        // the last test here relies on that value too.
        String phone = Backend.registerUser();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("123456");
        a.findViewById(R.id.login_tv).performClick();
        // The session is read only after this wait, so the checks below see what the login reply
        // left in ObjectUtils.
        Ui.waitFor("login", a::isFinishing);
        UserModel.UserInfo user = ObjectUtils.getUserInfo();
        assertEquals(phone, user.phoneMobile);
        assertEquals(store.userByPhone(phone).accessToken, user.accessToken);
        // The store keeps vipPoints as a value that is turned into a string here to match the
        // String held in UserInfo.
        assertEquals(String.valueOf(store.userByPhone(phone).vipPoints), user.vipPoints);
    }

    /** A wrong password is refused with the server's message; nothing is stored. */
    @Test
    public void loginWithWrongPasswordIsRefused() {
        String phone = Backend.registerUser();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("999999");
        a.findViewById(R.id.login_tv).performClick();
        Ui.waitForToast("密码错误");
        // Null here means the refused login left no session behind.
        assertNull(ObjectUtils.getUserInfo());
        assertFalse(a.isFinishing());
    }

    /**
     * From the login screen to a registered, logged-in user; both screens close and the
     * stored session is the one the server accepts.
     */
    @Test
    public void registerFromLoginScreen() {
        String phone = Backend.freshPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.resg_tv).performClick();
        // Pops the intent the login screen started; building RegisterActivity from it gives the
        // register screen whatever extras the login screen put in.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        a.findViewById(R.id.getcode_tv).performClick();
        // Waiting for the sent toast lets the store record the code before lastSmsCode reads it
        // below.
        Ui.waitForToast("已发送,注意查收");
        ((EditText) a.findViewById(R.id.input_code_tv)).setText(store.lastSmsCode(phone));
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("abc123");
        ((CheckBox) a.findViewById(R.id.selectCb)).setChecked(true);
        a.findViewById(R.id.register_tv).performClick();
        Ui.waitFor("register", a::isFinishing);
        // Registration is expected to close the login screen too, not only the register screen.
        assertTrue(login.isFinishing());
        assertEquals("abc123", store.userByPhone(phone).password);
        assertEquals(store.userByPhone(phone).accessToken, ObjectUtils.getUserInfo().accessToken);
    }

    /** Registering needs the agreement ticked: nothing is sent without it. */
    @Test
    public void registerNeedsTheAgreement() {
        // freshPhone gives a number with no user yet, so userByPhone stays null unless
        // registration goes through.
        String phone = Backend.freshPhone();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        a.findViewById(R.id.getcode_tv).performClick();
        Ui.waitForToast("已发送,注意查收");
        ((EditText) a.findViewById(R.id.input_code_tv)).setText(store.lastSmsCode(phone));
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("abc123");
        // selectCb is left unticked, so this click must stop at the agreement toast.
        a.findViewById(R.id.register_tv).performClick();
        Ui.waitForToast("请勾选注册协议");
        assertNull(store.userByPhone(phone));
    }

    /** A code is sent, the new password is saved and the screen closes. */
    @Test
    public void forgetPasswordResetsThePassword() {
        String phone = Backend.registerUser();
        ForgetPwActivity a = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        a.findViewById(R.id.getcode_tv).performClick();
        Ui.waitForToast("已发送,注意查收");
        ((EditText) a.findViewById(R.id.input_code_tv)).setText(store.lastSmsCode(phone));
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("654321");
        // sub_tvvvvv is the submit button of this screen.
        a.findViewById(R.id.sub_tvvvvv).performClick();
        Ui.waitForToast("修改密码成功");
        assertTrue(a.isFinishing());
        assertEquals("654321", store.userByPhone(phone).password);
    }

    /** A wrong code is refused: the password stays and the screen stays open. */
    @Test
    public void forgetPasswordWithWrongCodeKeepsThePassword() {
        String phone = Backend.registerUser();
        ForgetPwActivity a = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        a.findViewById(R.id.getcode_tv).performClick();
        Ui.waitForToast("已发送,注意查收");
        // errtisp is a static field, so it is cleared first; the wait below then matches only the
        // message this submission produced.
        com.galleno.zjmall.http.HoCallback.errtisp = null;
        ((EditText) a.findViewById(R.id.input_code_tv)).setText("0000");
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("654321");
        a.findViewById(R.id.sub_tvvvvv).performClick();
        // The refusal is seen through HoCallback.errtisp rather than a toast.
        Ui.waitFor("refusal", () -> "短信验证码不正确".equals(com.galleno.zjmall.http.HoCallback.errtisp));
        // 123456 is the password registerUser set, so the refused reset left it unchanged.
        assertEquals("123456", store.userByPhone(phone).password);
        assertTrue(!a.isFinishing());
    }
}
