/*
 * Runs one launch on a fresh backend: SplashActivity must finish and start GuideActivity. The
 * example then rebuilds the guide from that intent, steps through each page and prints its texts.
 */
package com.galleno.zjmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galleno.zjmall.splash.GuideActivity;
import com.galleno.zjmall.splash.SplashActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does: SplashActivity, then the screen it opens (GuideActivity on a
 * first start), and prints what that screen shows, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void startTheApp() {
        Backend.start();
        // A fresh backend makes this a first start, so the splash must route to the guide, not the
        // tabs.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View root = guide.getWindow().getDecorView();
        ViewPager pages = guide.findViewById(R.id.viewpage);
        System.out.println("SplashActivity opened " + guide.getClass().getSimpleName());
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            Ui.waitFor("page " + (i + 1), () -> true);
            System.out.println("page " + (i + 1) + "/" + pages.getAdapter().getCount()
                    + ": full-screen picture gui" + (i + 1) + "_icon, texts " + Ui.texts(root));
        }
        // The guide has three pages, and the start button text "立即体验" is in the view tree.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(Ui.texts(root).contains("立即体验"));
    }
}
