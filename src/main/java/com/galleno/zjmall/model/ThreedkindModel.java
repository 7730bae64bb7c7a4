/*
 * A list of kinds, each with an id and a name.
 */
package com.galleno.zjmall.model;

import java.util.List;

/**
 * Third-level goods kinds of a brand search.
 */
public class ThreedkindModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One kind, with its id and name.
     */
    public static class DataBean {
        private int kindId;
        private String kindName;

        public int getKindId() {
            return kindId;
        }

        public String getKindName() {
            return kindName;
        }
    }
}
