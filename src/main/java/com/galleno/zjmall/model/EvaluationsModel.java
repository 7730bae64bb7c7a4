/*
 * Paged list of comments. DataBean holds the page fields and the ListBean rows, and each row
 * carries its own commentPicList of pictures. Scores and counts are ints, while sellPrice and
 * shopId are Strings. The shop's reply (shopReplyContent, shopCreateTime) sits on the same row as
 * the comment.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class EvaluationsModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int currentPage;
        public boolean firstPage;
        public boolean lastPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<ListBean> list;

    }
    public static class ListBean {

        public int commentId;
        public String commodityName;
        public List<CommentPicListBean> commentPicList;
        public String commodityPic;
        public String content;
        public String createTime;
        public String logoPath;
        public String nickName;
        public int number;
        public int orderId;
        public int score;
        public String sellPrice;
        public String shopCreateTime;
        public String shopId;
        public String shopReplyContent;
        public String specValue;
        public int userId;
    }


    /**
     * Has the same shape as GoodsCommentModel.CommentPicListBean but is a separate type, so a list
     * of one cannot be assigned to a variable of the other.
     */
    public static class CommentPicListBean{

        public int picId;
        public String picUrl;
    }
}
