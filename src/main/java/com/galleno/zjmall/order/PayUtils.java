/*
 * Starts Alipay and WeChat payments for an activity. getInstance returns one shared PayUtils,
 * created once under double-checked locking on the volatile field, and swaps in the latest
 * activity on every call. payV2 runs the blocking Alipay PayTask on a new thread and passes its
 * result map to mHandler, which wraps it in a PayResult and calls the listener given to payV2.
 * weChatPay copies the given fields into a PayReq and sends it through an IWXAPI created for the
 * current activity.
 */
package com.galleno.zjmall.order;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.PayResult;
import com.galleno.zjmall.utils.LogUtil;

import java.util.Map;

public class PayUtils {
    private IWXAPI api;
    private AbsActivity mActivity;

    /**
     * Replaced on every payV2 call; the handler reports to whichever listener was set most
     * recently.
     */
    private OnAliPayResultListener mOnAliPayResultListener;

    /**
     * Created with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that first calls getInstance.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler;
    private final int SDK_PAY_FLAG = 1;

    private static volatile PayUtils sPayUtils;

    private PayUtils(AbsActivity absActivity) {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // TextUtils.equals accepts null, so a missing status goes to onPayFailed like
                    // any status other than 9000.
                    case SDK_PAY_FLAG:{
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            mOnAliPayResultListener.onPaySucceed(resultStatus, resultInfo);

                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            mOnAliPayResultListener.onPayFailed(resultStatus, resultInfo);

                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        this.mActivity = absActivity;
    }

    public static PayUtils getInstance(AbsActivity absActivity){
        if (sPayUtils == null){
            synchronized (PayUtils.class){
                if (sPayUtils == null){
                    sPayUtils = new PayUtils(absActivity);
                }
            }
        }
        // Runs on every call, not only the first, so PayTask and IWXAPI use the activity passed
        // most recently.
        sPayUtils.mActivity = absActivity;
        return sPayUtils;
    }

    public void payV2(final String orderInfo,OnAliPayResultListener onAliPayResultListener) {
        this.mOnAliPayResultListener = onAliPayResultListener;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread; the true
        // argument asks the SDK to show its loading view.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            LogUtil.e("msp", result.toString());
            // The result travels through mHandler so the listener is called on the handler's
            // thread instead of the worker thread.
            Message msg = mHandler.obtainMessage();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void weChatPay(String app_id, String partner_id, String prepay_id, String wx_package, String nonce_str, String time_stamp, String w_sign) {
        // A fresh IWXAPI is created on every call, bound to the activity passed most recently to
        // getInstance.
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");

        PayReq payReq = new PayReq();
        payReq.appId = app_id;
        payReq.partnerId = partner_id;
        payReq.prepayId = prepay_id;
        payReq.packageValue = wx_package;
        payReq.nonceStr = nonce_str;
        payReq.timeStamp = time_stamp;
        payReq.sign = w_sign;
        api.sendReq(payReq);
    }


    /**
     * 支付宝支付结果监听回调
     */
    public interface OnAliPayResultListener {
        /**
         * Both methods receive the status code and the result string taken from the PayResult.
         */
        void onPaySucceed(String resultStatus,String result);
        void onPayFailed(String resultStatus,String result);
    }
}
