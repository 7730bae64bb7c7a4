/*
 * List of occupations in data, each with a code, id and name, plus createTime and updateTime as
 * Strings.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class JobClassModel  extends BaseModel{

    public List<DataBean> data;

    public static class DataBean {


        public String createTime;
        public String occupationCode;
        public int occupationId;
        public String occupationName;
        public String updateTime;

    }
}
