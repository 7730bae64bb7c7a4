/*
 * Runs the search screen: a text box, a list of past search terms, and a selector that chooses
 * what kind of result to search for. initData loads the saved terms from Hawk under "searchkey"
 * into the shared list data, which SearchAdapter shows. doSearch puts the new term first and
 * removes duplicates with conversion, then opens one of three result activities. onDestroy writes
 * data back under the same key. The clear-history click uses searchAdapter, which initData
 * creates.
 */
package com.galleno.zjmall.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.SearchAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.nicedialog.CustomWin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchActivity extends AbsActivity {
    RecyclerView recyclerView;
    /**
     * Search history, newest first, holding no duplicates after each conversion call; this list is
     * what onDestroy saves.
     */
    List<String> data = new ArrayList<>();
    SearchAdapter searchAdapter;
    EditText search_et;
    public ImageView delete_image;
    TextView arrow_down_image;
    /**
     * Read in initView from the launching intent; the value 199 switches the screen to enterprise
     * search.
     */
    public int tabLayoutPostion = 0;

    /**
     * Starts this screen with the given value as the "tabLayoutPostion" extra, which initView
     * reads with a default of 0.
     */
    public static void startActivity(Activity activity, int tabLayoutPostion) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("tabLayoutPostion", tabLayoutPostion);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        search_et = findViewById(R.id.search_et);
        delete_image = findViewById(R.id.delete_image);
        tabLayoutPostion = getIntent().getIntExtra("tabLayoutPostion", 0);
        // Clearing history removes the stored key and empties the adapter's list, so nothing old
        // is reloaded on the next start.
        delete_image.setOnClickListener(v -> {
            Hawk.delete("searchkey");
            List<String> data = searchAdapter.getData();
            if (ObjectUtils.checkList(data)) {
                data.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
        search_et.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
            }
            // Returning false leaves the editor action unconsumed, so the keyboard still does its
            // default handling after the search starts.
            return false;
        });
        arrow_down_image = findViewById(R.id.arrow_down_image);
        // With 199 only the cancel text is shown; any other value shows the selector instead.
        if (tabLayoutPostion == 199) {
            findViewById(R.id.cancel_tv).setVisibility(View.VISIBLE);
        }else {
            arrow_down_image.setVisibility(View.VISIBLE);
        }
        // Whatever name the popup returns becomes the selector's text, which doSearch later
        // compares with "商品".
        CustomWin customWin = new CustomWin(this, name -> setText(arrow_down_image, name));
        arrow_down_image.setOnClickListener(view -> {
            View first0 = findViewById(R.id.arrow_down_image);
            customWin.showAsDropDown(first0);
        });

    }

    /**
     * Returns the selector's current text, the same value doSearch uses to choose between goods
     * and brands.
     */
    public String getTest() {
        return arrow_down_image.getText().toString();
    }

    /**
     * Does nothing when the text fails ObjectUtils.checkStr. The new term is put first, then
     * duplicates are dropped keeping the first copy. Example: [b, a] plus "c" gives [c, b, a].
     * [b, a] plus "a" gives [a, b, a], then [a, b].
     */
    private void doSearch() {
        if (ObjectUtils.checkStr(getText(search_et))) {
            data.add(0, getText(search_et));
            conversion();
            searchAdapter.notifyDataSetChanged();
            // The 199 mode always opens enterprise results, whatever the selector says.
            if (tabLayoutPostion == 199) {
                Intent intent = new Intent(this, SearchEnterpriseResultActivity.class);
                intent.putExtra("searchName", getText(search_et));
                new AvoidOnResult(this).startForResult(intent, (resultCode, data) -> {
                });
            } else {
                // Text equal to "商品" opens goods results; any other text, including the layout's
                // initial text, opens brand results.
                if ("商品".equals(arrow_down_image.getText().toString())) {
                    Intent intent = new Intent(this, SearchGoodsResultActivity.class);
                    intent.putExtra("searchName", getText(search_et));
                    new AvoidOnResult(this).startForResult(intent, (resultCode, data) -> {
                    });
                } else {
                    Intent intent = new Intent(this, SearchBrandsResultActivity.class);
                    intent.putExtra("searchName", getText(search_et));
                    new AvoidOnResult(this).startForResult(intent, (resultCode, data) -> {
                    });
                }
            }
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.gif_tv).setOnClickListener(view -> finish());
    }

    @Override
    public void initData() {
        searchAdapter = new SearchAdapter(data, this);
        recyclerView.setAdapter(searchAdapter);
        // Hawk.get gives null when nothing was saved, so the list stays empty on first use.
        List<String> searchkey = Hawk.get("searchkey");
        if (searchkey != null) {
            data.addAll(searchkey);
            // Saved lists are deduplicated again on load, so a stored list that has repeats is
            // still shown once per term.
            conversion();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deduplicates data in place, keeping the first copy of each term in order, e.g. [x, y, x]
     * becomes [x, y]; clearing and refilling keeps the same list object.
     */
    private void conversion() {
        LinkedHashSet<String> set = new LinkedHashSet<>(data);
        data.clear();
        data.addAll(set);
    }

    @Override
    protected void onDestroy() {
        // History is saved only here, so terms added since the screen opened are written when the
        // activity is destroyed.
        Hawk.put("searchkey", data);
        super.onDestroy();
    }
}
