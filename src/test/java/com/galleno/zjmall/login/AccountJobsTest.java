package com.galleno.zjmall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** Login, register and forgotten-password screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    /** core/6: a code is sent, the new password is saved and the screen closes. */
    @Test
    public void forgetPasswordResetsThePassword() {
        String phone = Backend.registerUser();
        ForgetPwActivity a = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputphone_et)).setText(phone);
        a.findViewById(R.id.getcode_tv).performClick();
        Ui.waitForToast("已发送,注意查收");
        ((EditText) a.findViewById(R.id.input_code_tv)).setText(store.lastSmsCode(phone));
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("654321");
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
        com.galleno.zjmall.http.HoCallback.errtisp = null;
        ((EditText) a.findViewById(R.id.input_code_tv)).setText("0000");
        ((EditText) a.findViewById(R.id.input_pw_tv)).setText("654321");
        a.findViewById(R.id.sub_tvvvvv).performClick();
        Ui.waitFor("refusal", () -> "短信验证码不正确".equals(com.galleno.zjmall.http.HoCallback.errtisp));
        assertEquals("123456", store.userByPhone(phone).password);
        assertTrue(!a.isFinishing());
    }
}
