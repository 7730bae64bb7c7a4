/*
 * Binds each goods item of a bundle evaluation screen to a row with a picture, name, price,
 * quantity, up to three attached photos, selectable labels, a comment field and a star rating.
 * Edits go straight back into the bound OrderModel.Goods (score, pathList, fileList, urls, max),
 * and chosen labels go into allselectMap keyed by adapter position, so the host activity can read
 * them from there. The binder relies on public members of SubEvaluationBoxActivity
 * (subEvaluationBoxModels, labelList, adapter, keyMapDailog, position, checkPermission), and these
 * must be ready before the first row is created, since the ViewHolder constructor reads labelList.
 */
package com.galleno.zjmall.order.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galleno.zjmall.R;
import com.galleno.zjmall.model.EvaluationLableModel;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.order.SubEvaluationBoxActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.multitype.ItemViewBinder;
import com.galleno.zjmall.view.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubEvaluationBoxBinder extends ItemViewBinder<OrderModel.Goods, SubEvaluationBoxBinder.ViewHolder> {

    public SubEvaluationBoxActivity subEvaluationBoxActivity;

    /**
     * Outer key is the row's adapter position and inner key is labelId; for example, picking
     * labels 3 and 7 on row 0 gives {0: {3: label3, 7: label7}}.
     */
    public HashMap<Integer, Map<Integer, EvaluationLableModel.DataBean>> allselectMap = new HashMap<>();


    public SubEvaluationBoxBinder(SubEvaluationBoxActivity subEvaluationBoxActivity) {
        this.subEvaluationBoxActivity = subEvaluationBoxActivity;

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.subevaluationbox_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderModel.Goods data) {
        // Captured at bind time; the delete, add, label, comment and rating handlers below all use
        // this value later.
        int scaleRatingBar_position = holder.getAdapterPosition();

        GlideUtil.load(subEvaluationBoxActivity, data.picturePath, holder.goods_image);
        holder.goods_name_tv.setText(data.commodityName);
        holder.prce_tv.setText("¥" + data.priceRange);
        holder.number_tv.setText("x" + data.number);

        // The divider is hidden only on the last row, measured against the activity's model list
        // size.
        if(scaleRatingBar_position ==  subEvaluationBoxActivity.subEvaluationBoxModels.size()-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.setAdapterData(data.pathList);

        // Removes index i from each non-empty photo list, then sets max to the free slots out of
        // three: with 2 photos left, max is 1, and with none left, max is 3. The full refresh that
        // follows rebinds the rows and refills their grids.
        holder.nineBoxAdapter.setOnClickDelListener(i -> {
            if (ObjectUtils.checkList(data.fileList)) {
                data.fileList.remove(i);
            }
            if (ObjectUtils.checkList(data.pathList)) {
                data.pathList.remove(i);
            }
            if (ObjectUtils.checkList(data.urls)) {
                data.urls.remove(i);
            }
            int size = data.pathList.size();
            if(size >0){
                data.max  = 3 - size;
            }
            if(data.pathList.isEmpty()){
                data.max = 3;
            }
            subEvaluationBoxActivity.adapter.notifyDataSetChanged();
        });

        holder.nineBoxAdapter.setOnClickAddListener(v -> {

            // Passes this row's position and its remaining slot count, so the activity can add no
            // more than max photos to the right goods item.
            subEvaluationBoxActivity.checkPermission(scaleRatingBar_position, data.max);
        });
        holder.nineBoxAdapter.setImageViewClick((i, imageView) -> {

        });

        // isSelected() is read when the callback runs; a selected view adds its label to this
        // row's map and an unselected one removes it. The map is created on the first tap in a
        // row.
        holder.autoFlowLayout.setOnItemClickListener((i, v) -> {

            boolean selected = v.isSelected();

            int labelId = subEvaluationBoxActivity.labelList.get(i).labelId;

            Map<Integer, EvaluationLableModel.DataBean> stringStringMap = allselectMap.get(scaleRatingBar_position);
            if(stringStringMap ==null){
                stringStringMap  = new HashMap<>();
            }
            if (selected) {
                stringStringMap.put(labelId,subEvaluationBoxActivity.labelList.get(i));
            }else {
                stringStringMap.remove(labelId);
            }
            allselectMap.put(scaleRatingBar_position,stringStringMap);
        });

        holder.content_et.setText(data.comments);

        holder.content_et.setOnClickListener(v -> {
            // The placeholder text is not copied into the dialog; storing the position tells the
            // activity which row the typed comment belongs to.
            if(!"说说用完产品后的想法吧".equals(data.comments)){
                subEvaluationBoxActivity.keyMapDailog.setText(data.comments);
            }
            subEvaluationBoxActivity.keyMapDailog.show(subEvaluationBoxActivity.getSupportFragmentManager(), "comfirnorder");
            subEvaluationBoxActivity.position = scaleRatingBar_position;
        });


        holder.scaleRatingBar.setRating(data.score);
        holder.scaleRatingBar.setOnRatingChangeListener((ratingView, rating) -> {

            // The rating is truncated to an int, so 3.5 stars is stored as 3.
            data.score  = (int) rating;
        });

    }

    /**
     * Declared as an inner class so the constructor can reach subEvaluationBoxActivity for the
     * photo adapter and the label list.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recycler_iamge;
        public GridLayoutManager gridLayoutManager;
        public NineBoxAdapter nineBoxAdapter;
        public AutoFlowLayout autoFlowLayout;


        public MyFlow2Adapter myFlowAdapter;
        public TextView content_et;
        public ScaleRatingBar scaleRatingBar;
        /**
         * Given to nineBoxAdapter at construction; setAdapterData refills it in place on each
         * bind.
         */
        public List<String> pictures  = new ArrayList<>();

        public View view;
        public ImageView goods_image;
        public TextView goods_name_tv,prce_tv,number_tv;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler_iamge = itemView.findViewById(R.id.recycler_iamge);
            // Photos are laid out in three columns, one row for the three-photo limit.
            gridLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            recycler_iamge.setLayoutManager(gridLayoutManager);
            recycler_iamge.setFocusable(false);
            nineBoxAdapter = new NineBoxAdapter(subEvaluationBoxActivity, true, pictures);
            recycler_iamge.setAdapter(nineBoxAdapter);

            autoFlowLayout =  itemView.findViewById(R.id.autoflowlayout);
            myFlowAdapter  =new MyFlow2Adapter(subEvaluationBoxActivity.labelList, subEvaluationBoxActivity);
            autoFlowLayout.setAdapter(myFlowAdapter);
            content_et =   itemView.findViewById(R.id.content_et);
            scaleRatingBar = itemView.findViewById(R.id.scalerating_bar);

            view  = itemView.findViewById(R.id.view);
            goods_image= itemView.findViewById(R.id.goods_image);
            goods_name_tv= itemView.findViewById(R.id.goods_name_tv);
            prce_tv= itemView.findViewById(R.id.prce_tv);
            number_tv= itemView.findViewById(R.id.number_tv);
        }

        /**
         * Clears and then refills the list so a recycled row never shows the previous item's
         * photos, then notifies the grid.
         */
        private void setAdapterData(List<String> localMedias) {
            pictures.clear();
            pictures.addAll(localMedias);
            nineBoxAdapter.notifyDataSetChanged();
        }

    }
}
