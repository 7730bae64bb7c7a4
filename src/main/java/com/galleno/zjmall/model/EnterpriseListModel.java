/*
 * List of enterprise records in data. Field names are in snake_case, such as company_name and
 * enterprise_id, unlike the camelCase names in EnterpriseDetailsModel. Times (brand_end_time,
 * create_time, start_time, end_time) are longs rather than Strings, and each record adds
 * enterprise_kind_id. As a result, a record here and a DataBean there cannot be assigned to each
 * other.
 */
package com.galleno.zjmall.model;

import java.util.List;

public class EnterpriseListModel extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {


        public long brand_end_time;
        public String brand_name;
        public String brand_right_party;
        public String commodity_details;
        public String company_address;
        public String company_city;
        public String company_name;
        public String company_phone;
        public String company_province;
        public String company_type;
        public long create_time;
        public long end_time;
        public int enterprise_id;
        public int enterprise_kind_id;
        public int enterprise_state;
        public String legal_representative;
        public String logo_url;
        public String office_acreage;
        public String office_type;
        public String operate_type;
        public String operation_scope;
        public String organization_structure;
        public String register_department;
        public String registered_address;
        public String registered_capital;
        public long start_time;
        public String surface_url;

        public boolean soft_delete;
        public int sort;
    }
}
