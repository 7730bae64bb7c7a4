/*
 * Lets the shopper pick one value for each product property, fetches the price and stock for that
 * combination, sets a quantity, and then hands off to the details page to add to the cart or buy.
 * The selections, the quantity, the chosen spec id and the fetched spec list live in static
 * fields, so they outlast the dialog and are still there when it reopens, until mDestroy resets
 * them. Specs reach data either from the constructor's prefetch or from showSpecification, and
 * SKUAdapter shows one row per property, each filled with chips by MyFlowAdapter. Each chip tap
 * updates newselemap and tempSelectMap. Once every property has a choice, getskuinfo posts the
 * joined value ids and fills in specId, inventory and the price, and calculation redraws the
 * total.
 */
package com.galleno.zjmall.view.nicedialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.SkuModel;
import com.galleno.zjmall.model.SkuMsgModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.MoneyTextWatcher;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.BaseGridSpaceItemDecoration;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.flowlayout.FlowAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because real instances come from a private constructor that takes
 * arguments, while a system rebuild goes through the empty one.
 */
@SuppressLint("ValidFragment")
public class SkuDialog extends BaseNiceDialog {
    /**
     * Maps a property name to the valueId chosen for it, so each property holds at most one
     * choice. When its size equals the number of properties, a price request is sent.
     */
    public static HashMap<String, String> newselemap = new HashMap<>();
    /**
     * specId stays empty until a price response names a combination, and both buttons refuse to
     * act while it is empty. number is the quantity as text. propertyTitle and propertySign are
     * comma-joined property names and chosen values.
     */
    public static String specId, number = "1", propertySign = "", propertyTitle = "";
    /**
     * Holds -1 until a price response supplies stock. A response with no data leaves the previous
     * value in place.
     */
    public static int inventory = -1;
    /**
     * Spec list shared by every instance, so reopening the dialog for the same product skips the
     * fetch. mDestroy sets it to null.
     */
    public static List<SkuModel.SkuInfo> data = new ArrayList<>();
    /**
     * Maps a property name to a one-entry map of the chosen value and is used only to build the
     * selection line. The LinkedHashMap keeps the order in which properties were first chosen.
     */
    public static Map<String, Map<String, String>> tempSelectMap = new LinkedHashMap<>();
    LinearLayout checkbox_cllo;
    TextView cart_tv, paybuy_tv;
    View root_rl;
    String videoMainPath = "";
    private View view;
    private EditText etAmount;
    private ImageView goods_iamge, close_iamge;
    private TextView sku_tv, prce_tv, goods_number_tv, delete_tv, add_tv, sum_price_tv;
    private String sellingPricetest;
    private RecyclerView recyclerView;
    private SKUAdapter skuAdapter;
    /**
     * Price of the chosen combination. It is 0 until a price response arrives, so the total shows
     * 0.00 before then.
     */
    private double sellingPrice;
    private int commodityId;
    /**
     * Null in an instance the system rebuilt through the empty constructor.
     */
    private GoodsDetailsActivity goodsDetailsActivity;

    private SkuDialog(int commodityId, GoodsDetailsActivity goodsDetailsActivity) {
        this.commodityId = commodityId;
        this.goodsDetailsActivity = goodsDetailsActivity;
        // The fetch is asynchronous and only fills data. If it has not finished by the time the
        // views are built, showSpecification fetches again.
        if (data == null || data.isEmpty())
            getSpecification(commodityId);
    }

    public static SkuDialog init(int commodityId, GoodsDetailsActivity goodsDetailsActivity) {
        return new SkuDialog(commodityId, goodsDetailsActivity);
    }

    /**
     * Used by the system when it rebuilds the fragment. Every field stays unset, and onCreate
     * closes such an instance.
     */
    public SkuDialog() {
    }

    /**
     * Rebuilt by the system (a rotation, a restored process) without what it was opened with: it
     * closes before it shows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The state-loss variant does not throw when the fragment's state has already been
            // saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Puts every static field back to its starting value and drops the cached spec list, so the
     * next dialog starts with nothing selected and fetches specs again.
     */
    public static void mDestroy() {
        if (newselemap != null) newselemap.clear();
        if (data != null) {
            data.clear();
            data = null;
        }
        specId = "";
        number = "1";
        propertySign = "";
        propertyTitle = "";
        inventory = -1;
        tempSelectMap.clear();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_add_shopcart;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        view = holder.getConvertView();
        initView();
    }

