/*
 * List of labels in data, each with its content, id, sort order and a createTime String.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class EvaluationLableModel extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String createTime;
        public String labelContent;
        public int labelId;
        public int sort;
    }
}
