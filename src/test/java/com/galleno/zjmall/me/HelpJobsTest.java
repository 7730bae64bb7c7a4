/*
 * Checks that the FAQ list shows titles from the Store's basics records, and that tapping a row
 * opens WebViewActivity with that title and an HTML load. Also checks that FeedbackActivity adds
 * its text to the logged-in user's feedback list in the Store. Each test gets a fresh Store in
 * setUp, and Ui.settle runs after it.
 */
package com.galleno.zjmall.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.Store;

/** FAQ, feedback and the HTML page screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** The FAQ titles are listed; a tap opens the answer as an HTML page. */
    @Test
    public void faqListsQuestionsAndOpensTheAnswer() {
        ProblemActivity a = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        // Both the adapter and its first rows appear only after the FAQ reply, so the test waits
        // for both.
        Ui.waitFor("faq rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // FAQ entries are the core/basics records with basicsStatus 7; the first such title must
        // be among the row texts.
        String first = store.list("core", "basics").stream().filter(b -> b.get("basicsStatus").getAsInt() == 7)
                .findFirst().get().get("basicsTitle").getAsString();
        assertTrue(Ui.texts(list).contains(first));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertTrue(Ui.texts(web.getWindow().getDecorView()).contains(first));
        // Passes whether the page was loaded with loadDataWithBaseURL or loadData.
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null
                || shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadData() != null);
    }

    /** The feedback is stored for the user and the screen closes. */
    @Test
    public void feedbackIsSent() {
        // Feedback is stored per user, so a logged-in user is made first.
        String phone = Backend.newLoggedInUser().phoneMobile;
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.content_tv)).setText("发货太慢了");
        a.findViewById(R.id.tijiao_tv).performClick();
        Ui.waitFor("finish", a::isFinishing);
        // An exact one-element list: the text is stored once, unchanged.
        assertEquals(List.of("发货太慢了"), store.userByPhone(phone).feedback);
    }
}
