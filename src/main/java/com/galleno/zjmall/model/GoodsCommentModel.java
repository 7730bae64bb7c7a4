/*
 * Unpaged comment list in data.list. Unlike EvaluationsModel, every ListBean field except
 * commentPicList is a String, including ids and score, so numeric use needs parsing first.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class GoodsCommentModel extends BaseModel {

    public GoodsCommentInfo data;

    public static class GoodsCommentInfo {

        public List<ListBean> list;
    }

    public static class ListBean {

        public String commentId;
        public String content;
        public String createTime;
        public String logoPath;
        public String nickName;
        public String orderId;
        public String score;
        public String shopCreateTime;
        public String shopId;
        public String shopReplyContent;
        public String snapshotId;
        public String userId;
        public List<CommentPicListBean> commentPicList;
    }

    public static class CommentPicListBean {

        public int picId;
        public String picUrl;
    }
}
