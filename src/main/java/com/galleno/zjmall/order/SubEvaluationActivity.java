/*
 * Shows a single ordered item and lets the user rate it, write a review, attach up to three photos
 * and pick review labels, then posts everything in one multipart request. The item comes from the
 * "commoditiesInfo" intent extra, and initView fills the header and starts the label fetch from
 * it. Photos go from Matisse through onActivityResult, then LubanUtils, then fileUploadByList.
 * That path appends to pathList, fileList and the image box in step, while max tracks how many
 * more photos may still be picked. postEvaluation reads score, the text, fileList and SELEMap at
 * submit time.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.EvaluationLableModel;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.order.adapter.MyFlow2Adapter;
import com.galleno.zjmall.utils.GifSizeFilter;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.LubanUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.permissionschecker.PERMISSIONS;
import com.galleno.zjmall.utils.permissionschecker.PermissionChecker;
import com.galleno.zjmall.view.ZzImageBox;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.ratingbar.ScaleRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SubEvaluationActivity extends AbsActivity {
    private ImageView shoplogo_iamge;
    private TextView shopname_tv;
    private EditText content_et;
    private ScaleRatingBar scaleRatingBar;
    private ZzImageBox zz_image_box_add_mode;
    /**
     * Absolute paths of the files added so far, kept index-aligned with fileList and the image box
     * so one delete position can be removed from all three.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Paths of the most recent picker result only; each result replaces the list rather than
     * adding to it.
     */
    private List<String> img_values = new ArrayList<>();
    /**
     * Remaining photo slots out of three; passed to the picker as its selection limit.
     */
    private int max = 3;
    /**
     * Star rating sent as "score"; starts at 5 so an untouched bar submits five stars.
     */
    private int score = 5;
    private PermissionChecker permissionChecker;
    /**
     * Files sent as "picFiles" on submit; same order as pathList.
     */
    List<File> fileList = new ArrayList<>();
    private TextView odercode_tv, goods_name_tv, prce_tv, number_tv;
    private ImageView goods_image;
    private OrderModel.CommoditiesInfo commoditiesInfo;
    private TextView totalPrice;
    private Matisse matisse;

    public static void startactivity(Activity activity) {
        Intent intent = new Intent(activity, SubEvaluationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        shoplogo_iamge = findViewById(R.id.shoplogo_iamge);
        shopname_tv = findViewById(R.id.shopname_tv);
        content_et = findViewById(R.id.content_et);
        scaleRatingBar = findViewById(R.id.scalerating_bar);
        // The rank is truncated to an int, so a half-star such as 3.5 is sent as 3.
        scaleRatingBar.setOnRatingChangeListener((ratingCount, rank) -> {
            score = (int) rank;
        });
        TextView title_tv = findViewById(R.id.title_tv);
        setText(title_tv, "评价");

        zz_image_box_add_mode = findViewById(R.id.zz_image_box_add_mode);
        autoFlowLayout = findViewById(R.id.autoflowlayout);
        goods_image = findViewById(R.id.goods_image);
        totalPrice = findViewById(R.id.totalPrice);
        goods_name_tv = findViewById(R.id.goods_name_tv);
        prce_tv = findViewById(R.id.prce_tv);
        number_tv = findViewById(R.id.number_tv);
        odercode_tv = findViewById(R.id.odercode_tv);
        // When the extra is absent, the item views stay unfilled and no labels are requested.
        commoditiesInfo = getIntent().getParcelableExtra("commoditiesInfo");

        if (commoditiesInfo != null) {
            odercode_tv.setText("订单号：" + commoditiesInfo.orderCode);
            goods_name_tv.setText(commoditiesInfo.commodityName);
            prce_tv.setText("¥" + commoditiesInfo.priceRange);
            number_tv.setText("x" + commoditiesInfo.number);
            GlideUtil.load(this, commoditiesInfo.picturePath, goods_image);
            getLable();
            // Builds a styled line: the item count is shown in grey and the "¥" total in red.
            Spanned stertext = Html.fromHtml("共<font color=\"#666666\">" + commoditiesInfo.number + "</font>件商品, " +
                    "    合计<font color=\"#E72027\">" + "¥" + commoditiesInfo.totalPrice + "</font>");
            totalPrice.setText(stertext);
            shopname_tv.setText(commoditiesInfo.shopName);
            GlideUtil.load(this, commoditiesInfo.shopLogoUrl, shoplogo_iamge);
        }
    }

    AutoFlowLayout autoFlowLayout;

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());

        zz_image_box_add_mode.setOnlineImageLoader(((iv, uri) -> Glide.with(SubEvaluationActivity.this).load(uri).into(iv)));
        zz_image_box_add_mode.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onDeleteClick(int position, String singlePath, String singleUri, int type) {
                zz_image_box_add_mode.removeImage(position);
                pathList.remove(position);
                fileList.remove(position);
                int count = zz_image_box_add_mode.getCount();
                if (count > 0) {
                    max = 3 - count;
                }
                if (pathList == null || pathList.isEmpty()) {
                    max = 3;
                }
            }

            @Override
            public void onAddClick() {
                // Asks for the listed permissions first; once they are granted,
                // onRequestPermissionsResult opens the picker with the current max.
                if (permissionChecker.isLackPermissions(PERMISSIONS.PERMISSIONS)) {
                    permissionChecker.requestPermissions();
                } else {
                    open(max);
                }
            }

            @Override
            public void onImageClick(int position, String singlePath, String singleUri, int type, ImageView vImage) {
            }

        });

        findViewById(R.id.subevaluation_tv).setOnClickListener(view -> postEvaluation());
    }

    @Override
    public void initData() {
        permissionChecker = new PermissionChecker(this);
        matisse = Matisse.from(SubEvaluationActivity.this);
    }

    /**
     * Returns without opening the picker when no slots remain. Otherwise it starts Matisse for
     * images only, with camera capture, limited to m selections, under request code 201, which
     * onActivityResult matches.
     */
    private void open(int m) {
        if (m <= 0)
            return;
        matisse.choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.galleno.zjmall.fileprovider"))
                .maxSelectable(m)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(201);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled here; a denial shows the checker's dialog instead of the
        // picker.
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                open(max);
            } else {
                permissionChecker.showDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subtracts the picked count from max before compressing. Example: max 3 and 2 photos
        // picked leaves max 1 for the next add.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            img_values = Matisse.obtainPathResult(data);
            if (ObjectUtils.checkList(img_values)) {
                max = max - img_values.size();
            }
            luban(img_values);
        }

    }

    /**
     * Passes the picked paths to LubanUtils; its callback delivers File objects that go to
     * fileUploadByList.
     */
    void luban(List<String> paths) {
        LubanUtils.install.launch(paths, this, (files) -> {
            fileUploadByList(files);
        });
    }

    /**
     * Adds each returned file to pathList, the image box and fileList in the same order, so a
     * later delete index refers to the same photo in all three.
     */
    void fileUploadByList(List<File> files) {
        for (File file : files) {
            pathList.add(file.getAbsolutePath());
            zz_image_box_add_mode.addImage(file.getAbsolutePath());
            fileList.add(file);
        }
    }

    /**
     * Fetches the label set with type 5. On success it fills the flow layout and records taps; on
     * error it does nothing, so no labels are shown.
     */
    private void getLable() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 5);
        OkgoNet.getInstance().post("http://www.shop.example/app/commodity/grid-label-data.htm", httpParams, new HoCallback<EvaluationLableModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<EvaluationLableModel> response) {
                List<EvaluationLableModel.DataBean> data = response.data.data;
                if (ObjectUtils.checkList(data)) {
                    MyFlow2Adapter adapter = new MyFlow2Adapter(data, SubEvaluationActivity.this);
                    autoFlowLayout.setAdapter(adapter);
                    // A selected tap stores the label under its labelId, so the same label tapped
                    // twice stays a single entry. A deselected tap removes it, and SELEMap alone
                    // decides what is submitted.
                    autoFlowLayout.setOnItemClickListener((position, view) -> {
                        if (view.isSelected()) {
                            labelIds.add(data.get(position));
                            SELEMap.put(data.get(position).labelId, data.get(position));
                        } else {
                            SELEMap.remove(data.get(position).labelId);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }

    /**
     * Gets every selected tap appended but is never read when submitting.
     */
    List<EvaluationLableModel.DataBean> labelIds = new ArrayList<>();
    /**
     * Selected labels keyed by labelId; its values become the "labelId" parameter.
     */
    HashMap<Integer, EvaluationLableModel.DataBean> SELEMap = new HashMap<>();

    /**
     * Sends the commodity, order code, score, trimmed text, any photos and any labels. It
     * dereferences commoditiesInfo, so it relies on the intent extra being present.
     */
    private void postEvaluation() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("commodityId", commoditiesInfo.commodityId);
        httpParams.put("orderCode", commoditiesInfo.orderCode);
        httpParams.put("score", score);
        httpParams.put("content", content_et.getText().toString().trim());
        if (ObjectUtils.checkList(fileList)) {
            httpParams.putFileParams("picFiles", fileList);
        }
        if (!SELEMap.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Collection<EvaluationLableModel.DataBean> values = SELEMap.values();
            for (EvaluationLableModel.DataBean value : values) {
                builder.append(value.labelId);
                builder.append(",");
            }
            // Joins the label ids with commas and drops the trailing one. Example: ids 4 and 7
            // give "4,7," and then "4,7". The order follows HashMap iteration, not tap order.
            httpParams.put("labelId", builder.toString().substring(0, builder.toString().length() - 1));
        }
        // A non-empty suit snapshot id is sent in place of snapshotId; only one of the two keys is
        // ever added.
        if (ObjectUtils.checkStr(commoditiesInfo.orderSuitSnapshotId)) {//套装的commoditiesInfo.orderSuitSnapshotId
            httpParams.put("orderSuitSnapshotId", commoditiesInfo.orderSuitSnapshotId);
        } else {
            httpParams.put("snapshotId", commoditiesInfo.snapshotId);
        }
        LogUtil.e("参数", httpParams.toString());
        // onStart shows the progress indicator and both outcomes dismiss it. On success it reports
        // RESULT_OK to the caller, calls douserintegral(3) and closes the screen.
        OkgoNet.getInstance().post("https://www.shop.example/app/order/comment/insert-comment-data.htm", httpParams, new HoCallback<OrderModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderModel> response) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                setResult(RESULT_OK);
                OkgoNet.getInstance().douserintegral(3);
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

    @Override
    public int getLayoutId() {
        return R.layout.subevaluation_activity;
    }
}
