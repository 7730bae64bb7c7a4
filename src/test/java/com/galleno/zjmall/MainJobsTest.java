/*
 * Tests MainActivity, the splash and guide screens, the me and message tabs, and the 401 handling
 * against a backend restarted in setUp, whose Store the tests read and change. main builds
 * MainActivity and returns it once the static phone is non-empty. nextActivity reads the intents
 * an activity started, and tab clicks a bottom item, checks that the pager followed and returns
 * the fragment of the wanted type. MainActivity keeps phone, city, province and hotCityInfos in
 * static fields, so values stay between activities built in one test.
 */
package com.galleno.zjmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.login.LoginActivity;
import com.galleno.zjmall.me.MeFragment;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.msg.MsgFragment;
import com.galleno.zjmall.splash.GuideActivity;
import com.galleno.zjmall.splash.SplashActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.utils.ObjectUtils;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.Store;

/** The start, the tab shell, the me and message tabs, and the 401 handling. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Set by Backend.start for each test; tests look users up in it to check what the server side
     * holds after an action.
     */
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    private MainActivity main(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // phone is static, so in a test that builds several activities, the later calls can find
        // it already set by the first.
        Ui.waitFor("service phone", () -> !MainActivity.phone.isEmpty());
        return c.get();
    }

    private String nextActivity(android.app.Activity a) {
        Intent next;
        // Reads started intents one at a time and returns the class name of the first one with a
        // component, or null once none are left. Intents read here are used up, so each call
        // continues after the ones earlier calls took.
        while ((next = shadowOf(a).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next.getComponent().getClassName();
        }
        return null;
    }

    private Fragment tab(MainActivity a, int index, Class<?> type) {
        // Clicks the bottom item, checks the pager moved to the same index, then returns the first
        // fragment of that type from the activity's manager.
        a.barLayout.getBottomItem(index).performClick();
        ViewPager pager = a.findViewById(R.id.vp_content);
        assertEquals(index, pager.getCurrentItem());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** The guide's last page goes on to the tabs, and later starts skip the guide. */
    @Test
    public void guideLeadsToMainAndIsShownOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View button = guide.findViewById(R.id.user_btn);
        // The start button is hidden on the first page; the test jumps to page index 2 without
        // animation before clicking it.
        assertEquals(View.GONE, button.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpage)).setCurrentItem(2, false);
        button.performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(guide));
        // Finishing the guide clears the first-start flag, so a new SplashActivity goes straight
        // to MainActivity.
        assertFalse(Common.isFirstStart());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    /** The shell loads its start data; the cart and me tabs ask for a login when there is no user. */
    @Test
    public void tabsLoadStartDataAndAskForLogin() {
        MainActivity a = main(null);
        assertEquals("400-800-1234", MainActivity.phone);
        Ui.waitFor("hot cities", () -> !MainActivity.hotCityInfos.isEmpty());
        assertTrue(Ui.texts(a.findViewById(R.id.bbl)).containsAll(java.util.List.of("微商街", "发现", "消息", "购物车", "我的")));
        // Index 4 is the me tab; with no user, clicking it starts LoginActivity.
        a.barLayout.getBottomItem(4).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(a));
    }

    /** With the location permission the shell takes the city from a fix; without a fix, or when the user refuses the permission once, it shows "定位失败". */
    @Test
    public void locationSetsTheCity() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // city is static; clearing it keeps a "定位失败" left over from an earlier test from passing
        // the first check.
        MainActivity.city = "";
        MainActivity refused = main(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // Answers the request with a denial. The assertSame then checks that no second request
        // followed, because the last request is still the same object.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(refused).getLastRequestedPermission());
        Ui.waitFor("refused", () -> "定位失败".equals(MainActivity.city));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The property gives the fix as "province,city"; the try block clears it in finally so
        // later starts have no fix.
        System.setProperty("standin.location", "浙江省,杭州市");
        try {
            main(null);
            Ui.waitFor("located", () -> "杭州市".equals(MainActivity.city));
            assertEquals("浙江省", MainActivity.province);
        } finally {
            System.clearProperty("standin.location");
        }
        // With the property cleared there is no fix, so a third activity must fall back to "定位失败".
        main(null);
        Ui.waitFor("no fix", () -> "定位失败".equals(MainActivity.city));
    }

    /** Opened from a goods page with skipType the shell shows the cart tab. */
    @Test
    public void skipTypeOpensTheCart() {
        Backend.newLoggedInUser();
        MainActivity a = main(new Intent().putExtra("skipType", 1));
        // skipType 1 must put the pager on index 3, the cart tab.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
    }

    /** The me tab shows the user and points; logout ends the session and opens the login screen. */
    @Test
    public void meTabShowsUserAndLogsOut() {
        UserModel.UserInfo user = Backend.newLoggedInUser();
        MainActivity a = main(null);
        MeFragment me = (MeFragment) tab(a, 4, MeFragment.class);
        Ui.waitFor("me tab", () -> Ui.texts(me.getView()).contains(user.nickName));
        assertTrue(Ui.texts(me.getView()).contains("会员积分：" + user.vipPoints));
        me.getView().findViewById(R.id.loginout_tv).performClick();
        // The condition accepts a confirm button in either the activity's fragments or the me
        // fragment's child fragments, but the next line takes the dialog from the child manager.
        Ui.waitFor("confirm", () -> a.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.ok) != null) || me.getChildFragmentManager().getFragments().size() > 0);
        Fragment dialog = me.getChildFragmentManager().getFragments().get(0);
        Ui.waitFor("dialog view", () -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.ok).performClick();
        Ui.waitFor("logout", () -> ObjectUtils.getUserInfo() == null);
        // Logout must clear both the locally stored user and the server's token for that phone.
        assertNull(store.userByPhone(user.phoneMobile).accessToken);
        assertEquals(LoginActivity.class.getName(), nextActivity(a));
    }

    /** Without a user the me tab's menu asks for a login, except the FAQ. */
    @Test
    public void meMenuNeedsAUserExceptFaq() {
        MainActivity a = main(null);
        MeFragment me = (MeFragment) tab(a, 4, MeFragment.class);
        // Takes the LoginActivity intent started by clicking the me tab without a user, so the
        // next nextActivity sees only the intent from the collection click.
        nextActivity(a);
        Ui.waitFor("not logged in", () -> me.getView().findViewById(R.id.notLogin_ll).getVisibility() == View.VISIBLE);
        me.getView().findViewById(R.id.collection_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(a));
        me.getView().findViewById(R.id.problem_ll).performClick();
        assertEquals(com.galleno.zjmall.me.ProblemActivity.class.getName(), nextActivity(a));
    }

    /** The message tab has the two pages; a notice opens as a page and is marked read. */
    @Test
    public void systemNoticesOpenAndAreMarkedRead() {
        UserModel.UserInfo user = Backend.newLoggedInUser();
        Store.User u = store.userByPhone(user.phoneMobile);
        MainActivity a = main(null);
        MsgFragment msg = (MsgFragment) tab(a, 2, MsgFragment.class);
        Ui.waitFor("message pages", () -> Ui.texts(msg.getView()).containsAll(java.util.List.of("客服消息", "系统消息")));
        ViewPager pages = msg.getView().findViewById(R.id.viewpage);
        pages.setCurrentItem(1, false);
        // The last notice in the list is the newest and is expected at row 0, with its unread dot
        // visible before the tap.
        JsonObject newest = u.notices.get(u.notices.size() - 1);
        String title = newest.get("noticeTitle").getAsString();
        View sys = msg.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView list = sys.findViewById(R.id.recycleview);
        Ui.waitFor("notices", () -> list.getChildCount() > 0 && Ui.texts(list).contains(title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notify_point).getVisibility());
        list.getChildAt(0).performClick();
        // A notice with status 2 opens MyCouponActivity; any other status opens WebViewActivity.
        assertEquals(newest.get("status").getAsInt() == 2 ? "com.galleno.zjmall.order.MyCouponActivity" : WebViewActivity.class.getName(), nextActivity(a));
        // The test treats userNoticeType 1 as unread, so the tap must change that field on the
        // server's notice object.
        Ui.waitFor("marked read", () -> newest.get("userNoticeType").getAsInt() != 1);
    }

    /** Every 401 reply opens the login screen, not only the first. */
    @Test
    public void expiredSessionOpensLoginEachTime() {
        UserModel.UserInfo user = Backend.newLoggedInUser();
        MainActivity a = main(null);
        // Only the stored local token changes; the server does not know "expired", so requests
        // sent with it come back as 401.
        user.accessToken = "expired";
        Hawk.put(Common.userInfo, user);
        // Two rounds, so the second 401 must start LoginActivity again, not only the first.
        for (int i = 0; i < 2; i++) {
            OkgoNet.getInstance().douserintegral(1);
            Ui.waitFor("login screen " + i, () -> LoginActivity.class.getName().equals(nextActivity(a)));
        }
    }
}