    /**
     * Lets the details page refresh its SKU text from the static fields before the dialog goes
     * away. A rebuilt dialog has no page.
     */
    @Override
    public void onDestroy() {
        if (goodsDetailsActivity != null) goodsDetailsActivity.setSkuText();
        super.onDestroy();
    }

    /**
     * Binds the views, restores the previous selection text and quantity from the statics, and
     * wires the buttons. It reads goodsDetailsActivity directly, so the dialog must come from
     * init.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        goods_iamge = (ImageView) view.findViewById(R.id.goods_iamge);
        GlideUtil.load(goodsDetailsActivity, goodsDetailsActivity.goodsDetailsInfo.picUrl, goods_iamge);
        close_iamge = (ImageView) view.findViewById(R.id.close_iamge);
        close_iamge.setOnClickListener(view -> SkuDialog.this.dismiss());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(view.getContext()));
        recyclerView.addItemDecoration(new BaseGridSpaceItemDecoration(view.getContext(), 3, 10, 15, false));
        // The chip callbacks use sku_tv and prce_tv only when a chip is tapped, which is after the
        // lines below have bound them.
        showSpecification();
        sku_tv = (TextView) view.findViewById(R.id.sku_tv);
        prce_tv = (TextView) view.findViewById(R.id.prce_tv);
        // Rebuilds the selection line from tempSelectMap. For example, {Color→{Red}, Size→{L}}
        // shows "Red,L," with the trailing comma kept.
        if (!tempSelectMap.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map<String, String> stringStringMap : tempSelectMap.values()) {
                for (String s1 : stringStringMap.values()) {
                    stringBuilder.append(s1).append(",");
                }
            }
            sku_tv.setText("已选: " + stringBuilder.toString());
        }
        // Without a full selection the price line shows a min–max range taken from the details
        // page.
        if (goodsDetailsActivity.goodsDetailsInfo.ifAddActivity) {
            prce_tv.setText("¥" + goodsDetailsActivity.goodsDetailsInfo.minPrice + "～¥" + goodsDetailsActivity.goodsDetailsInfo.maxPrice);
        } else {
            prce_tv.setText("¥" + goodsDetailsActivity.goodsDetailsInfo.minActivityPrice + "～¥" + goodsDetailsActivity.goodsDetailsInfo.maxActivityPrice);
        }
        etAmount = (EditText) view.findViewById(R.id.etAmount);
        // Restores the quantity from an earlier opening, or "1" after a reset.
        etAmount.setText(number);
        goods_number_tv = (TextView) view.findViewById(R.id.goods_number_tv);
        sum_price_tv = (TextView) view.findViewById(R.id.sum_price_tv);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);
        add_tv = (TextView) view.findViewById(R.id.add_tv);
        root_rl = view.findViewById(R.id.root_rl);
        root_rl.setOnClickListener(view -> SkuDialog.this.dismiss());
        cart_tv = (TextView) view.findViewById(R.id.cart_tv);
        cart_tv.setOnClickListener(view -> {
            int amount = Integer.parseInt(etAmount.getText().toString());
            SkuDialog dialog1 = SkuDialog.this;
            // The spec check runs first, so a missing selection is reported before stock is
            // compared.
            if (!ObjectUtils.checkStr(SkuDialog.specId)) {
                ToastUtils.showToast("请选择规格");
                return;
            }
            // For example, with inventory 5 and amount 7, the field is set to 5 and nothing is
            // submitted.
            if (amount > inventory) {
                ToastUtils.showToast("不能超过库存");
                etAmount.setText(String.valueOf(inventory));
                return;
            }
            // The confirmed quantity is written to the static field before the page's addCart
            // runs.
            number = etAmount.getText().toString();
            goodsDetailsActivity.addCart();
            dialog1.dismiss();
        });
        paybuy_tv = (TextView) view.findViewById(R.id.paybuy_tv);
        // Applies the same checks as the cart button and then calls buyGoods instead.
        paybuy_tv.setOnClickListener(view -> {
            int amount = Integer.parseInt(etAmount.getText().toString());
            SkuDialog dialog1 = SkuDialog.this;
            if (!ObjectUtils.checkStr(SkuDialog.specId)) {
                ToastUtils.showToast("请选择规格");
                return;
            }
            if (amount > inventory) {
                ToastUtils.showToast("不能超过库存");
                etAmount.setText(String.valueOf(inventory));
                return;
            }
            number = etAmount.getText().toString();
            goodsDetailsActivity.buyGoods();
            dialog1.dismiss();
        });
        delete_tv.setOnClickListener(view -> {
            int amount = Integer.parseInt(etAmount.getText().toString());
            // Keeps the quantity at a minimum of 1.
            if (amount > 1) {
                --amount;
                etAmount.setText(String.valueOf(amount));
                calculation();
            }
        });
        add_tv.setOnClickListener(view -> {
            int amount = Integer.parseInt(etAmount.getText().toString());
            // There is no upper bound here, because stock is checked only when the cart or buy
            // button is pressed.
            if (amount >= 1) {
                ++amount;
                etAmount.setText(String.valueOf(amount));
                calculation();
            }
        });
        // An emptied field is put back to "1" before the total is recalculated.
        etAmount.addTextChangedListener(new MoneyTextWatcher(etAmount, () -> {
            if (etAmount.getText().toString().isEmpty()) {
                etAmount.setText("1");
            }
            calculation();
        }));
        calculation();
    }

    /**
     * Copies the field into number, redraws the count line, and sets the total to sellingPrice ×
     * number, formatted to two decimals. For example, 12.5 × 3 gives 37.50, and a price of 0 gives
     * 0.00.
     */
    private void calculation() {
        number = etAmount.getText().toString();
        String format = String.format("<font color='#202020'>%s</font>" +
                        "<font color='#D33718'>%s</font>" +
                        "<font color='#202020'>%s</font>",
                "共", number, "件");
        goods_number_tv.setText(Html.fromHtml(format));
        // With an empty quantity, only the count line changes and the old total stays.
        if (ObjectUtils.checkStr(number)) {
            double sum = sellingPrice * Double.valueOf(Integer.parseInt(number));
            String formatTotal = String.format("<font color='#202020'>%s</font>" +
                            "<font color='#D33718'>%s</font>" +
                            "<font color='#D33718'>%s</font>",
                    "共", "¥", new DecimalFormat("#0.00").format(sum));
            sum_price_tv.setText(Html.fromHtml(formatTotal));
        }
    }

