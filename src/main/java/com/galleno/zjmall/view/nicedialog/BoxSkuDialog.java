/*
 * Lets the user pick one value per specification group for one commodity of a suit, choose a
 * quantity and see the total price. Groups come from a server request and are cached in the static
 * cacheMap by commodity id. Choices go into the static cacheselemap, so they outlive any one
 * dialog until mDestroy clears them. When every group has a choice, the joined value ids are sent
 * to a price request. Its reply fills the static specId, inventory, price, propertyTitle and
 * propertySign, and confirming calls the activity's setSpeac.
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
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.BoxDetailsModel;
import com.galleno.zjmall.model.SkuModel;
import com.galleno.zjmall.model.SkuMsgModel;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is about the private constructor with arguments; an instance the system recreates
 * goes through the empty constructor and is dismissed in onCreate.
 */
@SuppressLint("ValidFragment")
public class BoxSkuDialog extends BaseNiceDialog {


    private View view;
    //商品ID
    private String commodityId;
    //商品套装ID
    private String suitId;
    //商品套装快照ID
    private String suitSnapshotId;
    //规格
    private SKUAdapter skuAdapter;//sku属性适配器
    //商品售价
    public static double sellingPrice;
    //商品成本价
    public static double costPrice;
    public static String specId;//sku id
    /**
     * Maps commodity id to (group name to selected value id); static, so every instance sees and
     * edits the same choices. The inner maps are HashMaps, so joins over their values follow
     * HashMap order, not group order.
     */
    public static HashMap<String, HashMap<String, String>> cacheselemap = new LinkedHashMap<>();
    //sku规格
    public static Map<String, List<SkuModel.SkuInfo>> cacheMap = new HashMap<>();
    /**
     * Quantity kept as text; it is set by the constructor, by calculation and by the confirm
     * button, and mDestroy puts it back to "1".
     */
    public static String number = "1";
    //已选规格值，逗号分隔
    public static String propertySign = "";
    //规格名称，逗号分隔
    public static String propertyTitle = "";
    //商品的sku ID
    public static String propertySnapshotId = "";
    //商品的库存
    public static int inventory = -1;
    /**
     * Maps value id to its display text and is filled as values are tapped, so the "已选" line can
     * be rebuilt from stored ids; mDestroy does not clear it.
     */
    public static Map<String, String> contextMap = new LinkedHashMap<>();
    private TextView add_tv;
    private TextView sku_tv;
    private TextView prce_tv;
    private TextView delete_tv;
    private RecyclerView recyclerView;
    private EditText etAmount;
    private TextView goods_number_tv;
    private TextView sum_price_tv;
    TextView confirm_tv;
    private String sellingPricetest;
    //添加购物车图片
    String videoMainPath = "";

    private ImageView close_iamge;
    private ImageView goods_iamge;

    View root_rl;
    LinearLayout checkbox_cllo;
    private GoodsBoxDetailsActivity  goodsDetailsActivity;
    /**
     * The activity is kept so that confirm can call back into it.
     */
    public static BoxSkuDialog init(BoxDetailsModel.CommoditySuitSnapshotBean commoditySuitSnapshot, GoodsBoxDetailsActivity goodsDetailsActivity) {
        return new BoxSkuDialog(commoditySuitSnapshot, goodsDetailsActivity);
    }

    /**
     * Writes the snapshot's quantity, selection strings, id and price into the static fields, so
     * they replace what an earlier instance left there.
     */
    private BoxSkuDialog(BoxDetailsModel.CommoditySuitSnapshotBean commoditySuitSnapshotBean, GoodsBoxDetailsActivity goodsDetailsActivity) {

        this.commodityId = "" + commoditySuitSnapshotBean.commodityId;
        this.suitId = "" + goodsDetailsActivity.suitId;
        this.suitSnapshotId = commoditySuitSnapshotBean.suitSnapshotId;
        this.number = String.valueOf(commoditySuitSnapshotBean.number);

        this.propertySign = commoditySuitSnapshotBean.propertySign;
        this.propertyTitle = commoditySuitSnapshotBean.propertyTitle;
        this.propertySnapshotId = commoditySuitSnapshotBean.propertySnapshotId;
        this.sellingPrice = commoditySuitSnapshotBean.sellingPrice;

        this.videoMainPath = commoditySuitSnapshotBean.picUrl;
        this.goodsDetailsActivity = goodsDetailsActivity;
        // Starts loading the groups early only when this commodity is not cached yet; if the reply
        // has not arrived when the view is built, showSpecification makes its own request.
        if (cacheMap.isEmpty() || !cacheMap.containsKey(commodityId)) {
            getSpecification(commodityId, suitId);
        }

    }

