/*
 * Bottom sheet that shares a web page through the WeChat open SDK. The constructor builds the
 * whole layout in code: two equal-width text items on a white row. A click on either item sends
 * one share request and then dismisses the dialog. Title and url are read only when an item is
 * tapped, so setTitle and setUrl must be called before the dialog is used. Both share methods go
 * through share and differ only in the scene they pass.
 */
package com.galleno.zjmall.view.nicedialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page (url and title) to WeChat: a bottom sheet with 微信好友 (a chat) and 朋友圈
 * (moments).
 */
public class ShareDialog extends Dialog {

    private final Activity activity;
    private String title;
    private String url;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 16 dp in pixels, e.g. 32 px at density 2, used as the padding on every side of
        // both items.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        TextView session = new TextView(activity);
        session.setText("微信好友");
        // The request is sent before the dialog closes, using the title and url held at the moment
        // of the tap.
        session.setOnClickListener(v -> {
            ll_wechat_share();
            dismiss();
        });
        TextView timeline = new TextView(activity);
        timeline.setText("朋友圈");
        timeline.setOnClickListener(v -> {
            sharell_timeline_share();
            dismiss();
        });
        for (TextView item : new TextView[]{session, timeline}) {
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#202020"));
            item.setPadding(pad, pad, pad, pad);
            // A width of 0 with weight 1 splits the row's width equally between the two items.
            root.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
        Window window = getWindow();
        // The window is adjusted only when it exists: transparent background, full width, content
        // height and pinned to the bottom of the screen.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void ll_wechat_share() {
        share(SendMessageToWX.Req.WXSceneSession);
    }

    public void sharell_timeline_share() {
        share(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds keeps the transaction string different from one request
        // to the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // A new API object is created for every share, with the app id string passed as it stands.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
}
