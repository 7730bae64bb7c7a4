package com.galleno.zjmall.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** The enterprise list and the enterprise details. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    /** catalogue/J15: the header and both tabs show the enterprise the server holds. */
    @Test
    public void detailsShowTheEnterprise() {
        JsonObject e = store.find("catalogue", "enterprises", "enterpriseId", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailsActivity.class).putExtra("enterprise_id", 3);
        EnterpriseDetailsActivity a = Robolectric.buildActivity(EnterpriseDetailsActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.name_tv);
        Ui.waitFor("enterprise name", () -> e.get("companyName").getAsString().equals(name.getText().toString()));
        assertEquals(e.get("companyPhone").getAsString(), ((TextView) a.findViewById(R.id.phone_tv)).getText().toString());
        TextView first = a.findViewById(R.id.a_tv);
        Ui.waitFor("base info", () -> first != null && first.getText().length() > 0);
        assertEquals("法人代表：" + e.get("legalRepresentative").getAsString(), first.getText().toString());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("更多详情", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        Ui.waitFor("details page", () -> a.findViewById(R.id.webview) != null);
        String html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(html, html.contains(e.get("companyName").getAsString()));
    }
}
