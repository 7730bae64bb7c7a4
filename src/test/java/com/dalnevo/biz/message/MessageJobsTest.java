package com.dalnevo.biz.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevo.biz.message.imet.C2CChatPanel3;
import com.dalnevo.biz.message.ui.LoginActivity;
import com.dalnevo.biz.message.ui.MsgChatActivity;
import com.dalnevo.biz.message.ui.chat.ChatFragment;
import com.dalnevo.biz.message.ui.comment.CommonActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.model.UserModel;
import com.google.gson.JsonObject;
import com.obrivik.component.constract.event.LoginStateChangedEvent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.common.widget.photoview.PhotoViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import standin.server.BackendServer;
import standin.server.MessageApi;
import standin.server.ImService;
import standin.server.Store;

/** Jobs of the message module (message-module/J1..J9), run through the app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /** Owner 88 serves shop 1 (IM shop_1), whose agent kf_1_a is online. */
    static final String SHOP = "广州优品文具旗舰店";

    Store.User user;
    String userIm;

    @Before
    public void setUp() {
        user = signIn();
        userIm = MessageApi.imAccount(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        logoutIm();
    }

    /** A new mall user, logged in as the mall stores it (Hawk "userInfo" with the chat token). */
    static Store.User signIn() {
        UserModel.UserInfo info = Backend.newLoggedInUser();
        return BackendServer.store().userByPhone(info.phoneMobile);
    }

    /** The module started as the app starts it, with the user logged in to IM. */
    void startModule() {
        MessageModuleInitializer.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void j1_moduleStartLogsTheUserInToIm() {
        startModule();
    }

    @Test
    public void j2_mallLogoutAndLoginFollowedByIm() {
        startModule();
        EventBus.getDefault().post(LoginStateChangedEvent.createLogout());
        until(() -> TIMManager.getInstance().getLoginUser().isEmpty());
        EventBus.getDefault().post(LoginStateChangedEvent.createLogin());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void j3_conversationListShowsShopsLastMessageAndOpensChat() {
        startModule();
        openChat("88");
        until(() -> ImService.openConsultation(user, 88) != null);
        ImService.get().agentSays(user, 88, "欢迎光临");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rvShopServiceConversations);
        until(() -> rowText(rv, R.id.tvLastMassage).equals("欢迎光临"));
        assertEquals(SHOP, rowText(rv, R.id.tvShopName));
        ImService.get().agentSays(user, 88, "还在吗");
        until(() -> rowText(rv, R.id.tvLastMassage).equals("还在吗"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MsgChatActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("conversationJson").contains("shop_1"));
    }

    @Test
    public void j4_goodsPageServiceButtonOpensChatWithTheShopsAgent() {
        startModule();
        C2CChatPanel3 panel = openChat("88");
        assertEquals(SHOP, panel.getTitleBar().getCenterTitle());
        until(() -> sendButton(panel).isEnabled() && "发送".contentEquals(sendButton(panel).getText()));
        assertEquals("kf_1_a", ImService.openConsultation(user, 88).get("userIM").getAsString());
    }

    @Test
    public void j5_sentTextReachesTheAgentAndSensitiveWordIsReported() {
        startModule();
        C2CChatPanel3 panel = openChat("88");
        until(() -> "发送".contentEquals(sendButton(panel).getText()) && sendButton(panel).isEnabled());
        send(panel, "这是垃圾吗");
        until(() -> {
            List<ImService.Msg> conv = ImService.get().conversation(userIm, "kf_1_a");
            return !conv.isEmpty() && conv.get(conv.size() - 1).content().equals("这是垃圾吗");
        });
        until(() -> reported(userIm, "垃圾"));
        ImService.get().agentSays(user, 88, "请勿说骗子");
        until(() -> Ui.texts(panel).contains("请勿说***"));
    }

    @Test
    public void j6_ratingPromptOpensRatingAndServerKeepsTheScore() {
        startModule();
        C2CChatPanel3 panel = openChat("88");
        until(() -> ImService.openConsultation(user, 88) != null);
        JsonObject consult = ImService.openConsultation(user, 88);
        ImService.get().agentEnds(user, 88);
        TextView rate = waitFor(() -> findComment(panel));
        rate.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        ViewGroup stars = (ViewGroup) ((ViewGroup) page.findViewById(R.id.stars_view)).getChildAt(0);
        stars.getChildAt(3).performClick();
        ((EditText) page.findViewById(R.id.et_comment_input)).setText("回复很快");
        page.findViewById(R.id.btn_commit).performClick();
        until(page::isFinishing);
        assertEquals(4, consult.get("accessScroe").getAsInt());
        assertEquals("回复很快", consult.get("accessRemark").getAsString());
    }

    @Test
    public void j7_moduleLoginScreenLogsInToIm() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.etAccount)).setText(user.phoneMobile);
        ((EditText) page.findViewById(R.id.etPassword)).setText("wrong");
        page.findViewById(R.id.btnLogin).performClick();
        Ui.waitForToast("账号或密码错误");
        logoutIm();
        ((EditText) page.findViewById(R.id.etPassword)).setText("123456");
        page.findViewById(R.id.btnLogin).performClick();
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void j8_messagePageHostsTheListAndAsksForPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        Fragment f = c.get().getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(f instanceof com.dalnevo.biz.message.ui.ShopServiceMessagesFragment);
        assertEquals(111, shadowOf(c.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void j9_fullScreenImageShowsThePicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("image_data", "http://images.shop.example/shop/88.png").putExtra("self_message", false);
        PhotoViewActivity page = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ImageView photo = page.getPhotoView();
        until(() -> photo.getDrawable() != null);
        photo.performClick();
        assertTrue(page.isFinishing());
    }

    C2CChatPanel3 openChat(String owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class);
        ActivityController<MsgChatActivity> c = Robolectric.buildActivity(MsgChatActivity.class,
                intent.putExtra("shopId", owner)).setup();
        return waitFor(() -> {
            Fragment f = c.get().getSupportFragmentManager().findFragmentById(R.id.empty_view);
            return f instanceof ChatFragment && f.getView() != null ? (C2CChatPanel3) f.getView().findViewById(R.id.chat_panel) : null;
        });
    }

    static TextView sendButton(View panel) {
        return panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_send_btn);
    }

    static void send(View panel, String text) {
        ((EditText) panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_message_input)).setText(text);
        sendButton(panel).performClick();
    }

    static boolean reported(String senderIm, String word) {
        synchronized (MessageApi.class) {
            return MessageApi.SENSITIVE_REPORTS.stream().anyMatch(r -> r.get("senderIm").getAsString().equals(senderIm)
                    && r.get("entry").getAsString().equals(word));
        }
    }

    private static TextView findComment(View panel) {
        RecyclerView list = panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_comment);
            if (t != null && t.getVisibility() == View.VISIBLE && "评价".contentEquals(t.getText())) return t;
        }
        return null;
    }

    private static String rowText(RecyclerView rv, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    static void logoutIm() {
        final boolean[] done = {false};
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                done[0] = true;
            }
        });
        until(() -> done[0]);
    }

    static void until(Callable<Boolean> cond) {
        waitFor(() -> cond.call() ? Boolean.TRUE : null);
    }

    static <T> T waitFor(Callable<T> value) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                T v = value.call();
                if (v != null) return v;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
