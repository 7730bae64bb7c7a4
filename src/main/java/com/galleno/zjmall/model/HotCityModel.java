/*
 * List of labels in data with content, id, sort and createTime. These are the same fields as
 * EvaluationLableModel.DataBean.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class HotCityModel extends BaseModel {

    public List<HotCityInfo> data;

    public static class HotCityInfo {

        public String createTime;
        public String labelContent;
        public int labelId;
        public int sort;
    }
}
