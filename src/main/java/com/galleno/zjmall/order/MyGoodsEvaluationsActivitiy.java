/*
 * Shows the comments on one commodity, filtered by label chips. initData reads the commodity id
 * from the intent and requests the label list. That response starts the first unfiltered comment
 * load, builds the chip row with a leading all-comments chip, and wires chip clicks. Chip clicks
 * and pull-to-refresh both go through getgoodscomment, which reads the shared labelId field and
 * replaces the contents of commentInfoList, the list the adapter renders.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyGoodsEvaluationsAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.GoodsCommentModel;
import com.galleno.zjmall.model.LabModel;
import com.galleno.zjmall.order.adapter.MyFlowAdapter;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyGoodsEvaluationsActivitiy extends AbsActivity {
    /**
     * Comma-joined label ids of the selected chip; empty means no label filter, and it is sent
     * only when getgoodscomment gets a non-zero position.
     */
    String labelId = "";
    AutoFlowLayout autoFlowLayout;
    List<LabModel.LabelListBean> labelList;
    /**
     * The adapter holds this same list, so responses clear and refill it in place instead of
     * assigning a new one.
     */
    List<GoodsCommentModel.ListBean> commentInfoList = new ArrayList<>();
    MyGoodsEvaluationsAdapter myGoodsEvaluationsAdapter;
    private String commodityId;
    /**
     * True after a chip other than the first was clicked; refresh then passes 1 so the current
     * labelId filter is kept, and 0 otherwise so the request goes out unfiltered.
     */
    boolean isAllSearch;

    public static void startactivity(Activity act, String commodityId) {
        Intent intent = new Intent(act, MyGoodsEvaluationsActivitiy.class);
        intent.putExtra("commodityId", commodityId);
        act.startActivity(intent);
    }

    @Override
    public void initView() {
        initOnRefresh();
        setText((TextView) findViewById(R.id.title_tv), "全部评价");
        autoFlowLayout = findViewById(R.id.autoflowlayout);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!isAllSearch) {
                getgoodscomment(0);
            } else {
                getgoodscomment(1);
            }

        });
        myGoodsEvaluationsAdapter = new MyGoodsEvaluationsAdapter(commentInfoList);
        recyclerView.setAdapter(myGoodsEvaluationsAdapter);
    }

    @Override
    public void initData() {
        // commodityId must be set before any request, since every request posts it.
        commodityId = getIntent().getStringExtra("commodityId");
        getLable();
    }

    private void getLable(){
        HttpParams params = new HttpParams();
        params.put("commodityId",commodityId);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/comment/grid-common-label-data.htm", params, new HoCallback<LabModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<LabModel> result) {
                LabModel.LabInfo labInfo = result.data.data;
                // Loads the unfiltered comments at once, before the chips are built.
                getgoodscomment(0);
                labelList = labInfo.labelList;
                if(labelList == null){
                    labelList = new ArrayList<>();
                }
                // A synthetic first chip with labelId -1 and the total comment count stands for
                // all comments; -1 is skipped when ids are joined below.
                LabModel.LabelListBean listBean=new LabModel.LabelListBean();
                listBean.labelContent="全部";
                listBean.labelId=-1;
                listBean.labelCommentsNum = labInfo.commentCount;
                labelList.add(0,listBean);
                MyFlowAdapter myFlowAdapter =new MyFlowAdapter(labelList, MyGoodsEvaluationsActivitiy.this,autoFlowLayout);
                // Preselects the synthetic chip through its map entry; the map is keyed by chip
                // position as a string and holds the label id as the value.
                myFlowAdapter.newselemap.clear();
                myFlowAdapter.newselemap.put("-1", "-1");
                autoFlowLayout.setAdapter(myFlowAdapter);
                autoFlowLayout.setMultiChecked(false);
                autoFlowLayout.setOnItemClickListener((position,view)->{
                        if (position == 0) {
                            isAllSearch = false;
                        } else {
                            isAllSearch = true;
                        }
                        boolean selected = view.isSelected();
                        // Clearing first leaves at most one entry, matching the single-choice
                        // layout set above.
                        myFlowAdapter.newselemap.clear();
                        if (selected) {
                            myFlowAdapter.newselemap.put("" + position, "" + labelList.get(position).labelId);
                        } else {
                            myFlowAdapter.newselemap.remove("" + position);
                        }
                        if (!myFlowAdapter.newselemap.isEmpty()) {
                            StringBuilder labIds = new StringBuilder();
                            Set<Map.Entry<String, String>> entrySet = myFlowAdapter.newselemap.entrySet();
                            for (Map.Entry<String, String> entry : entrySet) {
                                String value = entry.getValue();
                                // Example: selecting position 2 whose labelId is 17 leaves
                                // {"2":"17"}, so labIds becomes "17," and labelId "17". Selecting
                                // position 0 stores -1, which is skipped, so labelId keeps its old
                                // value but is not sent for position 0.
                                if (!value.equals("-1")) {
                                    labIds=labIds.append(value).append(",");
                                }
                            }
                            if (labIds.toString().contains(",")){
                                labelId = labIds.toString().substring(0, labIds.toString().length() - 1);
                                LogUtil.e("labelId",labelId);
                            }
                        } else {
                            // A deselected chip empties the map and clears the filter.
                            labelId = "";
                        }
                        getgoodscomment(position);
                });
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    final void getgoodscomment(int position){
        HttpParams params = new HttpParams();
        params.put("commodityId",commodityId);
        // The label filter is added only when labelId passes checkStr and the call is not for the
        // first chip or the unfiltered refresh.
        if (ObjectUtils.checkStr(labelId)){
            if (position != 0)
                params.put("labelId",labelId);
        }
        // Asks for up to 50 rows in one request; no further pages are fetched, and each response
        // replaces the whole list.
        params.put("pageRows",50);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/comment/grid-comment-data.htm", params, new HoCallback<GoodsCommentModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<GoodsCommentModel> result) {
                swipeRefreshLayout.setRefreshing(false);
                List<GoodsCommentModel.ListBean> listInfos = result.data.data.list;
                commentInfoList.clear();
                // An empty or missing list leaves the display empty rather than keeping the old
                // comments.
                if(ObjectUtils.checkList(listInfos)) {
                    commentInfoList.addAll(listInfos);
                }
                myGoodsEvaluationsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse() {
                // Only stops the refresh spinner; the previous comments stay on screen.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.goodsevaluations_layout;
    }
}
