/*
 * Fills a RecyclerView with ObjectUtils.getStrings() through an adapter that binds nothing, then
 * exercises several Handler APIs. After two seconds it scrolls to position 5 and shows a toast if
 * the row at position 4 has reached the top. The other handlers post messages or runnables whose
 * handling is empty. recyclerView and initOnRefresh are inherited from AbsActivity.
 */
package com.galleno.zjmall;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;

import java.util.List;

public class TextActivity extends AbsActivity {

    DG_ListView dg_listView;
    CommonAdapter commonAdapter;
    TextView confirm_tv;

    @Override
    public void initView() {

        initOnRefresh();
        // Each string yields one goodsbox_one row; convert leaves the row as laid out.
        Adapter adapter = new Adapter(ObjectUtils.getStrings());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // new Handler() binds to the Looper of the thread running initView, so this runs once on
        // that queue 2000 ms later. findViewHolderForAdapterPosition returns null when row 4 is
        // not laid out, and then the check is skipped. getTop() <= 0 means the row's top edge is
        // at or above the list's top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(5);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(4);
                if (holder == null) {
                    return;
                }
                View view = holder.itemView;
                if (view.getTop() <= 0) {
                    ToastUtils.showToast("这个ItemView已经滚动到屏幕顶部");
                }
            }
        }, 2000);


        Handler handler = new Handler();
            // A Message built with a Runnable callback is dispatched by running that callback, not
            // handleMessage, so the what and obj set below travel with it but this handler never
            // reads them.
            Message m = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {

                }
            });
        m.what=1;
        m.obj = "1";
            handler.sendMessage(m);


        // handleMessage only defers to Handler's own, which does nothing, so the empty message
        // sent next is consumed without effect.
        Handler handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        handler2.sendMessage(handler2.obtainMessage());



        // A plain Handler, so the empty message with what = 1 reaches the default handleMessage,
        // and the runnable posted 1000 ms later runs an empty body.
        Handler handler3 = new Handler();
        handler3.sendEmptyMessage(1);

        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        },1000);




    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.textactivity;
    }


    public class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public Adapter( @Nullable  List<String> data) {
            super(R.layout.goodsbox_one, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    }

    @Override
    public void initData() {

    }
}
