/*
 * Binds each GoodsBox2Model.ListBean as a suit card with a cover image and name that open
 * GoodsBoxDetailsActivity, a DG_ListView of snapshot descriptions with an expand arrow, and a
 * horizontal RecyclerView of goods fed by PostsAdapter. Each ViewHolder builds its layout manager
 * and PostsAdapter once, and each bind only swaps the goods list. The horizontal scroll state
 * lives on the entity. MyOnScrollListener writes scrollPosition and scrollOffset when scrolling
 * stops, and the next bind of that entity restores them, so a recycled holder shows the row where
 * that entity was left.
 */
package com.galleno.zjmall.choose.test2;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.choose.GoodsBoxDetailsActivity;
import com.galleno.zjmall.model.GoodsBox2Model;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.multitype.ItemViewBinder;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPostsViewBinder extends ItemViewBinder<GoodsBox2Model.ListBean, HorizontalPostsViewBinder.ViewHolder> {


    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.adapter_snap, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsBox2Model.ListBean entity) {
       // The spacer view is hidden only for the card at adapter position 0.
       if (holder.getAdapterPosition()==0){
           holder.zhanwei.setVisibility(View.GONE);
       }else {
           holder.zhanwei.setVisibility(View.VISIBLE);
       }
        holder.itemView.setOnClickListener(view -> {
            GoodsBoxDetailsActivity.startactivity((Activity) holder.itemView.getContext(),entity.suitId);
        });
        Glide.with(holder.itemView.getContext()).load("http://www.mall.example"+entity.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into(holder.bigimage);

        holder.suitName.setText(entity.suitName);
        final ImageView view = holder.arrow_down;
        final DG_ListView dg_listView = holder.dg_listView;
        List<GoodsBox2Model.SnapshotsListBean> snapshotsList = entity.snapshotsList;
        // Stays null when the snapshot list fails the check; the arrow is then hidden and no click
        // listener that uses it is set.
        CommonAdapter commonAdapter=null;
        if (ObjectUtils.checkList(snapshotsList)) {

            // Cleared on every bind because the holder is reused; it is filled only when there are
            // more than four snapshots.
            holder.newlist.clear();
            if (snapshotsList.size()>4){
                for(int i=0;i<snapshotsList.size();i++){
                    // Stops after index 3, so with six snapshots only indices 0 to 3 are copied.
                    if (i==4){
                        break;
                    }
                    holder.newlist.add(snapshotsList.get(i));
                }
            }

            dg_listView.setFocusable(false);

                if (ObjectUtils.checkList(snapshotsList)) {
                    commonAdapter = new CommonAdapter<GoodsBox2Model.SnapshotsListBean>(dg_listView.getContext(), snapshotsList,
                            R.layout.find_item_des) {
                            @Override
                            public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, GoodsBox2Model.SnapshotsListBean bean,int position) {
                                holder.setText(R.id.title_tv,bean.suitSnapshotTitle);
                                holder.setText(R.id.des_tv,bean.suitSnapshotContent);
                            }
                        };

                    ((CommonAdapter) commonAdapter).PackUp_Model = true;
                    // The list view always gets the full snapshot list, not newlist.
                    dg_listView.setAdapter(commonAdapter);
                }

            // The arrow appears only for three or more snapshots, so two or fewer are never
            // collapsible.
            if (snapshotsList.size() <= 2) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
                // Copied into a final local so the lambda can capture it, since commonAdapter is
                // reassigned above.
                final CommonAdapter showAdapter = commonAdapter;
                view.setOnClickListener(v -> {
                    //取反
                    showAdapter.Show_All_Model = !showAdapter.Show_All_Model;
                    showAdapter.notifyDataSetChanged();
                    // The icon follows getCount() after the toggle, so it depends on how
                    // CommonAdapter counts rows in each mode.
                    if (showAdapter.getCount() <= 2) {
                        view.setBackgroundResource(R.mipmap.arrow_down_grey);
                    } else {
                        view.setBackgroundResource(R.mipmap.shang);
                    }
                });

        } else {
            view.setVisibility(View.GONE);

        }

        List<GoodsBox2Model.CommoditySuitSnapshotBean> commoditySuitSnapshot = entity.commoditySuitSnapshot;
        holder.setAdapter(commoditySuitSnapshot);
        // A zero offset resets to the start, so a recycled holder does not keep the scroll state
        // of the entity it showed before.
        if (entity.scrollOffset > 0) {
            holder.layoutManager.scrollToPositionWithOffset(entity.scrollPosition, entity.scrollOffset);
        } else {
            holder.layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // Removing old listeners first keeps a recycled holder from writing scroll state into the
        // entity it previously displayed.
        holder.recyclerView.clearOnScrollListeners();
        holder.recyclerView.addOnScrollListener(new MyOnScrollListener(entity, holder.layoutManager));
    }



    /**
     * Throws when the binder is not yet attached to a multi-type adapter.
     */
    private void assertGetAdapterNonNull() {
        if (getAdapter() == null) {
            throw new NullPointerException("getAdapter() == null");
        }
    }

    /**
     * Caches the card's child views and owns one horizontal layout manager and PostsAdapter for
     * the holder's whole lifetime.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigimage;
        private DG_ListView dg_listView;
        private List<GoodsBox2Model.SnapshotsListBean> newlist=new ArrayList<>();
        private ImageView arrow_down;
        private RelativeLayout root_ll;
        private LinearLayout ell_product;
        private RecyclerView recyclerView;
        private PostsAdapter adapter;
        private LinearLayoutManager layoutManager;
        private TextView suitName;
        private View zhanwei;
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            zhanwei = itemView.findViewById(R.id.zhanwei);
            bigimage = itemView.findViewById(R.id.bigimage);
            dg_listView = itemView.findViewById(R.id.dg_listView);
            arrow_down = itemView.findViewById(R.id.arrow_down);
            root_ll =itemView. findViewById(R.id.root_ll);
            ell_product = itemView.findViewById(R.id.ell_product);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Created once per holder, so the restore calls in onBindViewHolder act on the same
            // manager the listener reads.
            layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setFocusable(false);
            adapter = new PostsAdapter();
            recyclerView.setAdapter(adapter);
            suitName = itemView.findViewById(R.id.tv_suitName);
        }

        /**
         * Replaces the list reference and redraws everything, because PostsAdapter.setPosts does
         * not notify by itself.
         */
        private void setAdapter(List<GoodsBox2Model.CommoditySuitSnapshotBean> commoditySuitSnapshot) {
            adapter.setPosts(commoditySuitSnapshot);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the entity's horizontal scroll state whenever scrolling settles; item width and right
     * margin are measured lazily and then reused for every later calculation on this listener.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private GoodsBox2Model.ListBean mEntity;

        private LinearLayoutManager mLayoutManager;

        /**
         * Zero until a view has been measured; while zero, the offset is not recalculated.
         */
        private int mItemWidth;

        private int mItemMargin;

        public MyOnScrollListener(GoodsBox2Model.ListBean entity, LinearLayoutManager layoutManager){
            mLayoutManager = layoutManager;
            mEntity=entity;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state saves anything, so positions passed during a fling or drag are
            // ignored.
            if (newState==RecyclerView.SCROLL_STATE_IDLE){
                // Total horizontal scroll in pixels from the start of the row.
                int offsetx = recyclerView.computeHorizontalScrollOffset();

                // keep the saved position when no item is visible
                int first = mLayoutManager.findFirstVisibleItemPosition();
                if (first<0){
                    // findFirstVisibleItemPosition returns a negative value when nothing is laid
                    // out.
                    first= mEntity.scrollPosition;
                }else {
                    // The saved position is one past the first visible item; with item 2 first
                    // visible, 3 is stored.
                    first = first+1;
                }

                mEntity.scrollPosition = first;
                if(mItemWidth <= 0){
                    // Measures the view at the saved position; if that view is not laid out, width
                    // stays 0 and the next idle state tries again.
                    View view = mLayoutManager.findViewByPosition(mEntity.scrollPosition);
                    if(view != null){
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                        mItemWidth =  view.getWidth();
                        // Only the right margin is used, and the formula below scales it by the
                        // saved position.
                        mItemMargin = layoutParams.rightMargin ;
                    }
                }
                // mItemWidth > 0 keeps the modulo from dividing by zero. Example: width 300,
                // scroll 750, position 3, margin 12 gives 300 - 150 + 36 = 186. Back at the start,
                // the offset is cleared.
                if (offsetx>0&&mItemWidth>0){
                    mEntity.scrollOffset =mItemWidth - offsetx % mItemWidth+mEntity.scrollPosition*mItemMargin;
                } else if (offsetx == 0) {
                    mEntity.scrollOffset = 0;
                }

            }

        }
    }
}
