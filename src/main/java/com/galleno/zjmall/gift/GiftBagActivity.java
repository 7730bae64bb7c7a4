/*
 * Runs the invite screen. initData posts to giforactivity with activityType "1" and keeps the
 * returned invitation code and rule URL in fields, showing the code on screen. The rules button
 * opens the stored rule in a web view, or sends the same request again and opens the rule when it
 * arrives. The two share images send the invite link, which ends with the code, through one
 * ShareDialog, and do nothing until a code is loaded. setListener uses the views that initView
 * looks up, so initView has to run first.
 */
package com.galleno.zjmall.gift;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.API;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.GitModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.nicedialog.ShareDialog;

public class GiftBagActivity extends AbsActivity {

    private ImageView friend_iamge, wecaht_iamge;

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,GiftBagActivity.class));
    }

    TextView invitationCode_tv;
    /**
     * Both fields are null until a giforactivity response arrives, and they are filled only from
     * that response.
     */
    String activityRule;
    String invitationCode;
    private TextView rightTv;
    ShareDialog dialog;

    @Override
    public void initView() {
        setText((TextView) this.findViewById(R.id.title_tv), "邀请有礼");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        rightTv = findViewById(R.id.sub_tv);
        rightTv.setText("活动规则");
        rightTv.setVisibility(View.VISIBLE);
        invitationCode_tv = findViewById(R.id.invitationCode_tv);
        friend_iamge = findViewById(R.id.friend_iamge);
        wecaht_iamge = findViewById(R.id.wecaht_iamge);
        // A single dialog is made here and shared by both share images; each tap sets its URL and
        // title again before sharing.
        dialog = new ShareDialog(this);
    }

    @Override
    public void setListener() {
        rightTv.setOnClickListener(v -> {
            // If initData's request has not finished or has failed, activityRule is still empty,
            // so this tap makes the request itself.
            if (ObjectUtils.checkStr(activityRule)){
                WebViewActivity.startActivity(this,activityRule,"活动规则");
            }else{
                HttpParams params = new HttpParams();
                // The empty boolean array gives OkGo's put no replace flag, so the default
                // behavior applies.
                params.put("activityType", "1", new boolean[0]);
                OkgoNet.getInstance().post(API.giforactivity, params, new HoCallback<GitModel>() {


                    @Override
                    public void handleSuccess(String callback, HoBaseResponse<GitModel> response) {
                        // The response has two layers: HoBaseResponse.data holds the GitModel,
                        // whose own data holds the bean with the code and the rule.
                        GitModel.GitBean bean = response.data.data;
                        invitationCode = bean.invitationCode;
                        invitationCode_tv.setText(invitationCode);
                        activityRule = bean.activityRule;
                        // This branch differs from initData only here: it opens the rule page once
                        // the response arrives.
                        WebViewActivity.startActivity(GiftBagActivity.this,activityRule,"活动规则");
                    }


                    @Override
                    public void onErrorResponse() {

                    }
                });
            }

        });
        friend_iamge.setOnClickListener(v -> {
            if (ObjectUtils.checkStr(invitationCode)){
                // The invite link is a fixed page address followed by the code, for example
                // ".../invite/" plus "AB12".
                dialog.setUrl("http://invite.example/index.html#/invite/" + invitationCode);
                dialog.setTitle("邀请好友安装注册，即可获得优惠红包");
                dialog.ll_wechat_share();
            }
        });
        // Same link and title as the other share image; only the dialog method called is
        // different.
        wecaht_iamge.setOnClickListener(v -> {
            if (ObjectUtils.checkStr(invitationCode)){
                dialog.setUrl("http://invite.example/index.html#/invite/" + invitationCode);
                dialog.setTitle("邀请好友安装注册，即可获得优惠红包");
                dialog.sharell_timeline_share();
            }
        });
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("activityType", "1", new boolean[0]);
        OkgoNet.getInstance().post(API.giforactivity, params, new HoCallback<GitModel>() {


            @Override
            public void handleSuccess(String callback, HoBaseResponse<GitModel> response) {
                GitModel.GitBean bean = response.data.data;
                // The same fields are filled here as in the rules-button request, so whichever
                // response arrives last wins.
                invitationCode = bean.invitationCode;
                invitationCode_tv.setText(invitationCode);
                activityRule = bean.activityRule;
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.giftbag_activity;
    }
}
