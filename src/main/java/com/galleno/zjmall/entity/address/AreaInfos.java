/*
 * Area node for a picker: it holds a code, a name, its parent's code and its child areas, and the
 * picker shows areaName as the label.
 */
package com.galleno.zjmall.entity.address;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class AreaInfos implements IPickerViewData {

    public String areaCode;
    public String areaName;
    public String parentCode;
    public List<AreaInfos> childs;

    @Override
    public String getPickerViewText() {

        return areaName;
    }
}