    /**
     * Uses the cached spec list when there is one. Otherwise it fetches the list, keeps it in the
     * static data for later openings, and binds the adapter when the reply arrives.
     */
    private void showSpecification() {
        if (ObjectUtils.checkList(data)) {
            skuAdapter = new SKUAdapter(data);
            recyclerView.setAdapter(skuAdapter);
        } else {
            HttpParams params = new HttpParams();
            params.put("commodityId", commodityId);
            OkgoNet.getInstance().post("https://www.mall.example/app/commodity/get-commodity-specification.htm", params, new HoCallback<SkuModel>() {
                @Override
                public void handleSuccess(String body, HoBaseResponse<SkuModel> hoBaseResponse) {
                    SkuModel baseBean = hoBaseResponse.data;
                    data = baseBean.data;
                    skuAdapter = new SKUAdapter(data);
                    recyclerView.setAdapter(skuAdapter);
                }

                // On failure the list stays empty and no rows are shown.
                @Override
                public void onErrorResponse() {

                }
            });
        }
    }

    /**
     * Prefetch started from the constructor. It only stores the list, because the views do not
     * exist yet.
     */
    private void getSpecification(int commodityId) {
        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId);
        OkgoNet.getInstance().post("https://www.mall.example/app/commodity/get-commodity-specification.htm", params, new HoCallback<SkuModel>() {
            @Override
            public void handleSuccess(String body, HoBaseResponse<SkuModel> hoBaseResponse) {
                SkuModel baseBean = hoBaseResponse.data;
                data = baseBean.data;
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * specifications is the comma-joined valueIds of the full selection. A found combination sets
     * specId, inventory and the price and redraws the total. Otherwise the server message is shown
     * and the price view goes back to the range.
     */
    private void getskuinfo(String specifications) {
        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId);
        params.put("specifications", specifications);
        OkgoNet.getInstance().post("https://www.mall.example/app/commodity/get-commodity-price.htm", params, new HoCallback<SkuMsgModel>() {
            @Override
            public void handleSuccess(String body, HoBaseResponse<SkuMsgModel> hoBaseResponse) {
                SkuMsgModel baseBean = hoBaseResponse.data;
                SkuMsgModel.SkuMsgInfo skuMsg = baseBean.data;

                try {
                    // If skuMsg is null, specId stays empty and the else branch resets the view.
                    specId = skuMsg == null ? "" : "" + skuMsg.specId;
                    // Keeps the previous stock figure when the reply has no data.
                    inventory = skuMsg == null ? inventory : skuMsg.inventory;
                    if (skuMsg != null && ObjectUtils.checkStr(specId)) {
                        // Collect all property names and the values matching the selected ids
                        StringBuilder tempSign = new StringBuilder();
                        StringBuilder tempTitle = new StringBuilder();
                        // Every property name is added to the title. A value is added to the sign
                        // when its id equals any selected id, regardless of which property that id
                        // was chosen under.
                        for (int i = 0; i < data.size(); i++) {
                            tempTitle.append(data.get(i).propertyName).append(",");
                            List<SkuModel.PropertyInfo> skuchils = data.get(i).list;
                            for (int o = 0; o < skuchils.size(); o++) {
                                String valueIds = "" + skuchils.get(o).valueId;
                                if (!newselemap.isEmpty()) {
                                    for (Map.Entry<String, String> entry : newselemap.entrySet()) {
                                        if (entry.getValue().equals(valueIds)) {
                                            tempSign.append(skuchils.get(o).propertyValue).append(",");
                                        }
                                    }
                                }
                            }
                        }
                        // Drops the trailing comma, e.g. "Color,Size," → "Color,Size". An empty
                        // builder makes substring throw, which the catch reports and resets.
                        propertyTitle = tempTitle.toString().substring(0, tempTitle.toString().length() - 1);
                        propertySign = tempSign.toString().substring(0, tempSign.toString().length() - 1);
                        LogUtil.e("sku", propertyTitle + "------" + propertySign);
                        sellingPrice = skuMsg.sellingPrice;
                        prce_tv.setText("¥" + sellingPrice);
                        // Redraws the total with the new price.
                        calculation();
                    } else {
                        ToastUtils.showToast(baseBean.msg);
                        rest();
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(baseBean.msg);
                    rest();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Clears the selection text, the property strings and the price, and shows the range again.
     * specId, inventory and both static maps are left as they are.
     */
    protected void rest() {
        sku_tv.setText("已选: ");
        propertyTitle = "";
        propertySign = "";
        sellingPrice = 0;
        if (goodsDetailsActivity.goodsDetailsInfo.ifAddActivity) {
            prce_tv.setText("¥" + goodsDetailsActivity.goodsDetailsInfo.minPrice + "～¥" + goodsDetailsActivity.goodsDetailsInfo.maxPrice);
        } else {
            prce_tv.setText("¥" + goodsDetailsActivity.goodsDetailsInfo.minActivityPrice + "～¥" + goodsDetailsActivity.goodsDetailsInfo.maxActivityPrice);
        }
    }

    /**
     * Builds one chip per value of a property. A chip whose id is among the current selections
     * starts out selected, so a reopened dialog shows the earlier choices.
     */
    public static class MyFlowAdapter extends FlowAdapter {
        private List<SkuModel.PropertyInfo> datas;
        private Context context;
        AutoFlowLayout autoFlowLayout;

        public MyFlowAdapter(List<SkuModel.PropertyInfo> datas, Context context, AutoFlowLayout autoFlowLayout) {
            super(datas);
            this.context = context;
            this.datas = datas;
            this.autoFlowLayout = autoFlowLayout;
        }

        @Override
        public View getView(int position) {
            @SuppressLint({"InflateParams", "LocalSuppress"})
            View view = LayoutInflater.from(context).inflate(R.layout.special_item, null);
            TextView tv_attr_tag = (TextView) view.findViewById(R.id.tv_attr_tag);
            tv_attr_tag.setText(datas.get(position).propertyValue);
            String valueIds = "" + datas.get(position).valueId;
            // The id is compared with the selections of every property, not only this row's
            // property.
            if (newselemap != null && !newselemap.isEmpty()) {
                for (Map.Entry<String, String> entry : newselemap.entrySet()) {
                    if (entry.getValue().equals(valueIds)) {
                        view.setSelected(true);   //默认已经选中
                        autoFlowLayout.setmSelectedView(view); //通知Adapter选中改变
                        return view;
                    }
                }
            }
            return view;
        }
    }

    /**
     * Inner class so its chip callbacks can reach the dialog's views, price and the page.
     */
    public class SKUAdapter extends BaseQuickAdapter<SkuModel.SkuInfo, BaseViewHolder> {

        public SKUAdapter(@Nullable List<SkuModel.SkuInfo> data) {
            super(R.layout.sku_item_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SkuModel.SkuInfo skuInfo) {
            TextView name_tv = baseViewHolder.getView(R.id.name_tv);
            String propertyName = skuInfo.propertyName;
            name_tv.setText(propertyName);
            AutoFlowLayout autoFlowLayout = baseViewHolder.getView(R.id.autoflowlayout);
            List<SkuModel.PropertyInfo> list = skuInfo.list;
            // A new chip adapter is made on each bind, which rebuilds the chips from the current
            // static selections.
            autoFlowLayout.setAdapter(new MyFlowAdapter(list, mContext, autoFlowLayout));
            autoFlowLayout.setOnItemClickListener((position, flowView) -> {
                // Cleared on every tap, so the buttons refuse until a fresh price response
                // confirms the new combination.
                specId = "";
                boolean isSelected = flowView.isSelected();
                String valueId = "" + list.get(position).valueId;
                String propertyValue = "" + list.get(position).propertyValue;
                LogUtil.e("isSelected", "@@@@--" + isSelected);
                Map<String, String> map = tempSelectMap.get(position);
                if (map == null) {
                    map = new HashMap<>();
                }
                // Choosing a value replaces any earlier value for the same property in both maps.
                // Deselecting removes the property from both maps.
                if (isSelected) {
                    newselemap.put(propertyName, valueId);
                    map.clear();
                    map.put(propertyValue, propertyValue);
                    tempSelectMap.put(propertyName, map);
                } else {
                    newselemap.remove(propertyName);
                    map.remove(propertyValue);
                    tempSelectMap.remove(propertyName);
                }
                if (!tempSelectMap.isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Map<String, String> stringStringMap : tempSelectMap.values()) {
                        for (String s1 : stringStringMap.values()) {
                            stringBuilder.append(s1).append(",");
                        }
                    }
                    sku_tv.setText("已选: " + stringBuilder.toString());
                }
                // All properties are chosen, so the price for the combination is requested.
                if (newselemap.size() == this.getData().size()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Map.Entry<String, String> entry : newselemap.entrySet()) {
                        stringBuilder.append(entry.getValue()).append(",");
                    }
                    // For example, {Color→"11", Size→"23"} becomes "11,23". The ids follow HashMap
                    // iteration order, not the row order.
                    String sumspecifications = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    getskuinfo(sumspecifications);
                } else {
                    // With a partial selection the price info is cleared and the range is shown
                    // again. The selection line is blanked only when nothing at all is chosen.
                    if (newselemap.isEmpty()) {
                        sku_tv.setText("已选: ");
                    }
                    propertyTitle = "";
                    propertySign = "";
                    sellingPrice = 0;
                    if (goodsDetailsActivity.goodsDetailsInfo.ifAddActivity) {
                        prce_tv.setText("¥" + goodsDetailsActivity.goodsDetailsInfo.minPrice + "～¥" + goodsDetailsActivity.goodsDetailsInfo.maxPrice);
                    } else {
                        prce_tv.setText("¥" + goodsDetailsActivity.goodsDetailsInfo.minActivityPrice + "～¥" + goodsDetailsActivity.goodsDetailsInfo.maxActivityPrice);
                    }
                }
            });

        }
    }

}
