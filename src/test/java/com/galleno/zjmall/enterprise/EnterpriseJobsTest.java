/*
 * Robolectric tests for the enterprise list and the enterprise details against the backend from
 * Backend.start. The list test sets the static MainActivity.city before building the screen,
 * checks the rows for one kind in that city, then follows the row, city and search clicks through
 * the intents they start; tearDown resets the city. The details test reads one enterprise from the
 * Store's catalogue and checks that the header, the first tab and the web page of the second tab
 * show that record's fields.
 */
package com.galleno.zjmall.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.me.ChooseCityActivity;
import com.galleno.zjmall.search.SearchActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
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
    /**
     * Store from Backend.start; the details test reads its expected values from it.
     */
    Store store;

    @Before
    public void setUp() {
        store = Backend.start();
    }

    @After
    public void tearDown() {
        // The static city would otherwise leak into the next test.
        MainActivity.city = "";
        Ui.settle();
    }

    /** A kind's top enterprises head the others of the city; another city; search; an enterprise opens. */
    @Test
    public void enterprisesOfAKindByCity() {
        // Set before the activity is built so the list loads for this city.
        MainActivity.city = "广州市";
        // The kind id goes in as the string "11".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseActivity.class).putExtra("enterpriseKindId", "11");
        EnterpriseActivity a = Robolectric.buildActivity(EnterpriseActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        // Waits for the adapter count and for three texts, since rows may be counted before they
        // are bound.
        Ui.waitFor("other enterprises", () -> list.getAdapter().getItemCount() == 3 && Ui.texts(list).size() == 3);
        assertEquals(java.util.Arrays.asList("广州启航企业服务有限公司", "广州立信财务咨询有限公司", "广州鸿图商务服务有限公司"), Ui.texts(list));
        // findViewById returns the first root_ll in the hierarchy, the first row, which opens
        // enterprise 1.
        list.findViewById(R.id.root_ll).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(EnterpriseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Default 0 makes a missing enterprise_id fail.
        assertEquals(1, details.getIntExtra("enterprise_id", 0));

        a.findViewById(R.id.address_tv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), pick.getComponent().getClassName());
        // After the result comes back, the list for 深圳市 holds a single enterprise.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "深圳市"));
        Ui.waitFor("Shenzhen", () -> Ui.texts(list).equals(java.util.Arrays.asList("深圳前海企业服务有限公司")));

        a.findViewById(R.id.search_tv).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is started with tabLayoutPostion 199, the key spelled as in the code.
        assertEquals(199, search.getIntExtra("tabLayoutPostion", 0));
    }

    /** The header and both tabs show the enterprise the server holds. */
    @Test
    public void detailsShowTheEnterprise() {
        // Expected values come from the Store's catalogue record for enterprise 3, so the
        // assertions follow the backend data.
        JsonObject e = store.find("catalogue", "enterprises", "enterpriseId", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailsActivity.class).putExtra("enterprise_id", 3);
        EnterpriseDetailsActivity a = Robolectric.buildActivity(EnterpriseDetailsActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.name_tv);
        Ui.waitFor("enterprise name", () -> e.get("companyName").getAsString().equals(name.getText().toString()));
        assertEquals(e.get("companyPhone").getAsString(), ((TextView) a.findViewById(R.id.phone_tv)).getText().toString());
        TextView first = a.findViewById(R.id.a_tv);
        // The base-info tab is filled later, and a_tv may be missing at first, hence the null
        // check.
        Ui.waitFor("base info", () -> first != null && first.getText().length() > 0);
        // The legal representative is shown after the label 法人代表 and a full-width colon.
        assertEquals("法人代表：" + e.get("legalRepresentative").getAsString(), first.getText().toString());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("更多详情", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // The second tab's page is only created after it is selected, so the test waits for the
        // webview.
        Ui.waitFor("details page", () -> a.findViewById(R.id.webview) != null);
        // The shadow gives the HTML passed to loadDataWithBaseURL, which must contain the company
        // name.
        String html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(e.get("companyName").getAsString()));
    }
}
