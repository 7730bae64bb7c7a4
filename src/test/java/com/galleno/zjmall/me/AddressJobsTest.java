/*
 * Exercises AddAddressActivity for a new address and for an edit, checking the JSON address
 * objects the Store keeps for a logged-in user. setUp logs a new user in and constructs an
 * AddressDelegate. It then waits until AddressDelegate's static region lists are loaded, because
 * the region picker reads them. post seeds addresses straight through the backend with the user's
 * token and fails the test on any reply without success.
 */
package com.galleno.zjmall.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.galleno.zjmall.R;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Ui;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.server.Store;

/** Adding and editing delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    Store store;
    /**
     * Store record of the user logged in by setUp; its addresses list is what the assertions read.
     */
    Store.User user;

    @Before
    public void setUp() {
        store = Backend.start();
        user = store.userByPhone(Backend.newLoggedInUser().phoneMobile);
        // The instance is not kept; the wait below reads the region lists through
        // AddressDelegate's static fields, which this construction is relied on to fill.
        new AddressDelegate();
        // More than two provinces are needed because the picker is later moved to index 2; equal
        // sizes mean a district list exists for every province.
        Ui.waitFor("regions", () -> AddressDelegate.options1Items.size() > 2 && AddressDelegate.options3Items.size() == AddressDelegate.options1Items.size());
    }

    private void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** A new address with its region from the picker is saved (after a first 保存 with no name); the screen returns OK. */
    @Test
    public void addAddressWithRegionPicker() {
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        fill(a, R.id.phone_et, "13912345678");
        fill(a, R.id.address_et, "科技园1号");
        // The name field is still empty, so this first save must be refused with the name toast.
        a.findViewById(R.id.right_text_tv).performClick();
        Ui.waitForToast("请输入收货人姓名");
        fill(a, R.id.person_et, "张三");
        a.findViewById(R.id.pca_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("options1")).setValue(2);
        picker.getWindow().getDecorView().findViewWithTag("btnSubmit").performClick();
        a.findViewById(R.id.right_text_tv).performClick();
        Ui.waitFor("saved", a::isFinishing);
        // The OK result is what a calling list waits for before it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The fresh user had no addresses, so the one just saved is at index 0.
        JsonObject saved = user.addresses.get(0);
        assertEquals("广东省", saved.get("detailedProvince").getAsString());
        assertEquals("广州市", saved.get("detailedCity").getAsString());
        assertEquals("天河区", saved.get("detailedDistrict").getAsString());
        assertEquals("张三", saved.get("logisticsName").getAsString());
    }

    /** Editing an address that is not the default keeps it so. */
    @Test
    public void editKeepsTheDefaultSetting() {
        // A mutable copy of Map.of, because the entries are changed for the second insert.
        Map<String, String> p = new HashMap<>(Map.of("logisticsName", "甲", "detailedProvince", "北京市", "detailedCity", "北京市",
                "detailedDistrict", "东城区", "detailedAddress", "一号", "mobilePhone", "13912345678", "defaultAddress", "1"));
        post("insert-address-data", p);
        p.put("logisticsName", "乙");
        p.put("defaultAddress", "0");
        post("insert-address-data", p);
        JsonObject second = user.addresses.get(1);
        // The stored JSON of the second address is turned into AddressInfo and passed as the
        // dataBean extra, which opens the screen on that address.
        AddressModel.AddressInfo info = new Gson().fromJson(second, AddressModel.AddressInfo.class);
        Intent edit = new Intent().putExtra("dataBean", info);
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        fill(a, R.id.address_et, "二号");
        a.findViewById(R.id.right_text_tv).performClick();
        Ui.waitFor("saved", a::isFinishing);
        // These reads use the JsonObject taken before the edit, so they expect the store to update
        // that object in place.
        assertEquals("二号", second.get("detailedAddress").getAsString());
        assertFalse(second.get("defaultAddress").getAsBoolean());
        assertTrue(user.addresses.get(0).get("defaultAddress").getAsBoolean());
    }

    private void post(String path, Map<String, String> params) {
        // Every helper call goes to the address endpoint named by path, with the logged-in user's
        // access token.
        JsonObject r = Backend.post("http://www.mall.example/app/address/" + path + ".htm", params, user.accessToken);
        assertTrue(r.toString(), r.get("success").getAsBoolean());
    }
}
