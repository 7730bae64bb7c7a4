package com.galleno.zjmall.model;

/**
 * Answer of check-activity: whether the activity a banner links to has ended.
 */
public class CheckActiviteModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean activityClose;

        public boolean isActivityClose() {
            return activityClose;
        }
    }
}
