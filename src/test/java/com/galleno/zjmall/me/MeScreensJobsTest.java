/*
 * Drives the profile, address list, city picker, collection and footprint screens for a freshly
 * logged-in user, checking both the views and the user's record in the Store. State is seeded in
 * two ways: api() posts to the backend with the user's token and asserts success, while other
 * tests add JSON objects to the user's lists directly. started() drains the activity's queue of
 * started intents and returns the class of the first one that names a component. A second call
 * that returns null shows a tap started no further screen.
 */
package com.galleno.zjmall.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.model.HotCityModel;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.testing.Backend;
import com.galleno.zjmall.testing.Lists;
import com.galleno.zjmall.testing.Ui;
import com.galleno.zjmall.utils.ObjectUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.Store;

/** Profile, address list, city picker, collections and footprints. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensJobsTest {
    Store store;
    /**
     * Client-side session returned when the user was logged in.
     */
    UserModel.UserInfo user;
    /**
     * Store record of the same phone, read to see what the screens changed on the server side.
     */
    Store.User u;

    @Before
    public void setUp() {
        store = Backend.start();
        user = Backend.newLoggedInUser();
        u = store.userByPhone(user.phoneMobile);
    }

    private void api(String path, Map<String, String> params) {
        assertTrue(Backend.post("http://www.mall.example/app/" + path, params, u.accessToken).get("success").getAsBoolean());
    }

    private static String started(Activity a) {
        Intent next;
        // Intents without a component are skipped; once the queue is empty the loop ends and null
        // is returned.
        while ((next = shadowOf(a).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next.getComponent().getClassName();
        }
        return null;
    }

    @After
    public void settle() {
        Ui.settle();
    }

    /** Nickname and gender are saved on the server and in the stored user. */
    @Test
    public void profileIsSaved() {
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name_tv)).setText("小明");
        // grile_rbn is the choice that the assertion below expects to be stored as userGender 1.
        a.findViewById(R.id.grile_rbn).performClick();
        a.findViewById(R.id.confirm_tv).performClick();
        Ui.waitFor("saved", a::isFinishing);
        assertEquals("小明", u.nickName);
        assertEquals("1", u.userGender);
        assertEquals("小明", ObjectUtils.getUserInfo().nickName);
        // The save must keep the session token unchanged.
        assertEquals(u.accessToken, ObjectUtils.getUserInfo().accessToken);
    }

    /** A nickname over 10 characters is refused before anything is sent. */
    @Test
    public void profileRefusesLongNickname() {
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name_tv)).setText("一二三四五六七八九十一");
        a.findViewById(R.id.confirm_tv).performClick();
        Ui.waitForToast("昵称字数10个字符内");
        assertFalse(a.isFinishing());
    }

    /** The list shows the addresses; another becomes the default; one is deleted; in pick mode a tap returns it. */
    @Test
    public void addressListDefaultDeleteAndPick() {
        // A mutable copy of Map.of, because two entries are changed for the second insert.
        Map<String, String> p = new java.util.HashMap<>(Map.of("logisticsName", "甲", "detailedProvince", "北京市", "detailedCity", "北京市",
                "detailedDistrict", "东城区", "detailedAddress", "一号", "mobilePhone", "13912345678", "defaultAddress", "1"));
        api("address/insert-address-data.htm", p);
        p.put("logisticsName", "乙");
        p.put("defaultAddress", "0");
        api("address/insert-address-data.htm", p);
        AddressManageAry a = Robolectric.buildActivity(AddressManageAry.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Ui.waitFor("addresses", () -> list.getChildCount() == 2);
        assertTrue(Ui.texts(list).contains("收货人: 乙"));
        // Row order is not assumed; whichever of the two rows shows 乙 is taken.
        View rowB = list.getChildAt(Ui.texts(list.getChildAt(0)).contains("收货人: 乙") ? 0 : 1);
        rowB.findViewById(R.id.select_cb).performClick();
        // First the store must mark 乙 as default, then the reloaded list must show a ticked row on
        // top.
        Ui.waitFor("default", () -> u.addresses.stream().anyMatch(x -> x.get("logisticsName").getAsString().equals("乙") && x.get("defaultAddress").getAsBoolean()));
        Ui.waitFor("reloaded", () -> list.getChildCount() == 2 && ((CheckBox) list.getChildAt(0).findViewById(R.id.select_cb)).isChecked());
        // The second row is now 甲, which is no longer the default.
        list.getChildAt(1).findViewById(R.id.delete_tv).performClick();
        Ui.waitFor("deleted", () -> u.addresses.size() == 1 && list.getChildCount() == 1);

        // With from set to comfirm, the list acts as a picker: a tap on a row finishes with
        // RESULT_OK and an address extra.
        AddressManageAry pick = Robolectric.buildActivity(AddressManageAry.class, new Intent().putExtra("from", "comfirm")).setup().get();
        RecyclerView pickList = pick.findViewById(R.id.recycler_view);
        Ui.waitFor("pick list", () -> pickList.getChildCount() == 1);
        pickList.getChildAt(0).findViewById(R.id.root_ll).performClick();
        // No wait is needed here; the tap finishes the picker at once.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertTrue(shadowOf(pick).getResultIntent().hasExtra("address"));
    }

    /** Adding from the list opens the edit screen for a result; an OK result reloads the list. */
    @Test
    public void addFromListReloadsOnResult() {
        AddressManageAry a = Robolectric.buildActivity(AddressManageAry.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        a.findViewById(R.id.address_ll).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
        // The address is added through the API while the add screen is open, so the list can show
        // 丙 only by fetching again after the OK result.
        api("address/insert-address-data.htm", Map.of("logisticsName", "丙", "detailedProvince", "北京市", "detailedCity", "北京市",
                "detailedDistrict", "东城区", "detailedAddress", "三号", "mobilePhone", "13912345678", "defaultAddress", "1"));
        // The result carries null data, so the reload cannot depend on anything returned by the
        // add screen.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        Ui.waitFor("reloaded", () -> Ui.texts(list).contains("收货人: 丙"));
    }

    /** The cities from the asset and the hot cities are listed; a pick returns the city. */
    @Test
    public void cityPickerReturnsTheCity() {
        HotCityModel.HotCityInfo hot = new HotCityModel.HotCityInfo();
        hot.labelContent = "杭州";
        // hotCityInfos and city are static in MainActivity; the picker is expected to read them,
        // so the test sets both before it starts.
        MainActivity.hotCityInfos.clear();
        MainActivity.hotCityInfos.add(hot);
        MainActivity.city = "广州市";
        ChooseCityActivity a = Robolectric.buildActivity(ChooseCityActivity.class, new Intent().putExtra("fromtype", 1)).setup().get();
        View root = a.getWindow().getDecorView();
        Ui.waitFor("cities", () -> Ui.texts(root).containsAll(java.util.List.of("广州市", "杭州", "北京")));
        // This header shows MainActivity.city, and tapping it returns that city in the city extra.
        a.findViewById(R.id.item_header_city_dw).performClick();
        assertTrue(a.isFinishing());
        assertEquals("广州市", shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    /** Collected goods and suits are listed, none on sale marked 已失效; a tap opens its one screen; managed, selected and deleted. */
    @Test
    public void collectionsListAndDelete() {
        // One goods item (commodity 101) and one suit (201) are collected.
        api("collect/insert-collect.htm", Map.of("commodityId", "101"));
        api("collect/insert-collect.htm", Map.of("suitId", "201"));
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Ui.waitFor("collection", () -> Ui.texts(root).containsAll(List.of("得力中性笔12支装", "办公文具套装")));
        assertFalse(Ui.texts(root).contains("已失效"));
        // The first fragment's list is reached through the activity's fields; the suit is expected
        // at position 0 and the goods at position 1.
        RecyclerView list = ((MyCollectionFragment) a.fragmentList.get(0)).recyclerView;
        Lists.item(list, 0).performClick();
        assertEquals(GoodsBoxDetailsActivity.class.getName(), started(a));
        // Null here shows the tap started exactly one screen.
        assertNull(started(a));
        Lists.item(list, 1).performClick();
        assertEquals(GoodsDetailsActivity.class.getName(), started(a));
        assertNull(started(a));
        // sub_tv enters manage mode, checkall_view selects every row and delete_tv removes them;
        // the store must end empty, then the list.
        a.findViewById(R.id.sub_tv).performClick();
        a.findViewById(R.id.checkall_view).performClick();
        a.findViewById(R.id.delete_tv).performClick();
        Ui.waitFor("deleted", () -> u.collections.isEmpty());
        Ui.waitFor("list emptied", () -> !Ui.texts(root).contains("得力中性笔12支装"));
    }

    /** Footprints of every day are listed by day; a tap opens the goods; manage mode deletes them. */
    @Test
    public void footprintsOpenAndDelete() {
        // Two footprints of commodity 103 on two different days are added straight to the user's
        // list; a third, for 101, comes through the API.
        for (String day : new String[] {"2026-01-02", "2026-01-05"}) {
            JsonObject f = new JsonObject();
            f.addProperty("footprintId", store.newId());
            f.addProperty("commodityId", 103);
            f.addProperty("createTime", day + " 09:00:00");
            u.footprints.add(f);
        }
        api("user/insert-user-footprint.htm", Map.of("commodityId", "101"));
        FootprintActivity a = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycleview);
        Ui.waitFor("footprints", () -> Ui.texts(Lists.tall(list)).contains("得力中性笔12支装"));
        // The day headers of both seeded footprints must appear in the list.
        assertTrue(Ui.texts(list).toString(), Ui.texts(list).containsAll(List.of("2026-01-05", "2026-01-02")));
        View goodsRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains("得力中性笔12支装")) goodsRow = list.getChildAt(i);
        }
        goodsRow.findViewById(R.id.root_rl).performClick();
        // The goods screen may start only after a request, so the test waits for it.
        Ui.waitFor("goods opened", () -> GoodsDetailsActivity.class.getName().equals(started(a)));
        // Manage mode, select all, delete: the seeded footprints must go along with the API one.
        a.findViewById(R.id.sub_tv).performClick();
        a.findViewById(R.id.cart_check_box).performClick();
        a.findViewById(R.id.delete_tv).performClick();
        Ui.waitFor("deleted", () -> u.footprints.isEmpty());
    }
}
