/*
 * Drives a RecyclerView grid of image URLs with optional editing. In edit mode the count gains one
 * extra trailing "add" tile, typed 0, after the image tiles, typed 1. Delete buttons become
 * visible, and the add tile hides itself once nine images are present. Clicks on an image, its
 * delete button or the add tile are forwarded to the listeners set through the three setters. The
 * delete and add listeners are invoked without a null check, so they must be set before the user
 * can tap.
 */
package com.galleno.zjmall.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galleno.zjmall.R;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.List;

public class NineBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> iamges;
    private Context mContext;
    OnClickAddListener onClickAddListener;
    OnClickDelListener onClickDelListener;
    ImageViewClick imageViewClick;
    /**
     * Decides both the extra add tile in getItemCount and the type split in getItemViewType.
     */
    private boolean needEdit = false;

    private int height = 0;

    public NineBoxAdapter(Context context, boolean needEdit, List<String> iamges) {
        this.iamges = iamges;
        this.mContext = context;
        this.needEdit = needEdit;
        // Screen width in pixels, less ViewUtil.dp2px for 13 * 3, divided into four equal parts.
        height = (context.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px(context, 13 * 3)) / 4;
    }

    @Override
    public int getItemCount() {
        // With 3 images, edit mode reports 4 items and view mode reports 3. A null list reports 0
        // either way.
        if (needEdit) {
            return iamges != null ? iamges.size() + 1 : 0;
        } else {
            return iamges != null ? iamges.size() : 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type from getItemViewType arrives as i, and 0 picks the add-tile layout.
        if (i == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_diary_publish_end, viewGroup, false);
            VhEnd end = new VhEnd(view);
            return end;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_diary_pushlish, viewGroup, false);
            VhImgs img = new VhImgs(view);
            return img;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int i) {

        // Margins are applied on every bind, so recycled item views always get the same 5/5/10
        // spacing.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) recyclerViewHolder.itemView.getLayoutParams(); //取条目当前的布局参数
        linearParams.leftMargin = DensityUtils.dip2px(mContext, 5);
        linearParams.rightMargin = DensityUtils.dip2px(mContext, 5);
        linearParams.bottomMargin = DensityUtils.dip2px(mContext, 10);
        recyclerViewHolder.itemView.setLayoutParams(linearParams);

        LogUtil.e("ItemViewType", "---------->" + recyclerViewHolder.getItemViewType());
        if (recyclerViewHolder instanceof VhImgs) {
            VhImgs vhImgs = (VhImgs) recyclerViewHolder;
            if (ObjectUtils.checkList(iamges)) {
                String url = iamges.get(i);
                Glide.with(mContext).load(url).into(vhImgs.iv);
                vhImgs.iv.setOnClickListener(v -> {
                    if (imageViewClick != null) {
                        imageViewClick.iamgeClick(url, i);
                    }
                });

                if (needEdit) {
                    vhImgs.del.setVisibility(View.VISIBLE);
                }
                // A delete tap reports the bound position through the interface's onClickAdd
                // method.
                vhImgs.del.setOnClickListener(v -> {
                    onClickDelListener.onClickAdd(i);
                });

            }

        } else {
            VhEnd vhEnd = (VhEnd) recyclerViewHolder;
            // With 9 images in edit mode there are 10 items, and the tenth, the add tile, is
            // hidden.
            if (iamges.size() >= 9) {//最多上传九张图片
                vhEnd.add.setVisibility(View.GONE);
            } else {
                vhEnd.add.setVisibility(View.VISIBLE);
            }

            vhEnd.add.setOnClickListener(v -> {
                onClickAddListener.onClickAdd(i);
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 images, positions 0 to 2 are images (type 1) and position 3 equals the size, so
        // it becomes the add tile (type 0).
        if (needEdit) {
            return (position == iamges.size()) ? 0 : 1;
        } else {
            return 1;
        }
    }


    public void setImageViewClick(ImageViewClick imageViewClick) {
        this.imageViewClick = imageViewClick;
    }

    public void setOnClickAddListener(OnClickAddListener onClickAddListener) {
        this.onClickAddListener = onClickAddListener;
    }

    public void setOnClickDelListener(OnClickDelListener onClickDelListener) {
        this.onClickDelListener = onClickDelListener;
    }


    public interface ImageViewClick {
        void iamgeClick(String url, int position);
    }


    public static class VhImgs extends RecyclerView.ViewHolder {

        public ImageView iv;
        public ImageView del;

        public VhImgs(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_diary_publish_iv);
            del = itemView.findViewById(R.id.item_diary_publish_btn_del);
        }
    }


    public static class VhEnd extends RecyclerView.ViewHolder {

        public ImageView add;

        public VhEnd(@NonNull View itemView) {
            super(itemView);
            add = itemView.findViewById(R.id.item_diary_publish_btn_add);
        }
    }


    public interface OnClickAddListener {
        void onClickAdd(int position);
    }

    /**
     * Being package-private, this interface can only be implemented inside this package, so only
     * such code can supply a delete listener.
     */
    interface OnClickDelListener {
        void onClickAdd(int position);
    }
}
