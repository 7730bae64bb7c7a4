/*
 * Login screen that checks a phone number and a 6-10 character password and posts them as
 * j_username and j_password. It saves the returned user in Hawk under "userInfo". A successful
 * login is followed by a points request with permissionType 1, whose reply sets vipPoints on the
 * stored user. Then the dialog closes, a LoginStateChangedEvent is posted and the screen finishes.
 * The netstatus flag blocks repeated taps while a login is in flight.
 */
package com.galleno.zjmall.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obrivik.component.constract.event.LoginStateChangedEvent;
import com.just.agentweb.AgentWebUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.IntegralModel;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.PhoneUtils;
import com.galleno.zjmall.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AbsActivity {


    EditText inputphone_et;

    EditText input_pw_tv;

    //重复点击限制器
    boolean netstatus = false;
    @Override
    public void initView() {
        inputphone_et = (EditText) findViewById(R.id.inputphone_et);
        input_pw_tv = (EditText) findViewById(R.id.input_pw_tv);
    }

    @Override
    public void setListener() {
        LoginActivity that = this;

        findViewById(R.id.left_arr_rl).setOnClickListener(v -> {
            // Leaving without logging in posts an EventBusModel with 24 before closing.
            EventBusModel event = new EventBusModel(24);
            EventBus.getDefault().post(event);
            that.finish();
        });
        findViewById(R.id.forgetpw_tv).setOnClickListener(v -> {
            ForgetPwActivity.startActivity(that);
        });
        findViewById(R.id.resg_tv).setOnClickListener(v -> {
            RegisterActivity.startActivity(that);
        });
        findViewById(R.id.login_tv).setOnClickListener(v -> {
            // Taps are ignored while netstatus is true. It is set before loginprocess, so every
            // failure path there must clear it again.
            if (!netstatus) {
                // Without a network connection the flag stays false, and only a toast is shown.
                if (AgentWebUtils.checkNetwork(that)) {
                    netstatus = true;
                    that.loginprocess();
                } else {
                    ToastUtils.showToast("请检测您的网络");
                }
            }

        });
    }

    @Override
    public void initData() {

    }

    public void loginprocess() {


        //0.判断逻辑
        String username = inputphone_et.getText().toString();
        String userpassword = input_pw_tv.getText().toString();
        //判断手机号是否输入正确
        if (!PhoneUtils.isMobileNO(username)) {
            // Each early return resets netstatus; otherwise the login button would stay blocked.
            netstatus = false;
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // Same length rule as the reset screen: 5 characters fail, while 6 and 10 pass.
        if (userpassword.length() > 10 || userpassword.length() < 6) {
            netstatus = false;
            ToastUtils.showToast("请输入6-10位数密码");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("j_username", username);
        httpParams.put("j_password", userpassword);
        OkgoNet.getInstance().post("https://www.shop-api.example/app/login-process", httpParams, new HoCallback<UserModel>() {

            @Override
            public void onStart() {
                super.onStart();
                that.show();
            }

            @Override
            public void handleSuccess(String result, HoBaseResponse<UserModel> hoBaseResponse) {

                UserModel userModel = hoBaseResponse.data;
                // Saved before the points request, so the nested callback has a stored user to
                // update.
                Hawk.put("userInfo", userModel.data);

                HttpParams httpParams = new HttpParams();
                httpParams.put("permissionType", 1);
                // This nested call has no onStart override, so the dialog shown for the login
                // stays up until it finishes.
                OkgoNet.getInstance().post("https://www.shop-api.example/app/user/insert-user-integral.htm", httpParams, new HoCallback<IntegralModel>() {
                    @Override
                    public void handleSuccess(String result, HoBaseResponse<IntegralModel> hoBaseResponse) {
                        IntegralModel integralModel = hoBaseResponse.data;
                        UserModel.UserInfo userInfo = ObjectUtils.getUserInfo();
                        if (userInfo != null) {
                            // integralModel.data becomes the string vipPoints, and the user is
                            // saved again.
                            userInfo.vipPoints = integralModel.data + "";
                            Hawk.put("userInfo", userInfo);
                            that.dismiss();
                            ToastUtils.showToast(integralModel.msg);
                            // On success, the login-state event is posted only when a stored user
                            // was read back.
                            EventBus.getDefault().post(LoginStateChangedEvent.createLogin());
                            that.finish();
                        } else {
                            that.dismiss();
                            that.finish();
                        }
                    }

                    @Override
                    public void onErrorResponse() {
                        // A failed points request still counts as logged in, because the
                        // credentials were already accepted and saved. The event is posted and the
                        // screen closed.
                        netstatus = false;
                        that.dismiss();
                        EventBus.getDefault().post(LoginStateChangedEvent.createLogin());
                        that.finish();
                    }
                });

            }

            @Override
            public void onErrorResponse() {
                netstatus = false;
                // errtisp holds the server's msg. The dialog closes and netstatus is cleared so
                // the user can retry.
                ToastUtils.showToast(HoCallback.errtisp);
                that.dismiss();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    /**
     * Set at construction. The callbacks in loginprocess reach the activity through it, while
     * setListener uses its own local copy.
     */
    final LoginActivity that = this;

    public static void startActivity(Activity activity) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
