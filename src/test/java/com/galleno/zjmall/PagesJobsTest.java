/*
 * Opens the invite gift, web page, image viewer and test screens one at a time on a backend
 * restarted in setUp. Each test builds the activity through Robolectric and checks the visible
 * texts, the loaded URL or the intent it starts.
 */
package com.galleno.zjmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galleno.zjmall.base.ReviewImagesActivity;
import com.galleno.zjmall.gift.GiftBagActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.lzy.ninegrid.ImageInfo;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/** Invite gift, web page, image viewer and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** The user's invitation code is shown; "活动规则" opens the rule as an HTML page. */
    @Test
    public void giftShowsInvitationCodeAndRule() {
        String phone = Backend.newLoggedInUser().phoneMobile;
        GiftBagActivity a = Robolectric.buildActivity(GiftBagActivity.class).setup().get();
        // The code is read from the server's user after the activity is built, and the screen must
        // end up showing the same value.
        String code = store.userByPhone(phone).invitationCode;
        Ui.waitFor("invitation code", () -> Ui.texts(a.getWindow().getDecorView()).contains(code));
        a.findViewById(R.id.sub_tv).performClick();
        Intent rule = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("活动规则", rule.getStringExtra("title"));
        // Only checks that the rule URL is non-empty, not its exact value.
        assertTrue(rule.getStringExtra("URL").length() > 0);
    }

    /** The page's URL is loaded under its title. */
    @Test
    public void agentWebLoadsTheUrl() {
        Intent in = new Intent().putExtra("URL", "http://www.mall.example/app/help.html").putExtra("title", "客服咨询");
        AgentWebActivity a = Robolectric.buildActivity(AgentWebActivity.class, in).setup().get();
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("客服咨询"));
        // The WebView is added somewhere inside mContainer, so findWebView searches the subtree
        // for it.
        WebView web = findWebView(a.findViewById(R.id.mContainer));
        assertEquals("http://www.mall.example/app/help.html", shadowOf(web).getLastLoadedUrl());
    }

    private static WebView findWebView(android.view.View v) {
        // Returns the view itself if it is a WebView, or searches children depth-first and returns
        // the first WebView found, or null.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The viewer opens on the tapped picture, counts "n/total" and closes on a tap. */
    @Test
    public void imageViewerCountsAndCloses() {
        List<ImageInfo> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl("http://www.mall.example/upload/p" + i + ".jpg");
            images.add(info);
        }
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Index 1 is the second of three pictures, so the counter must read "2/3". The intent the
        // host started is then used to build the viewer.
        ReviewImagesActivity.startactivity(host, 1, images);
        Intent in = shadowOf(host).getNextStartedActivity();
        ReviewImagesActivity a = Robolectric.buildActivity(ReviewImagesActivity.class, in).setup().get();
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("2/3"));
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping the root finishes the viewer.
        a.findViewById(R.id.root_rl).performClick();
        assertTrue(a.isFinishing());
    }

    /** The test screen lists its placeholder rows and survives its delayed scroll. */
    @Test
    public void testScreenListsRows() {
        TextActivity a = Robolectric.buildActivity(TextActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        // The test screen's adapter holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Advances the main looper by 3 seconds so the screen's delayed scroll runs, and the list
        // must still have children afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(list.getChildCount() > 0);
    }
}
