package com.dalnevo.biz.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalnevo.biz.message.imet.C2CChatPanel3;
import com.dalnevo.biz.message.ui.MsgChatActivity;
import com.dalnevo.biz.message.ui.chat.ChatFragment;
import com.galleno.zjmall.model.UserModel;
import com.obrivik.component.constract.event.LoginStateChangedEvent;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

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
import standin.server.CustomerService;
import standin.server.ImService;
import standin.server.Store;

/** Jobs of the message module (message-module/J1..J9), run through the app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private static int phones = 0;
    private Store.User user;
    private String userIm;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        user = CustomerService.signedInUser("1390000" + String.format("%04d", ++phones + (int) (System.nanoTime() % 5000)), "pw123456");
        userIm = CustomerService.imOf(user);
        UserModel.UserInfo info = new UserModel.UserInfo();
        info.kfToken = user.kfToken;
        Hawk.put("userInfo", info);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        logoutIm();
    }

    @Test
    public void j1_moduleStartLogsTheUserInToIm() {
        MessageModuleInitializer.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void j2_mallLogoutAndLoginFollowedByIm() {
        MessageModuleInitializer.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
        EventBus.getDefault().post(LoginStateChangedEvent.createLogout());
        until(() -> TIMManager.getInstance().getLoginUser().isEmpty());
        EventBus.getDefault().post(LoginStateChangedEvent.createLogin());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void j5_sentTextReachesTheAgentAndSensitiveWordIsReported() {
        MessageModuleInitializer.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
        ActivityController<MsgChatActivity> c = Robolectric.buildActivity(MsgChatActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("shopId", "88")).setup();
        C2CChatPanel3 panel = waitFor(() -> {
            Fragment f = c.get().getSupportFragmentManager().findFragmentById(com.dalnevo.biz.message.R.id.empty_view);
            return f instanceof ChatFragment && f.getView() != null ? (C2CChatPanel3) f.getView().findViewById(R.id.chat_panel) : null;
        });
        android.widget.EditText editor = panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_message_input);
        View send = panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_send_btn);
        until(() -> send.isEnabled() && "发送".contentEquals(((TextView) send).getText()));
        editor.setText("这是 badword 吗");
        send.performClick();
        until(() -> {
            List<ImService.Msg> conv = ImService.get().conversation(userIm, "kf_88_1");
            return !conv.isEmpty() && conv.get(conv.size() - 1).content().equals("这是 badword 吗");
        });
        until(() -> CustomerService.get().reports.stream().anyMatch(r -> r.senderIm.equals(userIm) && r.entry.equals("badword")));
    }

    private void logoutIm() {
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