    /**
     * The framework uses this when it recreates the dialog; no fields are set, and onCreate then
     * closes it.
     */
    public BoxSkuDialog() {
    }

    /**
     * Rebuilt by the system (a rotation, a restored process) without what it was opened with: it
     * closes before it shows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Empties both caches and puts the selection, quantity and price fields back to their
     * defaults. contextMap and propertySnapshotId keep their values.
     */
    public static void mDestroy() {
        if (cacheselemap != null) {
            cacheselemap.clear();
        }
        if (cacheMap != null) {
            cacheMap.clear();
        }
        specId = "";
        number = "1";
        propertySign = "";
        propertyTitle = "";
        inventory = -1;
        sellingPrice = 0.0;
        costPrice = 0.0;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // The base dialog calls this with the inflated layout; the root view must be stored before
        // initView, because every lookup in initView goes through it.
        view = holder.getConvertView();
        initView();

    }

    private void initView() {
        //操作view 已选 sku
        goods_iamge = view.findViewById(R.id.goods_iamge);
        GlideUtil.load(view.getContext(), videoMainPath, goods_iamge);

        close_iamge = view.findViewById(R.id.close_iamge);
        close_iamge.setOnClickListener(view -> dismiss());


        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(view.getContext()));
        int numOfSpaceEachSide = 10;
        int numOfSpaceTop = 15;
        recyclerView.addItemDecoration(new BaseGridSpaceItemDecoration(view.getContext(), 3,
                numOfSpaceEachSide, numOfSpaceTop, false));
        // The adapter is attached before sku_tv and prce_tv are looked up; its click handlers use
        // those fields only when tapped, which is after initView has finished.
        showSpecification();
        sku_tv = (TextView) view.findViewById(R.id.sku_tv);
        prce_tv = (TextView) view.findViewById(R.id.prce_tv);
        etAmount = (EditText) view.findViewById(R.id.etAmount);
        goods_number_tv = (TextView) view.findViewById(R.id.goods_number_tv);
        sum_price_tv = (TextView) view.findViewById(R.id.sum_price_tv);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);
        add_tv = (TextView) view.findViewById(R.id.add_tv);
        root_rl = view.findViewById(R.id.root_rl);
        root_rl.setOnClickListener(view -> dismiss());

        prce_tv.setText("¥" + sellingPrice);

        etAmount.setText(number);
        // The text is set before the watcher is added below, so the first total has to be computed
        // here.
        calculation();
        // Confirm succeeds only when this commodity has as many choices as there are groups and a
        // non-empty specId. specId is cleared on every tap and set again by the price reply.
        // Example: with 2 groups and 1 choice, it shows the toast and stays open.
        view.findViewById(R.id.confirm_tv).setOnClickListener(view -> {
            number = etAmount.getText().toString();
            if (!cacheselemap.isEmpty()) {
                if (cacheselemap.get(commodityId) != null
                        && cacheselemap.get(commodityId).size() == skuAdapter.getData().size()
                        && ObjectUtils.checkStr(specId)) {
                    goodsDetailsActivity.setSpeac();
                    dismiss();
                } else {
                    ToastUtils.showToast("请选择规格");
                }
            } else {
                ToastUtils.showToast("请选择规格");
            }
        });
        delete_tv.setOnClickListener(view -> {
            // The text is parsed as an int; the decrement stops at 1, so the quantity never goes
            // below one.
            int num = Integer.parseInt(etAmount.getText().toString());
            if (num > 1) {
                num--;
                etAmount.setText(String.valueOf(num));
                calculation();
            }
        });
        add_tv.setOnClickListener(view -> {
            // Increments only when the current value is at least 1, so a field that holds 0 stays
            // at 0.
            int num = Integer.parseInt(etAmount.getText().toString());
            if (num >= 1) {
                num += 1;
                etAmount.setText(String.valueOf(num));
                calculation();
            }
        });
        // An emptied field is put back to "1" before the total is recomputed.
        etAmount.addTextChangedListener(new MoneyTextWatcher(etAmount, () -> {
            if (etAmount.getText().toString().isEmpty()) {
                etAmount.setText(String.valueOf(1));
            }
            BoxSkuDialog.this.calculation();
        }));


        // Rebuilds the chosen-values line from earlier choices by turning each stored value id
        // into its display text through contextMap, with a trailing comma.
        if (!cacheselemap.isEmpty()) {

            HashMap<String, String> conpanyMap = cacheselemap.get(commodityId);
            if (conpanyMap != null) {
                StringBuilder contextBuilder = new StringBuilder();
                for (String valueID : conpanyMap.values()) {
                    contextBuilder.append(contextMap.get(valueID));
                    contextBuilder.append(",");
                }
                sku_tv.setText("已选: " + contextBuilder.toString());
            }
        }

    }
    /**
     * 金额计算
     */
    private void calculation() {
        // The total is unit sellingPrice times the integer quantity, shown with two decimals.
        // Example: 12.5 × 3 = 37.5, shown as "37.50". The total is skipped when the text fails
        // ObjectUtils.checkStr.
        number = etAmount.getText().toString().trim();
        String formatN = String.format("<font color='#202020'>%s</font><font color='#D33718'>%s</font><font color='#202020'>%s</font>", "共", number, "件");
        goods_number_tv.setText(Html.fromHtml(formatN));
        if (ObjectUtils.checkStr(number)) {
            double price = sellingPrice;
            int amout = Integer.parseInt(number);
            double sumPrice = price * amout;
            DecimalFormat df = new DecimalFormat("#0.00");
            String format = String.format("<font color='#202020'>%s</font><font color='#D33718'>%s</font><font color='#D33718'>%s</font>", "共", "¥", df.format(sumPrice));
            sum_price_tv.setText(Html.fromHtml(format));

        }

    }

    /**
     * Uses this commodity's cached groups if the list passes ObjectUtils.checkList. Otherwise it
     * makes the same request as getSpecification, then fills the list and the cache from the
     * reply.
     */
    private void showSpecification() {
        List<SkuModel.SkuInfo> data = cacheMap.get(commodityId);
        if (ObjectUtils.checkList(data)) {
            skuAdapter = new SKUAdapter(data);
            recyclerView.setAdapter(skuAdapter);

        } else {
            HttpParams params = new HttpParams();
            params.put("commodityId", commodityId, new boolean[0]);//商品ID
            params.put("suitId", suitId, new boolean[0]);//套装ID
            OkgoNet.getInstance().post("http://www.shop.example/app/commodity/get-suit-commodity-specification.htm", params, new HoCallback<SkuModel>() {
                @Override
                public void handleSuccess(String message, HoBaseResponse<SkuModel> response) {
                    List<SkuModel.SkuInfo> data = response.data.data;
                    if (ObjectUtils.checkList(data)) {
                        skuAdapter = new SKUAdapter(data);
                        recyclerView.setAdapter(skuAdapter);
                        cacheMap.put(commodityId, data);
                    }

                }

                @Override
                public void onErrorResponse() {


                }
            });
        }

    }
    /**
     * Only fills cacheMap and touches no views, so it can run from the constructor before any view
     * exists.
     */
    private void getSpecification(String commodityId, String suitId) {

        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId, new boolean[0]);//商品ID
        params.put("suitId", suitId, new boolean[0]);//套装ID
        OkgoNet.getInstance().post("http://www.shop.example/app/commodity/get-suit-commodity-specification.htm", params, new HoCallback<SkuModel>() {
            @Override
            public void handleSuccess(String message, HoBaseResponse<SkuModel> response) {
                List<SkuModel.SkuInfo> data = response.data.data;
                if (ObjectUtils.checkList(data)) {
                    cacheMap.put(commodityId, data);
                }

            }

            @Override
            public void onErrorResponse() {


            }
        });

    }

    /**
     * sku is the chosen value ids joined with commas. The reply stores specId and inventory first.
     * It then builds propertyTitle from every group name in list order, and propertySign from the
     * display values whose ids are among the choices. Example: groups Color and Size with ids 11
     * and 22 chosen give "Color,Size" and "Red,L". Any exception, such as trimming an empty
     * builder, ends the block after specId and inventory are already set.
     */
    private void getskuinfo(String sku) {
        HttpParams params = new HttpParams();
        params.put("suitSnapshotId", suitSnapshotId, new boolean[0]);//套装快照ID
        params.put("specifications", sku, new boolean[0]);//已选规格值ID，逗号分隔
        OkgoNet.getInstance().post("http://www.shop.example/app/commodity/get-suit-commodity-price.htm", params, new HoCallback<SkuMsgModel>() {
            @Override
            public void handleSuccess(String message, HoBaseResponse<SkuMsgModel> response) {
                SkuMsgModel.SkuMsgInfo data = response.data.data;
                if (data == null) {
                    return;
                }
                try {


                    specId = "" + data.specId;
                    inventory = data.inventory;
                    StringBuilder nameBuilder = new StringBuilder();
                    StringBuilder signBuilder = new StringBuilder();
                    List<SkuModel.SkuInfo> skuInfoList = cacheMap.get(commodityId);
                    HashMap<String, String> skuHashMap = cacheselemap.get(commodityId);
                    if (skuHashMap == null) {

                        skuHashMap = new HashMap<>();
                    }

                    // The outer loop walks groups in server order, so propertySign follows group
                    // order even though the choices are stored in a HashMap.
                    for (int size = 0; size < skuInfoList.size(); size++) {
                        String propertyName = skuInfoList.get(size).propertyName;
                        nameBuilder.append(propertyName);
                        nameBuilder.append(",");
                        List<SkuModel.PropertyInfo> list = skuInfoList.get(size).list;

                        for (int ll = 0; ll < list.size(); ll++) {
                            String valueId = "" + list.get(ll).valueId;
                            if (!skuHashMap.isEmpty()) {
                                for (Map.Entry<String, String> entry : skuHashMap.entrySet()) {
                                    if (entry.getValue().equals(valueId)) {
                                        signBuilder.append(list.get(ll).propertyValue);
                                        signBuilder.append(",");
                                    }
                                }

                            }
                        }
                    }


                    //商品的sku ID
                    propertySnapshotId = data.propertySnapshotId;
                    //规格名称
                    propertyTitle = nameBuilder.toString().substring(0, nameBuilder.toString().length()-1);
                    //已选规格值
                    propertySign = signBuilder.toString().substring(0, signBuilder.toString().length()-1);
                    LogUtil.e("sku",propertyTitle+"------"+propertySign);
                    //商品售价
                    sellingPrice = data.sellingPrice;
                    //商品的成本
                    costPrice = data.costPrice;
                    // Price and total on screen follow the variant the server returned.
                    prce_tv.setText("¥" + sellingPrice);
                    calculation();
                } catch (Exception e) {


                }

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onErrorResponse() {
            }
        });

    }


    @Override
    public int intLayoutId() {
        return R.layout.boxdialog_add_shopcart;
    }

    //sku属性列表
    public class SKUAdapter extends BaseQuickAdapter<SkuModel.SkuInfo, BaseViewHolder> {

        public SKUAdapter(@Nullable List<SkuModel.SkuInfo> data) {
            super(R.layout.sku_item_dialog, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, SkuModel.SkuInfo item) {
            TextView textView = helper.getView(R.id.name_tv);
            String propertyName = item.propertyName;
            textView.setText(propertyName);
            AutoFlowLayout autoFlowLayout = helper.getView(R.id.autoflowlayout);
            List<SkuModel.PropertyInfo> list = item.list;
            // A new tag adapter is made for each bind; it marks the values already chosen in
            // cacheselemap.
            MyFlowAdapter myFlowAdapter = new MyFlowAdapter(list, mContext, autoFlowLayout, commodityId);
            autoFlowLayout.setAdapter(myFlowAdapter);
            SKUAdapter skuAdapter = this;
            // specId is cleared at once, so confirm stays blocked until a new price reply arrives.
            // The choice is keyed by group name, so choosing in a group replaces that group's
            // earlier value, and deselecting removes it.
            autoFlowLayout.setOnItemClickListener((pos, flowView) -> {
                specId = "";
                String valueId = "" + list.get(pos).valueId;
                String value = "" + list.get(pos).propertyValue;
                contextMap.put(valueId, value);
                boolean isSelected = flowView.isSelected();
                LogUtil.e("isSelected", "@@@@--" + isSelected);
                //该商品的已选属性
                HashMap<String, String> skuHashMap = cacheselemap.get(commodityId);
                if (skuHashMap == null) {
                    skuHashMap = new HashMap<>();
                }
                if (isSelected) {
                    skuHashMap.put(propertyName, valueId);
                } else {
                    skuHashMap.remove(propertyName);

                }
                // The map is stored back because a new map was made when the commodity had none.
                cacheselemap.put(commodityId, skuHashMap);

                if (!cacheselemap.isEmpty()) {
                    HashMap<String, String> conpanyMap = cacheselemap.get(commodityId);
                    if (conpanyMap != null) {
                        StringBuilder contextBuilder = new StringBuilder();
                        for (String valueID : conpanyMap.values()) {
                            contextBuilder.append(contextMap.get(valueID));
                            contextBuilder.append(",");
                        }
                        sku_tv.setText("已选: " + contextBuilder.toString());
                    }
                }
                // Choices in every group trigger a price request with the ids joined in HashMap
                // order, for example "22,11". Otherwise the selection strings and specId are
                // cleared and the current sellingPrice is shown.
                if (skuHashMap.size() == skuAdapter.getData().size()) {
                    StringBuilder skuBuilder = new StringBuilder();
                    for (Map.Entry<String, String> entry : skuHashMap.entrySet()) {
                        skuBuilder.append(entry.getValue());
                        skuBuilder.append(",");

                    }
                    String skuId = skuBuilder.toString().substring(0, skuBuilder.toString().length()-1);

                    BoxSkuDialog.this.getskuinfo(skuId);
                } else {
                    BoxSkuDialog.this.propertyTitle = "";
                    BoxSkuDialog.this.propertySign = "";
                    BoxSkuDialog.this.specId = "";

                    BoxSkuDialog.this.prce_tv.setText("¥" + sellingPrice);
                }
            });
        }
    }

    /**
     * Builds one tag view per value and marks as selected the tags whose id is among the
     * commodity's saved choices, telling the layout through setmSelectedView.
     */
    public static class MyFlowAdapter extends FlowAdapter {
        private List<SkuModel.PropertyInfo> datas;
        private Context context;
        HashMap<String, String> newselemap;
        AutoFlowLayout autoFlowLayout;

        public MyFlowAdapter(List<SkuModel.PropertyInfo> datas, Context context, AutoFlowLayout autoFlowLayout, String commodityId) {
            super(datas);
            this.context = context;
            this.datas = datas;
            this.autoFlowLayout = autoFlowLayout;
            // Reads the choices once at construction; a fresh empty map made here is not put into
            // cacheselemap.
            newselemap = cacheselemap.get(commodityId);
            if (newselemap == null) {
                newselemap = new HashMap<>();
            }
        }

        @Override
        public View getView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.special_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_attr_tag);
            tv.setText(datas.get(position).propertyValue);
            String s = "" + datas.get(position).valueId;
            if (newselemap == null || newselemap.isEmpty()) {
                return view;
            }
            for (Map.Entry<String, String> entry : newselemap.entrySet()) {
                String value = entry.getValue();
                // Stops at the first matching choice, so at most one tag per view is marked and
                // reported to the layout.
                if (value.equals(s)) {

                    view.setSelected(true);
                    autoFlowLayout.setmSelectedView(view);
                    return view;
                }
            }
            return view;
        }
    }
}
