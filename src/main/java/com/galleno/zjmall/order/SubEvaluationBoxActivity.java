/*
 * Lets the user review every item of a suit order in a list, one card per item, and submit all
 * reviews as a single JSON parameter. initData copies the suit's goods from the "commoditiesInfo"
 * extra and requests labels; either label outcome then binds the list through
 * SubEvaluationBoxBinder. Photo picking is per item: checkPermission records the item index and
 * its slot limit. The picker result is then compressed, stored on that item and uploaded at once,
 * and the returned URLs are what the final submit sends. The shared position field ties the text
 * dialog, picker result and upload response to one item.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.galleno.zjmall.model.PictuerModel;
import com.galleno.zjmall.order.adapter.SubEvaluationBoxBinder;
import com.galleno.zjmall.order.resultdata.SubEvaluationBoxResult;
import com.galleno.zjmall.utils.GifSizeFilter;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.LubanUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.permissionschecker.PERMISSIONS;
import com.galleno.zjmall.utils.permissionschecker.PermissionChecker;
import com.galleno.zjmall.view.multitype.MultiTypeAdapter;
import com.galleno.zjmall.view.nicedialog.KeyMapDailog;
import com.galleno.zjmall.view.nicedialog.SoftKeyBoardListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SubEvaluationBoxActivity extends AbsActivity {
    /**
     * One Goods per suit item; each holds its own comments, score, photo lists, URLs and remaining
     * max.
     */
    public List<OrderModel.Goods> subEvaluationBoxModels = new ArrayList<>();
    public PermissionChecker permissionChecker = new PermissionChecker(this);
    public RecyclerView recycler_view;
    public MultiTypeAdapter adapter;
    public Matisse matisse;
    /**
     * Slot limit for the item now picking photos, set by checkPermission.
     */
    private int max;
    /**
     * Index of the item currently being edited; -1 until checkPermission sets it, which makes
     * fileUploadByList do nothing.
     */
    public int position = -1;
    public KeyMapDailog keyMapDailog;
    public List<EvaluationLableModel.DataBean> labelList = new ArrayList<>();
    private OrderModel.CommoditiesInfo commoditiesInfo;
    String orderSuitId;
    SubEvaluationBoxBinder subEvaluationBoxBinder;

    /**
     * Puts the snapshot id under "orderSuitId". initData also reads a "commoditiesInfo"
     * parcelable, which this starter does not add.
     */
    public static void startactivity(Activity activity, String orderSuitSnapshotId) {
        Intent intent = new Intent(activity, SubEvaluationBoxActivity.class);
        intent.putExtra("orderSuitId", orderSuitSnapshotId);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        TextView title_tv = findViewById(R.id.title_tv);
        setText(title_tv, "评价");
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayout);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes the comment dialog, but only while it is attached to
                // a fragment manager.
                if (null != keyMapDailog && keyMapDailog.getFragmentManager() != null) {
                    keyMapDailog.dismiss();
                }
            }
        });
        // The dialog writes the entered text into the item at the current position and refreshes
        // the list.
        keyMapDailog = new KeyMapDailog("说说用完产品后的想法吧", comment -> {
            subEvaluationBoxModels.get(position).comments = comment;
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        findViewById(R.id.subevaluationbox_tv).setOnClickListener(view -> postEvaluation());

    }


    @Override
    public void initData() {
        // The label request starts before the goods are copied; showGoods, which binds the
        // adapter, runs only from its callbacks.
        getLable();
        orderSuitId = getIntent().getStringExtra("orderSuitId");
        commoditiesInfo = getIntent().getParcelableExtra("commoditiesInfo");
        List<OrderModel.Goods> list = commoditiesInfo.suitList;
        if (ObjectUtils.checkList(list)) {
            subEvaluationBoxModels.addAll(list);
        }
        matisse = Matisse.from(SubEvaluationBoxActivity.this);
        adapter = new MultiTypeAdapter();

    }

    /**
     * Returns when no slots remain. Otherwise it opens Matisse for images with capture, at most m
     * picks, using request code 201.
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

    /**
     * Records which item is picking and how many it may still add, then either requests
     * permissions or opens the picker directly.
     */
    public void checkPermission(int position, int max) {
        this.max = max;
        this.position = position;
        if (permissionChecker.isLackPermissions(PERMISSIONS.PERMISSIONS)) {
            permissionChecker.requestPermissions();
        } else {
            open(this.max);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled; granting opens the picker with the max stored by
        // checkPermission.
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
        if (requestCode == 201 && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            // Stores the remaining slots on the item itself. Example: a limit of 3 with 2 picks
            // sets that item's max to 1.
            if (ObjectUtils.checkList(list)) {
                subEvaluationBoxModels.get(position).max = max - list.size();
            }
            luban(list);
        }

    }

    void luban(List<String> paths) {
        LubanUtils.install.launch(paths, this, (files) -> {
            fileUploadByList(files);
        });
    }

    /**
     * Appends the compressed files to the current item's lists, then uploads them right away so
     * their URLs are ready before submit.
     */
    void fileUploadByList(List<File> files) {
        if (position == -1) {
            return;
        }
        List<File> fileList = subEvaluationBoxModels.get(position).fileList;
        List<String> pathList = subEvaluationBoxModels.get(position).pathList;
        for (File file : files) {
            pathList.add(file.getAbsolutePath());
            fileList.add(file);
        }
        uploadimage(files);
    }

    /**
     * Both success and error call showGoods, so the list appears with or without labels. On
     * success labelList is replaced with the fetched set.
     */
    private void getLable() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 5);
        OkgoNet.getInstance().post("http://www.shop.example/app/commodity/grid-label-data.htm", httpParams, new HoCallback<EvaluationLableModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<EvaluationLableModel> response) {
                List<EvaluationLableModel.DataBean> data = response.data.data;
                if (ObjectUtils.checkList(data)) {
                    labelList.clear();
                    labelList.addAll(data);
                }
                showGoods();
            }

            @Override
            public void onErrorResponse() {
                showGoods();
            }
        });
    }

    /** Shows the suit's items, with or without the label list. */
    private void showGoods() {
        subEvaluationBoxBinder = new SubEvaluationBoxBinder(SubEvaluationBoxActivity.this);
        // Every Goods row is drawn by this one binder, whose allselectMap postEvaluation reads.
        adapter.register(OrderModel.Goods.class, subEvaluationBoxBinder);
        recycler_view.setAdapter(adapter);
        adapter.setItems(subEvaluationBoxModels);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one result per item, in list order, from its text, score, uploaded URLs and suit
     * snapshot id. The local files themselves are not sent.
     */
    private void postEvaluation() {
        List<SubEvaluationBoxResult> subEvaluationBoxResults = new ArrayList<>();
        for (OrderModel.Goods subEvaluationBoxModel : subEvaluationBoxModels) {
            SubEvaluationBoxResult subEvaluationBoxResult = new SubEvaluationBoxResult();
            subEvaluationBoxResult.content = subEvaluationBoxModel.comments;
            subEvaluationBoxResult.score = subEvaluationBoxModel.score;
            subEvaluationBoxResult.picFiles = subEvaluationBoxModel.urls;
            subEvaluationBoxResult.orderSuitSnapshotId = subEvaluationBoxModel.orderSuitSnapshotId;
            subEvaluationBoxResults.add(subEvaluationBoxResult);
        }
        for (int i = 0; i < subEvaluationBoxResults.size(); i++) {
            if (!subEvaluationBoxBinder.allselectMap.isEmpty()) {
                SubEvaluationBoxResult subEvaluationBoxResult = subEvaluationBoxResults.get(i);
                // allselectMap is looked up by the item's list index; items with no entry are sent
                // without labelIds.
                Map<Integer, EvaluationLableModel.DataBean> dataBeanMap = subEvaluationBoxBinder.allselectMap.get(i);
                if (dataBeanMap != null) {
                    List<Integer> results = new ArrayList<>();
                    Collection<EvaluationLableModel.DataBean> values = dataBeanMap.values();
                    for (EvaluationLableModel.DataBean value : values) {
                        results.add(value.labelId);
                    }
                    subEvaluationBoxResult.labelIds = results;
                }

            }
        }

        // The whole list is serialized with Gson and sent as the single "commodityItemsJson"
        // field.
        String bstr = new Gson().toJson(subEvaluationBoxResults);
        LogUtil.e("commodityItemsJson", bstr);
        HttpParams httpParams = new HttpParams();
        httpParams.put("commodityItemsJson", bstr);
        // On success it returns RESULT_OK, calls douserintegral(3) and closes; failure only hides
        // the progress indicator.
        OkgoNet.getInstance().post("https://www.shop.example/app/order/comment/insert-suit-comment-data.htm", httpParams, new HoCallback<OrderModel>() {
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

    /**
     * Uploads the files as "picFiles". The returned URL list is added to the item at position when
     * the response arrives, so the list refreshes with the new URLs.
     */
    public void uploadimage(List<File> file) {
        HttpParams httpParams = new HttpParams();
        httpParams.putFileParams("picFiles", file);
        OkgoNet.getInstance().post("http://www.shop.example/common/image-uploads.htm", httpParams, new HoCallback<PictuerModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<PictuerModel> response) {
                dismiss();
                PictuerModel data = response.data;
                if (ObjectUtils.checkList(data.data)) {
                    subEvaluationBoxModels.get(position).urls.addAll(data.data);
                    adapter.notifyDataSetChanged();

                }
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
        return R.layout.subevaluationbox_activity;
    }
}
