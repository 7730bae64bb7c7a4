/*
 * List of properties in data, where each DataBean holds its own values as ValuesBean entries,
 * forming a two-level property and value tree. Flags such as required, enable and picProperty are
 * plain booleans that stay false until set.
 */
package com.galleno.zjmall.model;

import java.util.List;


public class CategoryBrandModel extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public String createTime;
        public String createUser;
        public boolean enable;
        public String number;
        public boolean picProperty;
        public int propertyId;
        public String propertyName;
        public boolean required;
        public int showKind;
        public List<ValuesBean> values;

    }

    public static class ValuesBean {

        public String createTime;
        public boolean enable;
        public String number;
        public String picUrl;
        public String propertyValue;
        public int valueId;

    }

}
