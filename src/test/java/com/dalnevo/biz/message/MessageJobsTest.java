/*
 * Robolectric tests that run the message module's user jobs through the app's own pages, against
 * backend server classes in the same process (BackendServer, ImService, MessageApi, Store). setUp
 * signs in a fresh mall user for each test. tearDown closes every page opened with open, logs out
 * of IM and ends the user's consultation with owner 88, so the next test starts with the agent
 * free. waitFor and until run the main looper and poll a condition every 20 ms for up to 15
 * seconds. Helpers at the bottom open chat pages, send text, read rows and simulate a pull-down.
 */
package com.dalnevo.biz.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevo.biz.message.imet.C2CChatPanel3;
import com.dalnevo.biz.message.ui.LoginActivity;
import com.dalnevo.biz.message.ui.MsgChatActivity;
import com.dalnevo.biz.message.ui.ShopServiceMessagesFragment;
import com.dalnevo.biz.message.ui.chat.ChatFragment;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.msg.MsgFragment;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.dalnevo.biz.message.ui.comment.CommonActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.model.UserModel;
import com.google.gson.JsonObject;
import com.obrivik.component.constract.event.LoginStateChangedEvent;
import com.orhanobut.hawk.Hawk;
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

/** Jobs of the message module, run through the app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /** Owner 88 serves shop 1 (IM shop_1), whose agent kf_1_a is online. */
    static final String SHOP = "广州优品文具旗舰店";

    /**
     * The current test's mall user as the backend stores it, and that user's IM account name.
     */
    Store.User user;
    String userIm;

    @Before
    public void setUp() {
        user = signIn();
        userIm = MessageApi.imAccount(user);
        // Storage, camera and phone-state permissions are granted up front, so pages that ask for
        // them go on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Pages close first so their listeners stop before the IM logout and the backend clean-up;
        // the final settle runs whatever those steps posted.
        closePages();
        logoutIm();
        endConsultation(user);
        Ui.settle();
    }

    /** Pages opened by a test, closed after it so nothing of theirs keeps listening. */
    static final List<ActivityController<?>> PAGES = new java.util.ArrayList<>();

    /**
     * setup drives the page through create, start and resume; recording it in PAGES lets tearDown
     * close it.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> page, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        PAGES.add(c);
        return c;
    }

    static void closePages() {
        for (ActivityController<?> c : PAGES) {
            try {
                // Pages the app has already finished may throw on these calls; the loop goes on to
                // the rest.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        PAGES.clear();
        // Idling the main looper runs the callbacks the destroys posted, before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frees the agent: ends the user's open consultation with owner 88, if any. */
    static void endConsultation(Store.User u) {
        // Holding the store's lock keeps the lookup and the end from interleaving with other
        // server work on the store. A null result means no open consultation, so nothing is ended.
        synchronized (BackendServer.store()) {
            JsonObject r = ImService.openConsultation(u, 88);
            if (r != null) MessageApi.endRecord(r);
        }
    }

    /** A new mall user, logged in as the mall stores it (Hawk "userInfo" with the chat token). */
    static Store.User signIn() {
        // Backend.newLoggedInUser creates the mall user; the backend's own record is then found by
        // the same phone number.
        UserModel.UserInfo info = Backend.newLoggedInUser();
        return BackendServer.store().userByPhone(info.phoneMobile);
    }

    /** The module started as the app starts it, with the user logged in to IM. */
    void startModule() {
        // The module is initialised on the application as the app does it, then polled until the
        // IM login user is this user's IM account.
        MessageModuleInitializer.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void moduleStartLogsTheUserInToIm() {
        startModule();
    }

    @Test
    public void mallLogoutAndLoginFollowedByIm() {
        startModule();
        // A mall logout event must drop the IM login (empty user name), and the following login
        // event must restore it for the same account.
        EventBus.getDefault().post(LoginStateChangedEvent.createLogout());
        until(() -> TIMManager.getInstance().getLoginUser().isEmpty());
        EventBus.getDefault().post(LoginStateChangedEvent.createLogin());
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void messageTabListsShopsLastMessageAndOpensChat() {
        // Asks owner 88 for an agent and expects code "1" back before the agent writes anything.
        assertEquals("1", ask(user, 88));
        // Sent before the IM login, so no IM listener takes it in and marks it read (C2CChatHelper does, once
        // used): only the row's own IM load reads it, and the unread wait below waits for that load.
        ImService.get().agentSays(user, 88, "欢迎光临");
        startModule();
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // Bottom item 2 opens the message tab. The wait below yields the first child fragment of
        // the attached MsgFragment, or null until it has one.
        main.barLayout.getBottomItem(2).performClick();
        Fragment list = waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MsgFragment && f.isAdded()).findFirst()
                .map(f -> f.getChildFragmentManager().getFragments().isEmpty() ? null : f.getChildFragmentManager().getFragments().get(0))
                .orElse(null));
        assertTrue(list instanceof ShopServiceMessagesFragment);
        RecyclerView rv = list.getView().findViewById(R.id.rvShopServiceConversations);
        // rowText is empty until the first row is bound, so this also waits for the list to load.
        until(() -> rowText(rv, R.id.tvLastMassage).equals("欢迎光临"));
        assertEquals(SHOP, rowText(rv, R.id.tvShopName));
        until(() -> ImService.get().unread(userIm, "kf_1_a") == 0); // the row's IM load is done: it can't land after the next message
        // A message sent after the row's load must replace the last message shown.
        ImService.get().agentSays(user, 88, "还在吗");
        until(() -> rowText(rv, R.id.tvLastMassage).equals("还在吗"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity hands out started intents one at a time in order, so the loop
        // skips any others until it reaches the chat page's intent.
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        while (!MsgChatActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(main).getNextStartedActivity();
        // The chat intent carries the conversation as JSON, which must name the shop's IM account
        // shop_1.
        assertTrue(next.getStringExtra("conversationJson").contains("shop_1"));
    }

    @Test
    public void goodsPageServiceButtonOpensChatWithTheShopsAgent() {
        startModule();
        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("commodityId", 101);
        ActivityController<GoodsDetailsActivity> page = open(GoodsDetailsActivity.class, goods);
        // The click is repeated on each poll until it starts an activity, so a click made before
        // the page is ready does not end the test.
        Intent chat = waitFor(() -> {
            page.get().findViewById(com.galleno.zjmall.R.id.server_tv).performClick();
            return shadowOf(page.get()).getNextStartedActivity();
        });
        // The chat intent for goods 101 must carry owner 88 as shopId.
        assertEquals("88", chat.getStringExtra("shopId"));
        C2CChatPanel3 panel = openChat(chat.getStringExtra("shopId"));
        // The title bar must show exactly one text, the shop's name.
        assertEquals(List.of(SHOP), Ui.texts(panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_title_bar)));
        // The send button counts as ready once it is enabled and reads 发送.
        until(() -> sendButton(panel).isEnabled() && "发送".contentEquals(sendButton(panel).getText()));
        // The open consultation must name agent kf_1_a as the user's IM peer.
        assertEquals("kf_1_a", ImService.openConsultation(user, 88).get("userIM").getAsString());
    }

    @Test
    public void sentTextReachesTheAgentAndSensitiveWordIsReported() {
        startModule();
        C2CChatPanel3 panel = openChat("88");
        until(() -> "发送".contentEquals(sendButton(panel).getText()) && sendButton(panel).isEnabled());
        // The text contains 垃圾, which the checks below expect the backend to log as a
        // sensitive-word report from this user.
        send(panel, "这是垃圾吗");
        // The agent's side of the conversation must end with exactly the sent text.
        until(() -> {
            List<ImService.Msg> conv = ImService.get().conversation(userIm, "kf_1_a");
            return !conv.isEmpty() && conv.get(conv.size() - 1).content().equals("这是垃圾吗");
        });
        until(() -> reported(userIm, "垃圾"));
        // An incoming message containing 骗子 must show in the panel with that word replaced by
        // three asterisks.
        ImService.get().agentSays(user, 88, "请勿说骗子");
        until(() -> Ui.texts(panel).contains("请勿说***"));
    }

    @Test
    public void ratingPromptOpensRatingAndServerKeepsTheScore() {
        startModule();
        C2CChatPanel3 panel = openChat("88");
        // Waits until opening the chat has created a consultation. The record is kept so the last
        // asserts can read the score and remark from it.
        until(() -> ImService.openConsultation(user, 88) != null);
        JsonObject consult = ImService.openConsultation(user, 88);
        ImService.get().agentEnds(user, 88);
        // Ending the session makes the panel show a row whose tv_comment reads 评价; clicking that
        // row starts CommonActivity.
        TextView rate = waitFor(() -> findComment(panel, "评价"));
        rate.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        CommonActivity page = open(CommonActivity.class, intent).get();
        ViewGroup stars = (ViewGroup) ((ViewGroup) page.findViewById(R.id.stars_view)).getChildAt(0);
        // Clicks the fourth star, index 3, which the server must store as a score of 4.
        stars.getChildAt(3).performClick();
        ((EditText) page.findViewById(R.id.et_comment_input)).setText("回复很快");
        page.findViewById(R.id.btn_commit).performClick();
        // The page finishes once the rating is committed; the panel's row then reads 已评价.
        until(page::isFinishing);
        waitFor(() -> findComment(panel, "已评价"));
        assertEquals(4, consult.get("accessScroe").getAsInt());
        assertEquals("回复很快", consult.get("accessRemark").getAsString());
    }

    @Test
    public void moduleLoginScreenLogsInToIm() {
        Hawk.delete("userInfo"); // no mall session: the module's own login alone
        Activity host = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class)).get();
        LoginActivity.Companion.launch(host);
        LoginActivity page = open(LoginActivity.class, shadowOf(host).getNextStartedActivity()).get();
        ((EditText) page.findViewById(R.id.etAccount)).setText(user.phoneMobile);
        ((EditText) page.findViewById(R.id.etPassword)).setText("wrong");
        page.findViewById(R.id.btnLogin).performClick();
        Ui.waitForToast("账号或密码错误");
        ((EditText) page.findViewById(R.id.etPassword)).setText("123456");
        page.findViewById(R.id.btnLogin).performClick();
        until(() -> userIm.equals(TIMManager.getInstance().getLoginUser()));
        Intent next = waitFor(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        Fragment list = open(MessageActivity.class, next).get().getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(list instanceof ShopServiceMessagesFragment);
    }

    @Test
    public void messagePageHostsTheListAndAsksForPermissions() {
        // Record audio is denied so the page has a permission to request; the last request must
        // carry code 111.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MessageActivity> c = open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        Fragment f = c.get().getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(f instanceof com.dalnevo.biz.message.ui.ShopServiceMessagesFragment);
        assertEquals(111, shadowOf(c.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void imageInTheChatOpensFullScreen() {
        // The image url of the agent's old message, expected again in the full-screen intent.
        String url = "http://images.shop.example/shop/88.png";
        assertEquals("1", ask(user, 88));
        ImService.get().agentSays(user, 88, "请看图"); // before the IM login, as in j3: only the chat's first load reads it
        synchronized (BackendServer.store()) { // and an image the agent sent, in a consultation ended long ago
            JsonObject r = ImService.openConsultation(user, 88);
            // Adds a message of type 3 from owner 88 to the user, with the url as content, to
            // consultation record r.
            MessageApi.addMessage(BackendServer.store(), MessageApi.conversation(BackendServer.store(), user, 88), r, 88, user.infraUserId, 3, url, true);
            // Replacing the leading four digits of Store.now() sets the start year to 2000 and the
            // end year to 2001, so this session is older than the one opened during the test.
            r.addProperty("startTime", Store.now().replaceFirst("^\\d{4}", "2000"));
            r.addProperty("endTime", Store.now().replaceFirst("^\\d{4}", "2001"));
        }
        startModule();
        C2CChatPanel3 panel = openChat("88");
        until(() -> sendButton(panel).isEnabled() && "发送".contentEquals(sendButton(panel).getText()));
        until(() -> ImService.get().unread(userIm, "kf_1_a") == 0); // the first load (IM history) is done
        ImService.get().agentEnds(user, 88); // the latest session ends
        RecyclerView list = panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_list);
        until(() -> Ui.texts(list).contains("评价")); // the latest session's rows show
        pullDown(list); // at its top: the list loads older messages
        // Waits for an attached row whose chat_image already has a drawable, meaning the old image
        // has loaded.
        ImageView image = waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView v = list.getChildAt(i).findViewById(com.tencent.qcloud.uikit.R.id.chat_image);
                if (v != null && v.getDrawable() != null) return v;
            }
            return null;
        });
        image.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The url must reach the viewer under the key image_data.
        assertEquals(url, intent.getStringExtra("image_data"));
        PhotoViewActivity page = open(PhotoViewActivity.class, intent).get();
        // The viewer's first content child is taken as the photo view; the test ends once it has a
        // drawable.
        ImageView photo = (ImageView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        until(() -> photo.getDrawable() != null);
    }

    /** The user pulls the list down and lets go, as at the top of a chat. */
    static void pullDown(View list) {
        // All events share down time t and are offset by m[1] ms: down at y 20, a move to y 120 at
        // 50 ms and to y 220 at 100 ms, then up at y 220 at 400 ms. This is a 200 px drag at the
        // horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0, 20}, {MotionEvent.ACTION_MOVE, 50, 120}, {MotionEvent.ACTION_MOVE, 100, 220},
                {MotionEvent.ACTION_UP, 400, 220}};
        for (float[] m : moves) {
            // m[0] holds the action as a float and is cast back to int; the meta state is 0.
            MotionEvent e = MotionEvent.obtain(t, t + (long) m[1], (int) m[0], x, m[2], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A chat page and its panel. */
    static final class Chat {
        /**
         * Keeps the page's controller and the panel found in it together for callers that need
         * both.
         */
        final ActivityController<MsgChatActivity> activity;
        final C2CChatPanel3 panel;

        Chat(ActivityController<MsgChatActivity> activity, C2CChatPanel3 panel) {
            this.activity = activity;
            this.panel = panel;
        }
    }

    /** The chat page as the goods page's service button opens it (MsgChatActivity.launch(ctx, owner)). */
    static ActivityController<MsgChatActivity> startChat(String owner) {
        // shopId carries the owner id that the chat page opens a chat for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class);
        return open(MsgChatActivity.class, intent.putExtra("shopId", owner));
    }

    static Chat openChatFor(String owner) {
        ActivityController<MsgChatActivity> c = startChat(owner);
        // Waits until the fragment in R.id.empty_view is a ChatFragment with a view, then takes
        // its chat_panel.
        return new Chat(c, waitFor(() -> {
            Fragment f = c.get().getSupportFragmentManager().findFragmentById(R.id.empty_view);
            return f instanceof ChatFragment && f.getView() != null ? (C2CChatPanel3) f.getView().findViewById(R.id.chat_panel) : null;
        }));
    }

    static C2CChatPanel3 openChat(String owner) {
        return openChatFor(owner).panel;
    }

    static TextView sendButton(View panel) {
        return panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_send_btn);
    }

    /**
     * Fills the input and clicks send, the same path a user takes.
     */
    static void send(View panel, String text) {
        ((EditText) panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_message_input)).setText(text);
        sendButton(panel).performClick();
    }

    /** The user asks the shop's customer service for an agent (as the chat page does); returns the code. */
    static String ask(Store.User u, int owner) {
        // Synchronous POST with the user's kfToken as Authorization and the owner as a form field;
        // the answer's data.code is returned as a string.
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://chat.example/consults/reqAsk").header("Authorization", u.kfToken)
                .post(new okhttp3.FormBody.Builder().add("owner", String.valueOf(owner)).build()).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
            JsonObject o = new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject();
            return o.getAsJsonObject("data").get("code").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean reported(String senderIm, String word) {
        // Scans the reports under the MessageApi class lock. A match needs both the sender's IM
        // account and the exact reported word.
        synchronized (MessageApi.class) {
            return MessageApi.SENSITIVE_REPORTS.stream().anyMatch(r -> r.get("senderIm").getAsString().equals(senderIm)
                    && r.get("entry").getAsString().equals(word));
        }
    }

    /**
     * Checks only children attached to the list, and only a visible tv_comment whose text equals
     * the given text; returns null otherwise.
     */
    private static TextView findComment(View panel, String text) {
        RecyclerView list = panel.findViewById(com.tencent.qcloud.uikit.R.id.chat_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_comment);
            if (t != null && t.getVisibility() == View.VISIBLE && text.contentEquals(t.getText())) return t;
        }
        return null;
    }

    private static String rowText(RecyclerView rv, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        TextView t = h == null ? null : h.itemView.findViewById(id); // null while the empty view shows
        return t == null ? "" : t.getText().toString();
    }

    static void logoutIm() {
        // A one-element array lets the callback set the flag. Both outcomes count as done, since
        // the test only needs the logout to have finished.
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

    /**
     * False is turned into null, which waitFor treats as "keep waiting".
     */
    static void until(Callable<Boolean> cond) {
        waitFor(() -> cond.call() ? Boolean.TRUE : null);
    }

    static <T> T waitFor(Callable<T> value) {
        // The deadline is 15 seconds. Each round first idles the main looper so posted UI work
        // runs, then checks the value.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                T v = value.call();
                if (v != null) return v;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // The short sleep gives background threads time to progress between checks.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
