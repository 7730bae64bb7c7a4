/*
 * Password-reset screen: the user enters a phone number, asks for an SMS code, then submits that
 * code with a new password. getVerificationCode checks the number and posts it. On success it
 * keeps the returned code id in codeId and starts a countdown on the get-code button.
 * getRegistaccount validates all three inputs and posts them together with codeId. Server failures
 * show the message HoCallback saved in errtisp, and a checkbox toggles whether the password is
 * visible.
 */
package com.galleno.zjmall.login;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.VerificationModel;
import com.galleno.zjmall.utils.CountDownTimerUtil;
import com.galleno.zjmall.utils.PhoneUtils;
import com.galleno.zjmall.utils.ToastUtils;

public class ForgetPwActivity extends AbsActivity {



    public EditText mInputCodeTv;
    //倒计时器
    private CountDownTimerUtil countDownTimerUtil = null;


    /**
     * Stays -1 until a code request succeeds, so a reset submitted before then sends -1.
     */
    private int codeId = -1;





    public EditText mInputphoneEt;


    public TextView mGetcodeTv;


    public RelativeLayout mCodeRl;





    public EditText mInputPwTv;


    public TextView mTispPwTv;


    public RelativeLayout mPwRl;










    private CheckBox eyes_iamge;

    public TextView mTispPhone;

    public RelativeLayout mTispPhoneRl;


    public TextView mTispCodeTv;









    private CheckBox selectCb;




    @Override
    public int getLayoutId() {
        return R.layout.forgetpw_activity;
    }

    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "忘记密码");
        mTispPhone = (TextView) findViewById(R.id.tisp_phone);
        mInputPwTv = (EditText) findViewById(R.id.input_pw_tv);
        mPwRl = (RelativeLayout) findViewById(R.id.pw_rl);
        mTispPwTv = (TextView) findViewById(R.id.tisp_pw_tv);
        mGetcodeTv = (TextView) findViewById(R.id.getcode_tv);
        mTispPhoneRl = (RelativeLayout) findViewById(R.id.tisp_phone_rl);
        mInputCodeTv = (EditText) findViewById(R.id.input_code_tv);
        mTispCodeTv = (TextView) findViewById(R.id.tisp_code_tv);
        mInputphoneEt = (EditText) findViewById(R.id.inputphone_et);

        eyes_iamge = (CheckBox) findViewById(R.id.eyes_iamge);
        mCodeRl = (RelativeLayout) findViewById(R.id.code_rl);


    }

    @Override
    public void initData() {
        // 60000 ms in total with 1000 ms ticks, shown on mGetcodeTv.
        countDownTimerUtil = new CountDownTimerUtil(mGetcodeTv, 60000, 1000);

    }

    @Override
    public void setListener() {
        // These lambdas capture this local copy; the other methods use the that field.
        final ForgetPwActivity that = this;
        findViewById(R.id.left_arr_rl).setOnClickListener((e) -> {
            that.finish();
        });

        // 点击"获取验证码"的监听
        mGetcodeTv.setOnClickListener(v -> that.getVerificationCode());
        // 提交重置密码的监听
        findViewById(R.id.sub_tvvvvv).setOnClickListener(v -> that.getRegistaccount());


        eyes_iamge.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //显示为普通文本类型，文本可见：
                that.mInputPwTv.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Moves the cursor back to the end of the text after the input type changes.
                that.mInputPwTv.setSelection(that.mInputPwTv.getText().toString().length());
            } else {
                //显示为密码类型，文本不可见：
                that.mInputPwTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                that.mInputPwTv.setSelection(that.mInputPwTv.getText().toString().length());
            }
        });
    }

    //获取验证码
    public void getVerificationCode() {
        //手机号码判断
        String phone = mInputphoneEt.getText().toString();
        // An invalid number stops here with a toast, and no request is sent.
        if (!PhoneUtils.isMobileNO(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }


        HttpParams httpParams = new HttpParams();
        // The phone is read from the field again; register false and type 2 are sent as fixed
        // values.
        httpParams.put("phone", mInputphoneEt.getText().toString());
        httpParams.put("register", false);
        httpParams.put("type", 2);
        OkgoNet.getInstance().post("https://www.shop-api.example/common/user/sms-code.htm", httpParams, new HoCallback<VerificationModel>() {


            @Override
            public void onStart() {
                super.onStart();
                // The countdown starts once the code has been sent, in handleSuccess.
            }

            @Override
            public void handleSuccess(String result, HoBaseResponse<VerificationModel> hoBaseResponse) {
                VerificationModel verificationModel = hoBaseResponse.data;
                // verificationModel.data is kept as the code id that the reset request must send.
                codeId = verificationModel.data;
                countDownTimerUtil.start();
                ToastUtils.showToast("已发送,注意查收");
            }

            @Override
            public void onErrorResponse() {
                // errtisp holds the server's msg, which was set just before this call.
                ToastUtils.showToast(HoCallback.errtisp);
            }
        });

    }


    //重置密码
    public void getRegistaccount() {
        //手机号码判断
        String phone = mInputphoneEt.getText().toString();
        String verify_code = mInputCodeTv.getText().toString();
        String pw = mInputPwTv.getText().toString();
        if (!PhoneUtils.isMobileNO(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // Only a minimum of four characters is checked: "123" is rejected and "12345" passes.
        if (verify_code.isEmpty() || verify_code.length() < 4) {
            ToastUtils.showToast("请输入4位数验证码");
            return;
        }
        // The length must be 6 to 10: "abc12" (5 characters) is rejected and a 10-character
        // password is accepted.
        if (pw.length() > 10 || pw.length() < 6) {
            ToastUtils.showToast("请输入6-10位数密码");
            return;
        }


        HttpParams httpParams = new HttpParams();
        httpParams.put("phoneMobile", phone);
        httpParams.put("password", pw);
        httpParams.put("verifyCode", verify_code);
        httpParams.put("codeId", codeId);
        OkgoNet.getInstance().post("https://www.shop-api.example/app/common/reset-password.htm", httpParams, new HoCallback<Object>() {

            @Override
            public void onStart() {
                super.onStart();
                // that is the field declared below, already set when the activity was built, so
                // the dialog shown here is dismissed on either outcome.
                that.show();
            }

            @Override
            public void handleSuccess(String result, HoBaseResponse<Object> hoBaseResponse) {
                that.dismiss();

                ToastUtils.showToast("修改密码成功");
                // Success closes this screen and returns to whichever screen opened it.
                that.finish();
            }

            @Override
            public void onErrorResponse() {
                // On failure the dialog is closed and the server's message is shown.
                that.dismiss();
                ToastUtils.showToast(HoCallback.errtisp);
            }
        });

    }

    /**
     * Initialized with the instance, so the anonymous callbacks in getRegistaccount can reach the
     * activity by this name.
     */
    private final ForgetPwActivity that = this;


    public static void startActivity(Activity activity) {
        // Static launcher that passes no extras.
        final Intent intent = new Intent(activity, ForgetPwActivity.class);
        activity.startActivity(intent);
    }
}
