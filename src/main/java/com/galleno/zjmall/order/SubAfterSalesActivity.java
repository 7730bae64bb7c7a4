/*
 * Lets a buyer file an after-sales request for one order item or suit, passed in as the
 * "commoditiesInfo" intent extra. initView fills the goods header from that extra and fetches the
 * selectable reason labels. The reason dialog and the submit step share the selections through the
 * static ArefundAdapter.hashMap, which is cleared on cancel and in onDestroy. Photos go from the
 * Matisse picker through LubanUtils compression into the image box and the parallel pathList and
 * fileList, with max tracking how many of the nine slots are left. postEvaluation sends everything
 * as one form post; on success it posts EventBusModel(32), sets RESULT_OK and finishes.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.model.TuiKuanModel;
import com.galleno.zjmall.order.adapter.ArefundAdapter;
import com.galleno.zjmall.utils.GifSizeFilter;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.LubanUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.permissionschecker.PERMISSIONS;
import com.galleno.zjmall.utils.permissionschecker.PermissionChecker;
import com.galleno.zjmall.view.ZzImageBox;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SubAfterSalesActivity extends AbsActivity {
    /**
     * Starts the screen with no extras, so initView finds no commoditiesInfo: the goods header
     * stays unfilled and no reason labels are fetched.
     */
    public static void startactivity(Activity activity) {
        activity.startActivity(new Intent(activity, SubAfterSalesActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.subaftersales_activity;
    }

    @Override
    public void initView() {
        shoplogo_iamge = findViewById(R.id.shoplogo_iamge);
        shopname_tv = findViewById(R.id.shopname_tv);
        tuiprice_tv = findViewById(R.id.tuiprice_tv);
        setText((TextView) findViewById(R.id.title_tv), "售后");
        zz_image_box_add_mode = findViewById(R.id.zz_image_box_add_mode);

        goods_image = findViewById(R.id.goods_image);
        goodstitle_tv = findViewById(R.id.goodstitle_tv);
        prce_tv = findViewById(R.id.prce_tv);
        number_tv = findViewById(R.id.number_tv);
        content_et = findViewById(R.id.content_et);

        yuanyin_tv = findViewById(R.id.yuanyin_tv);
        // Callers must supply this parcelable; when it is absent, every header and label step
        // below is skipped.
        commoditiesInfo = getIntent().getParcelableExtra("commoditiesInfo");
        if (null != commoditiesInfo) {
            // When checkStr accepts suitName, the item is shown as a suit: the suit name, the
            // label "套装", the suit total as the refund amount, and the quantity hidden. Otherwise
            // it is a single product with unit price, "x" count and discountPrice as the refund
            // amount.
            if (ObjectUtils.checkStr(commoditiesInfo.suitName)) {
                goodstitle_tv.setText(commoditiesInfo.suitName);
                prce_tv.setText("套装");
                number_tv.setVisibility(View.GONE);
                tuiprice_tv.setText("¥" + commoditiesInfo.suitTotalPrice);
                GlideUtil.load(this, commoditiesInfo.picUrl, goods_image);
            } else {
                goodstitle_tv.setText(commoditiesInfo.commodityName);
                prce_tv.setText("¥" + commoditiesInfo.productPrice);
                number_tv.setText("x" + commoditiesInfo.number);
                number_tv.setVisibility(View.VISIBLE);
                tuiprice_tv.setText("¥" + commoditiesInfo.discountPrice);
                GlideUtil.load(this, commoditiesInfo.picturePath, goods_image);
            }
            shopname_tv.setText(commoditiesInfo.shopName);
            GlideUtil.load(this, commoditiesInfo.shopLogoUrl, shoplogo_iamge);
            // Labels are requested only here, so tukuanlsit stays null when there is no
            // commoditiesInfo or the request fails.
            getLable();
        }
        ((RadioButton) findViewById(R.id.yes_rbn)).performClick();
        ((RadioGroup) findViewById(R.id.radiogroop)).setOnCheckedChangeListener((radioGroup, i) -> {
            // The performClick above runs before this listener is attached, so it does not set
            // goodsState; the field's default of 2 already matches yes_rbn.
            switch (i) {
                case R.id.yes_rbn:
                    goodsState = 2;
                    break;
                case R.id.no_rbn:
                    goodsState = 1;
                    break;
            }

        });
        // The submit button is wired here rather than in setListener; it validates and posts in
        // one step.
        findViewById(R.id.tuikuan_tv).setOnClickListener(v -> postEvaluation());
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        // Renders URL-based entries in the image box with Glide; the picked local photos are added
        // as absolute file paths.
        zz_image_box_add_mode.setOnlineImageLoader((imageView, url) -> Glide.with(SubAfterSalesActivity.this).load(url).into(imageView));
        zz_image_box_add_mode.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onDeleteClick(int position, String name, String url, int path) {
                // The box, pathList and fileList are parallel lists in insertion order, so the
                // same index is removed from all three. Example: with 3 photos, deleting one
                // leaves count 2 and max 7. The isEmpty check covers count 0, which the first
                // branch skips, and resets max to 9.
                zz_image_box_add_mode.removeImage(position);
                pathList.remove(position);
                fileList.remove(position);
                int count = zz_image_box_add_mode.getCount();
                if (count > 0) {
                    max = 9 - count;
                }
                if (pathList.isEmpty()) {
                    max = 9;
                }
            }

            @Override
            public void onImageClick(int i, String s, String s1, int i1, ImageView imageView) {

            }

            @Override
            public void onAddClick() {
                // Missing permissions are requested first. The picker then opens from
                // onRequestPermissionsResult, but only for request code 0.
                if (permissionChecker.isLackPermissions(PERMISSIONS.PERMISSIONS)) {
                    permissionChecker.requestPermissions();
                } else {
                    open(max);
                }
            }
        });
        findViewById(R.id.showArefund_rl).setOnClickListener(v -> {
            showArefundDialog_(findViewById(R.id.showArefund_rl));
        });
    }

    @Override
    public void initData() {
        // permissionChecker and matisse are used by the add-photo click and by open, so they must
        // exist before the user can tap.
        permissionChecker = new PermissionChecker(this);
        matisse = Matisse.from(this);
    }

    private void open(int maxSize) {
        // A non-positive maxSize means all 9 slots are used, and the picker is not opened.
        if (maxSize <= 0) return;
        // maxSelectable limits a pick to the remaining slots. GIFs are filtered by
        // GifSizeFilter(320, 320, 5*K*K). Camera capture goes through the
        // "com.galleno.zjmall.fileprovider" authority, which must match the app's FileProvider.
        matisse.choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.galleno.zjmall.fileprovider"))
                .maxSelectable(maxSize)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // If any permission is denied, the checker's dialog is shown instead of the
                // picker.
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    open(max);
                } else {
                    permissionChecker.showDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // max is reduced by the number of picked paths before compression. Example: max 9 and 4
        // picked leaves 5. The files reach the box only when the compression callback fires.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            img_values = Matisse.obtainPathResult(data);
            if (ObjectUtils.checkList(img_values)) {
                max -= img_values.size();
            }
            luban(img_values);
        }
    }

    void luban(List<String> list) {
        // Compresses the picked paths and passes the resulting files to fileUploadByList.
        LubanUtils.install.launch(list, this, this::fileUploadByList);
    }

    /**
     * Appends each compressed file to the box, pathList and fileList together, which keeps the
     * indexes used by onDeleteClick aligned.
     */
    void fileUploadByList(List<File> list) {
        for (File f : list) {
            pathList.add(f.getAbsolutePath());
            zz_image_box_add_mode.addImage(f.getAbsolutePath());
            fileList.add(f);
        }
    }

    /**
     * Bottom sheet, 260 high, that cannot be dismissed by tapping outside, so it closes only
     * through confirm or cancel. Selections go into ArefundAdapter.hashMap, keyed by label id.
     */
    public void showArefundDialog_(final View view) {
        NiceDialog.init()
                .setLayoutId(R.layout.arefund_layout)
                .setConvertListener(new ViewConvertListener() {
                                        @Override
                                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                            RecyclerView recyclerView = holder.getView(R.id.recyclerview);
                                            recyclerView.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(SubAfterSalesActivity.this));
                                            // With no labels loaded, no adapter is set and the
                                            // list stays empty.
                                            if (ObjectUtils.checkList(tukuanlsit)) {
                                                recyclerView.setAdapter(new ArefundAdapter(tukuanlsit));
                                            }
                                            holder.getView(R.id.subremk_tv).setOnClickListener(view1 -> {
                                                // Confirming requires at least one selection. The
                                                // loop writes every selected labelContent into
                                                // yuanyin_tv in turn, so the last value in map order
                                                // is the one shown.
                                                if (ArefundAdapter.hashMap.isEmpty()) {
                                                    ToastUtils.showToast("请选择原因");
                                                    return;
                                                }
                                                for (TuiKuanModel.DataBean b : ArefundAdapter.hashMap.values()) {
                                                    yuanyin_tv.setText(b.labelContent);
                                                }
                                                dialog.dismiss();
                                            });
                                            holder.getView(R.id.quxiao_tv).setOnClickListener(view1 -> {
                                                // Cancel drops all selections, so postEvaluation
                                                // will then reject the form for a missing reason.
                                                ArefundAdapter.hashMap.clear();
                                                dialog.dismiss();
                                            });
                                        }
                                    }
                )
                .setPosition(Gravity.BOTTOM)
                .setHeight(260)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hashMap is static and outlives this activity; clearing it keeps the next after-sales
        // screen from starting with these selections.
        ArefundAdapter.hashMap.clear();
    }

    private void getLable() {
        HttpParams httpParams = new HttpParams();
        // Requests the label list with type 4; the response's data list feeds the reason dialog.
        httpParams.put("type", 4);
        OkgoNet.getInstance().post("https://www.shop.example/app/commodity/grid-label-data.htm", httpParams, new HoCallback<TuiKuanModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<TuiKuanModel> tuiKuanModelHoBaseResponse) {
                TuiKuanModel tuiKuanModel = tuiKuanModelHoBaseResponse.data;
                // Replaces the list on each success; errors leave it as before.
                tukuanlsit = tuiKuanModel.data;
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }

    private void postEvaluation() {
        HttpParams httpParams = new HttpParams();
        // Validation order: reason first, then goodsState, and only then the text, photos and item
        // id are added.
        if (ArefundAdapter.hashMap.isEmpty()) {
            ToastUtils.showToast("请选择退款原因");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> strings = ArefundAdapter.hashMap.keySet();
        for (String s : strings) {
            stringBuilder.append(s).append(",");
        }
        // Drops the trailing comma. Example: keys "3" and "7" give "3,7," and then "3,7". The map
        // is non-empty here, so the string has at least one character to remove.
        String s = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        httpParams.put("labelId", s);

        if (goodsState == 0) {
            ToastUtils.showToast("请选择退款类型");
            return;
        }
        httpParams.put("goodsState", goodsState);
        // The explanation is optional and is sent trimmed, even when empty.
        httpParams.put("afterExplain", content_et.getText().toString().trim());

        // Photos are attached as the multipart field "salePic" only when at least one was added.
        if (ObjectUtils.checkList(fileList)) {
            httpParams.putFileParams("salePic", fileList);
        }
        // A positive orderSuitId marks a suit return sent by orderSuitId; any other item is
        // identified by snapshotId.
        if (commoditiesInfo.orderSuitId > 0) {
            httpParams.put("orderSuitId", commoditiesInfo.orderSuitId);
        } else {
            httpParams.put("snapshotId", commoditiesInfo.snapshotId);
        }
        LogUtil.e("参数", httpParams.toString());
        // onStart shows the loading indicator, and both success and error dismiss it.
        OkgoNet.getInstance().post("https://www.shop.example/app/order/insert-after-sale-order.htm", httpParams, new HoCallback<OrderModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<OrderModel> model) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(s));
                setResult(Activity.RESULT_OK);
                // Event code 32 lets other subscribed screens react to the new after-sales order
                // before this one closes.
                EventBus.getDefault().post(new EventBusModel(32));
                finish();
            }


            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });
    }

    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 201;
    private Matisse matisse;
    private ZzImageBox zz_image_box_add_mode;
    private PermissionChecker permissionChecker;
    private List<String> pathList = new ArrayList<>();
    private List<String> img_values = new ArrayList<>();
    /**
     * Remaining photo slots out of 9; lowered on each pick and raised on each delete.
     */
    private int max = 9;
    // 2: goods received, 1: goods not received
    private int goodsState = 2;
    /**
     * Reason labels from getLable; null until that request succeeds.
     */
    List<TuiKuanModel.DataBean> tukuanlsit;
    private ImageView shoplogo_iamge, goods_image;
    private TextView shopname_tv;
    private TextView prce_tv, tuiprice_tv, goodstitle_tv, number_tv;
    private EditText content_et;
    TextView yuanyin_tv;
    /**
     * Compressed photo files sent as salePic; index-aligned with pathList and the image box.
     */
    List<File> fileList = new ArrayList<>();
    private OrderModel.CommoditiesInfo commoditiesInfo;
}
