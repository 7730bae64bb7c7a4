/*
 * Runs the registration screen: it loads the agreement text at startup, requests an SMS code for
 * the entered phone, then checks the form, creates the account and logs in straight away with the
 * same phone and password. The steps are chained. The SMS callback stores codeId, which
 * getRegistaccount requires before posting. A successful registration stores the returned user
 * under "userInfo" in Hawk and then calls loginprocess. A successful login closes LoginActivity
 * and this screen. initData reads registerHodel, so it needs initView to have run first.
 */
package com.galleno.zjmall.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.ProblemModel;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.model.VerificationModel;
import com.galleno.zjmall.utils.ActivityManager;
import com.galleno.zjmall.utils.CountDownTimerUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.PhoneUtils;
import com.galleno.zjmall.utils.ToastUtils;

import java.util.List;

public class RegisterActivity extends AbsActivity   {

    /**
     * Holds every looked-up view of the form; created in initView, and all later methods reach the
     * inputs and buttons through it.
     */
    private RegisterHodel registerHodel;
    private CheckBox eyes_iamge,selectCb;
    /**
     * Built in initData on the get-code view, started only when an SMS request succeeds, and
     * cancelled in onDestroy.
     */
    private CountDownTimerUtil countDownTimerUtil = null;
    /**
     * Body and title handed to WebViewActivity when the agreement text is tapped; both stay empty
     * strings until getbaseData succeeds.
     */
    String basicsContent="",basicsTitle="";
    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,RegisterActivity.class));
    }
    //查询协议
    private void getbaseData() {
        String url = "http://www.mall.example/app/content/find-infra-basics-set.htm";
        HttpParams params = new HttpParams();
        params.put("basicsStatus", 1);
        // Posts basicsStatus=1; nothing is done on error, so the agreement fields keep their
        // current values.
        OkgoNet.getInstance().post(url, params, new HoCallback<ProblemModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<ProblemModel> baseResponse) {
                List<ProblemModel.DataBean> infraBasicsSet = baseResponse.data.data;
                // Only the first entry of the returned list is used, and only if
                // ObjectUtils.checkList accepts the list.
                if (ObjectUtils.checkList(infraBasicsSet)) {
                    basicsContent=infraBasicsSet.get(0).getBasicsContent();
                    basicsTitle=infraBasicsSet.get(0).getBasicsTitle();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    @Override
    public void initView() {
        // The request is started before the views are bound; its callback writes only the two
        // string fields, so this order is fine.
        getbaseData();
        registerHodel = new RegisterHodel(this);
        setText((TextView) findViewById(R.id.title_tv), "注册");
        eyes_iamge = (CheckBox)findViewById(R.id.eyes_iamge);
        selectCb = (CheckBox)findViewById(R.id.selectCb);
        // Builds two coloured font spans, grey lead-in text and the red agreement title;
        // Html.fromHtml turns the tags into styled text.
        String htmlText = String.format("<font color='#999999'>%s</font><font color='#D82228'>%s</font> ",
                "点击注册即表示同意","《注册协议》");
        registerHodel.mAgreementTv.setText(Html.fromHtml(htmlText));
        registerHodel.mAgreementTv.setOnClickListener(v->{
            WebViewActivity.startActivity(this,basicsContent,basicsTitle);
        });
    }


    @Override
    public void initData() {
        // 60000 ms total with 1000 ms ticks, a 60-second countdown tied to the get-code view; it
        // relies on registerHodel from initView.
        countDownTimerUtil = new CountDownTimerUtil(registerHodel.mGetcodeTv, 60000, 1000);

    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        registerHodel.mGetcodeTv.setOnClickListener(v -> getVerificationCode());
        registerHodel.mRegisterTv.setOnClickListener(v -> getRegistaccount());
        // Switches the password field between plain and hidden input; after each type change the
        // cursor is moved to the end by selecting at the text length.
        eyes_iamge.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)-> {
                if(isChecked){
                    //显示密码明文
                    registerHodel.mInputPwTv.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    registerHodel.mInputPwTv.setSelection(registerHodel.mInputPwTv.getText().toString().length());
                }else{
                    // The hidden state combines TYPE_CLASS_TEXT with the password variation, while
                    // the visible branch sets only the variation flag.
                    registerHodel.mInputPwTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registerHodel.mInputPwTv.setSelection(registerHodel.mInputPwTv.getText().toString().length());
                }
            });
    }
    /**
     * -1 means no code id yet; set from the SMS response, and getRegistaccount stops with a toast
     * while it is negative. Each later successful request overwrites it.
     */
    private int codeId=-1;
    //获取验证码
    public void getVerificationCode() {
        String phone = registerHodel.mInputphoneEt.getText().toString();
        boolean mobileNO = PhoneUtils.isMobileNO(phone);
        // An invalid phone stops here with a toast, before any request or countdown.
        if (mobileNO == false) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        String url = "http://www.mall.example/common/user/sms-code.htm";
        HttpParams params = new HttpParams();
        params.put("phone", registerHodel.mInputphoneEt.getText().toString());
        params.put("register", true);
        params.put("type", 2);
        OkgoNet.getInstance().post(url, params, new HoCallback<VerificationModel>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<VerificationModel> baseResponse) {
                 // Keeps the server's id for this code so registration can send it with the typed
                 // code; the countdown starts only on this path.
                 codeId = baseResponse.data.data;
                ToastUtils.showToast("已发送,注意查收");
                countDownTimerUtil.start();
            }

            @Override
            public void onErrorResponse() {
                // Shows the error text held by HoCallback's errtisp.
                ToastUtils.showToast(errtisp);
            }
        });
    }

    //注册
    public void getRegistaccount() {
        String phone = registerHodel.mInputphoneEt.getText().toString();
        String code = registerHodel.mInputCodeTv.getText().toString();
        String p = registerHodel.mInputPwTv.getText().toString();
        boolean mobileNO = PhoneUtils.isMobileNO(phone);
        // The checks run in order and each returns on failure, so only the first problem is
        // reported.
        if (mobileNO==false) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // Accepts any code of 4 or more characters; for example "12" fails and "12345" passes.
        if (code.isEmpty()||code.length()<4) {
            ToastUtils.showToast("请输入4位数验证码");
            return;
        }
        if(codeId<0){
            ToastUtils.showToast("获取短信验证码id失败，请联系客服");
            return;
        }
        // Password length must be 6 to 10 inclusive; 5 or 11 characters are rejected.
        if (p.length()>10||p.length()<6) {
            ToastUtils.showToast("请输入6-10位数密码");
            return;
        }
        if(!selectCb.isChecked()){
            ToastUtils.showToast("请勾选注册协议");
            return;
        }
        String url = "http://www.mall.example/app/common/insert-user.htm";
        HttpParams params = new HttpParams();
        params.put("phoneMobile", phone);
        params.put("passwordA", p);
        params.put("mobileCode", code);
        params.put("codeId", codeId);
        params.put("ifApp", true);
        // The invite code is sent only when ObjectUtils.checkStr accepts it; otherwise the
        // parameter is left out.
        String invitecode = registerHodel.mInputInvitecodeTv.getText().toString();
        if(ObjectUtils.checkStr(invitecode)){
            params.put("invitationCode", invitecode);
        }
        OkgoNet.getInstance().post(url, params, new HoCallback<UserModel>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown here stays open on success; it is dismissed on error or by
                // loginprocess's callbacks.
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<UserModel> baseResponse) {
                // Stores the returned user before logging in, so it is saved even if the login
                // that follows fails.
                Hawk.put("userInfo",baseResponse.data.data);
                loginprocess();
            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast(errtisp);
                dismiss();
            }

        });

    }

    //自动登录
    public void loginprocess() {
        // Reads the phone and password again from the fields rather than reusing the values
        // checked in getRegistaccount.
        String username = registerHodel.mInputphoneEt.getText().toString();
        String password = registerHodel.mInputPwTv.getText().toString();
        String url = "http://www.mall.example/app/login-process";
        HttpParams params = new HttpParams();
        params.put("j_username", username);
        params.put("j_password", password);
        OkgoNet.getInstance().post(url, params, new HoCallback<UserModel>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<UserModel> baseResponse) {
                dismiss();
                // Closes the login screen kept by ActivityManager, calls douserintegral(1), then
                // closes this screen.
                ActivityManager.getAcitivityManager().finishActivity(LoginActivity.class);
                OkgoNet.getInstance().douserintegral(1);
                finish();
            }

            @Override
            public void onErrorResponse() {
                // The account already exists at this point; the screen only dismisses the progress
                // and shows the error, staying open.
                dismiss();
                ToastUtils.showToast(HoCallback.errtisp);
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void onDestroy() {
        // countDownTimerUtil is assigned only in initData, so it can still be null here.
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
        }
        super.onDestroy();
    }


}
