/*
 * Notices come in a list inside data; each holds an id, title, time, content, type and status.
 */
package com.galleno.zjmall.model;

import java.util.List;

/**
 * System notices of the user.
 */
public class SysModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the answer has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The notice's own id.
             */
            private int userNoticeId;
            private String noticeTitle;
            private String noticeCreateTime;
            private String noticeContent;
            /** 1: unread */
            private int userNoticeType;
            /** 2: a coupon notice */
            public int status;

            public int getUserNoticeId() {
                return userNoticeId;
            }

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public String getNoticeCreateTime() {
                return noticeCreateTime;
            }

            public String getNoticeContent() {
                return noticeContent;
            }

            public int getUserNoticeType() {
                return userNoticeType;
            }

            /**
             * The only setter, so the type is the one private field that can change after parsing;
             * status is public and can be set directly.
             */
            public void setUserNoticeType(int userNoticeType) {
                this.userNoticeType = userNoticeType;
            }
        }
    }
}
