/*
 * Supplies flow-layout tag views for comment labels, each showing the label text and its comment
 * count. A view whose label id appears among the values of newselemap is marked selected and
 * reported to the AutoFlowLayout as its selected view.
 */
package com.galleno.zjmall.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.model.LabModel;
import com.galleno.zjmall.view.flowlayout.AutoFlowLayout;
import com.galleno.zjmall.view.flowlayout.FlowAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFlowAdapter extends FlowAdapter {
    private List<LabModel.LabelListBean> labelList;

    private Context context;
    /**
     * Only the values are matched, against the label id converted to a string. The keys play no
     * part in this adapter.
     */
    public HashMap<String,String> newselemap=new HashMap<>();
    AutoFlowLayout autoFlowLayout;

    public MyFlowAdapter(List<LabModel.LabelListBean> labelList, Context context,AutoFlowLayout autoFlowLayout) {
        super(labelList);
        this.context = context;
        this.labelList = labelList;
        this.autoFlowLayout=autoFlowLayout;
    }

    @Override
    public View getView(int position) {

        View convertView = LayoutInflater.from(context).inflate(R.layout.flag_item, null);
        TextView lable = (TextView) convertView.findViewById(R.id.tv_attr_tag);
        LabModel.LabelListBean labModel = labelList.get(position);
        lable.setText(labModel.labelContent + "(" + labModel.labelCommentsNum + ")");
        // The loop stops at the first value that matches. If several labels match, the flow layout
        // ends up holding whichever matching view getView built last.
        if (newselemap!=null&&!newselemap.isEmpty()){
            for (Map.Entry<String, String> entry : newselemap.entrySet()) {
                if (entry.getValue().equals(labModel.labelId+"")){
                    convertView.setSelected(true);
                    autoFlowLayout.setmSelectedView(convertView);
                    break;
            }
            }
        }
        return convertView;
    }
}
