/*
 * Checks the chat rules by opening the chat for a shop id, then reading the panel's texts and send
 * button and what the backend recorded, such as left words, unread counts and seeded lists. setUp
 * signs in a user, grants permissions, initializes the message module and waits until the IM SDK's
 * login user equals that user's IM account, so each chat opens already logged in. Each user a test
 * signs in is added to users. tearDown closes pages, logs out of IM and ends every listed user's
 * consultation, so agent load from one test does not carry into the next.
 */
package com.dalnevo.biz.message;

import static com.dalnevo.biz.message.MessageJobsTest.openChatFor;
import static com.dalnevo.biz.message.MessageJobsTest.sendButton;
import static com.dalnevo.biz.message.MessageJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnevo.biz.message.imet.C2CChatPanel3;
import com.dalnevo.biz.message.model.ConvResp;
import com.dalnevo.biz.message.model.MessageInfo2;
import com.dalnevo.biz.message.ui.MsgChatActivity;
import com.dalnevo.biz.message.ui.chat.C2CChatPresenter3;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.server.BackendServer;
import standin.server.ImService;
import standin.server.MessageApi;
import standin.server.Store;

/** Rules the chat jobs rest on: which agent serves, what the user can do without one, where history comes from. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    /**
     * Holds the main user and any extra users signed in to fill the queue; tearDown ends a
     * consultation for each entry.
     */
    private final List<Store.User> users = new ArrayList<>();
    private Store.User user;

    @Before
    public void setUp() {
        user = MessageJobsTest.signIn();
        users.add(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        MessageModuleInitializer.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        until(() -> MessageApi.imAccount(user).equals(com.tencent.imsdk.TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() {
        MessageJobsTest.closePages();
        MessageJobsTest.logoutIm();
        // Consultations end for every listed user, so the three users who fill shop 88's agents in
        // the queue test release them before later tests ask shop 88.
        for (Store.User u : users) MessageJobsTest.endConsultation(u);
        Ui.settle();
    }

    @Test
    public void withNoAgentOnlineTheTextIsLeftAsAWord() {
        // Shop 89 has no agent online: the panel must show the offline notice and relabel the send
        // button "留言", and the sent text must then appear in LEAVE_WORDS for this user with owner
        // 89.
        C2CChatPanel3 panel = openChatFor("89").panel;
        until(() -> Ui.texts(panel).contains("客服不在线，请留言") && "留言".contentEquals(sendButton(panel).getText()));
        MessageJobsTest.send(panel, "请尽快发货");
        until(() -> leftWord(user, 89, "请尽快发货"));
    }

    @Test
    public void maintenanceAndUnknownShops() {
        C2CChatPanel3 panel = openChatFor("90").panel;
        until(() -> Ui.texts(panel).contains("客服系统正在维护升级,请留言"));
        // Under maintenance the button stays enabled, unlike the queue case, where it is disabled.
        assertTrue(sendButton(panel).isEnabled());
        // Shop 999 has no agent: the page shows a toast and finishes instead of staying open.
        ActivityController<MsgChatActivity> unknown = MessageJobsTest.startChat("999");
        Ui.waitForToast("店铺客服不存在");
        assertTrue(unknown.get().isFinishing());
    }

    @Test
    public void whenEveryOnlineAgentIsFullTheUserWaitsInTheQueue() {
        // Three other users ask shop 88 first, and each must get "1"; after that every online
        // agent is full, so the main user lands in the queue.
        for (int i = 0; i < 3; i++) {
            Store.User other = MessageJobsTest.signIn();
            users.add(other);
            assertEquals("1", MessageJobsTest.ask(other, 88));
        }
        // The main user's kfToken is put under the Hawk key "userInfo" before the chat opens, so
        // it is already stored when the page starts.
        com.galleno.zjmall.model.UserModel.UserInfo info = new com.galleno.zjmall.model.UserModel.UserInfo();
        info.kfToken = user.kfToken;
        com.orhanobut.hawk.Hawk.put("userInfo", info);
        C2CChatPanel3 panel = openChatFor("88").panel;
        until(() -> Ui.texts(panel).contains("进入咨询队列中，请稍等..."));
        assertFalse(sendButton(panel).isEnabled());
    }

    @Test
    public void blacklistedUserIsToldAndThePageCloses() {
        JsonArray blacklist = BackendServer.store().seed("message").getAsJsonArray("blacklist");
        // The seeded array is changed in place under the store's lock, the same lock the test
        // takes again when removing the entry.
        synchronized (BackendServer.store()) {
            blacklist.add(user.phoneMobile);
        }
        try {
            MessageJobsTest.Chat chat = openChatFor("88");
            Ui.waitForToast("您已被列入咨询黑名单，请联系平台查询详情");
            // Advances the main looper by 600 ms after the toast, so a delayed finish has run
            // before isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(chat.activity.get().isFinishing());
        } finally {
            synchronized (BackendServer.store()) {
                // Removes the last element, the phone added above, even when an assertion fails;
                // this restores the seed only if nothing else was appended in between.
                blacklist.remove(blacklist.size() - 1);
            }
        }
    }

    @Test
    public void consultationOlderThanSixDaysIsReadFromTheServerWithTheAgentOnTheOtherSide() {
        assertEquals("1", MessageJobsTest.ask(user, 88));
        ImService.get().sendText(MessageApi.imAccount(user), "kf_1_a", "旧的提问");
        ImService.get().agentSays(user, 88, "旧的回复");
        synchronized (BackendServer.store()) {
            JsonObject r = ImService.openConsultation(user, 88);
            // Moving start and end to 10 and 9 days ago puts the consultation beyond six days, so
            // its history must come from the server rather than from the IM history of the current
            // agent.
            r.addProperty("startTime", daysAgo(10));
            r.addProperty("endTime", daysAgo(9));
        }
        C2CChatPanel3 panel = openChatFor("88").panel;
        until(() -> sendButton(panel).isEnabled() && "发送".contentEquals(sendButton(panel).getText()));
        // the first load (IM history of the agent now serving) has read the agent's message
        until(() -> ImService.get().unread(MessageApi.imAccount(user), "kf_1_a") == 0);
        MessageInfo2 reply = MessageJobsTest.waitFor(() -> {
            // Each try loads one more page of older messages and returns the row once it shows;
            // waitFor's result is that MessageInfo2.
            panel.loadMessages(); // pulled down at the top: older messages
            return row(panel, "旧的回复");
        });
        assertFalse(reply.isSelf());
        assertTrue(row(panel, "旧的提问").isSelf());
    }

    @Test
    public void onlyTheNewestServiceRecordCanBeOnlineAndLoadsFirst() {
        C2CChatPresenter3 presenter = new C2CChatPresenter3(null, null, null, null);
        presenter.setShopId("0", "shop_none");
        // Records end 19 days ago, are open since yesterday with a null end, and began 8 days ago
        // with an empty end. Only kf_new must be chosen first and marked online, with its end read
        // as Long.MAX_VALUE.
        presenter.initConversationHistory(Arrays.asList(kf(1, "kf_old", daysAgo(20), daysAgo(19)),
                kf(2, "kf_new", daysAgo(1), null), kf(3, "kf_mid", daysAgo(8), "")));
        assertEquals("kf_new", presenter.mNextLoadTimeQuantum.getUserIM());
        assertTrue(presenter.mNextLoadTimeQuantum.isOnline());
        assertEquals(Long.MAX_VALUE, presenter.mNextLoadTimeQuantum.getEndTime());
    }

    private static ConvResp.ListBean.KfListBean kf(int id, String im, String start, String end) {
        ConvResp.ListBean.KfListBean b = new ConvResp.ListBean.KfListBean();
        b.setId(id);
        b.setUserIM(im);
        b.setStartTime(start);
        b.setEndTime(end);
        return b;
    }

    /**
     * Scans from index 1, skipping item 0, and returns the first MessageInfo2 whose content equals
     * text, or null when none matches yet.
     */
    private static MessageInfo2 row(C2CChatPanel3 panel, String text) {
        for (int i = 1; i < panel.mAdapter.getItemCount(); i++) {
            MessageInfo m = panel.mAdapter.getItem(i);
            if (m instanceof MessageInfo2 && text.equals(((MessageInfo2) m).getMessageContext())) return (MessageInfo2) m;
        }
        return null;
    }

    private static String daysAgo(int days) {
        // The L suffix makes the product a long, so 30 days (2,592,000,000 ms) does not overflow
        // int. The date is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private static boolean leftWord(Store.User u, int owner, String content) {
        // Reads LEAVE_WORDS under the MessageApi class lock and matches on infraUserId, owner shop
        // id and exact content.
        synchronized (MessageApi.class) {
            return MessageApi.LEAVE_WORDS.stream().anyMatch(w -> w.get("userId").getAsInt() == u.infraUserId
                    && w.get("owner").getAsInt() == owner && w.get("content").getAsString().equals(content));
        }
    }

}
