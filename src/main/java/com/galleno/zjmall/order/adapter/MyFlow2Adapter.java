/*
 * Supplies flow-layout tag views for evaluation labels. Each view is freshly inflated from the tag
 * layout and shows the label's text.
 */
package com.galleno.zjmall.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.model.EvaluationLableModel;
import com.galleno.zjmall.view.flowlayout.FlowAdapter;

import java.util.List;

public class MyFlow2Adapter extends FlowAdapter {
    private List<EvaluationLableModel.DataBean> labelList;

    private Context context;
    public MyFlow2Adapter(List<EvaluationLableModel.DataBean> labelList, Context context) {
        super(labelList);
        this.context = context;
        this.labelList = labelList;
    }

    @Override
    public View getView(int position) {

        // Inflating with a null parent creates a new view on every call, so nothing is reused
        // between positions.
        View convertView = LayoutInflater.from(context).inflate(R.layout.flag_item, null);
        TextView lable = (TextView) convertView.findViewById(R.id.tv_attr_tag);
        lable.setText(labelList.get(position).labelContent);
        return convertView;
    }
}
