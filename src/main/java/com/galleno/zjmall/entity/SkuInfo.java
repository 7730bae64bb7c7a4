/*
 * Maps a response envelope (msg, success, code) around one DataBean that describes a single SKU:
 * its codes, spec ids and names, inventory, version, earnings and prices. DataBean exposes every
 * field both publicly and through plain getters and setters, so either path reads and writes the
 * same value.
 */
package com.galleno.zjmall.entity;

public class SkuInfo {

    public String msg;
    public boolean success;
    public String code;
    /**
     * Java leaves this null until something assigns it, so check it before reading any DataBean
     * field.
     */
    public DataBean data;

    public static class DataBean {

        /**
         * Cost price and both earnings are strings, while sellingPrice is a double, so parse the
         * strings before doing any arithmetic with them.
         */
        public String costPrice;
        public String secondEarnings;
        /**
         * version and inventory are primitive ints, so they read 0 when never set rather than
         * null.
         */
        public int version;
        public int inventory;
        public String skuCode;
        /**
         * The name fristEarnings is used the same way by the field, its getter and its setter.
         */
        public String fristEarnings;
        public double sellingPrice;
        /**
         * All four spec ids are strings here, unlike the int specId in SpecEntity.
         */
        public String specNameId;
        public String specDetailId;
        public String specBulkId;
        public String specId;
        public String commodityName;
        public String specDetail;
        public String specName;

        /**
         * Each accessor reads or writes its public field directly, with no checks or conversion.
         */
        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public String getFristEarnings() {
            return fristEarnings;
        }

        public void setFristEarnings(String fristEarnings) {
            this.fristEarnings = fristEarnings;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public String getSecondEarnings() {
            return secondEarnings;
        }

        public void setSecondEarnings(String secondEarnings) {
            this.secondEarnings = secondEarnings;
        }

        public double getSellingPrice() {
            return sellingPrice;
        }

        /**
         * As a double, a price such as 0.1 is stored as a binary approximation, so round or format
         * it before showing or comparing it.
         */
        public void setSellingPrice(double sellingPrice) {
            this.sellingPrice = sellingPrice;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getSpecBulkId() {
            return specBulkId;
        }

        public void setSpecBulkId(String specBulkId) {
            this.specBulkId = specBulkId;
        }

        public String getSpecDetail() {
            return specDetail;
        }

        public void setSpecDetail(String specDetail) {
            this.specDetail = specDetail;
        }

        public String getSpecDetailId() {
            return specDetailId;
        }

        public void setSpecDetailId(String specDetailId) {
            this.specDetailId = specDetailId;
        }

        public String getSpecId() {
            return specId;
        }

        public void setSpecId(String specId) {
            this.specId = specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getSpecNameId() {
            return specNameId;
        }

        public void setSpecNameId(String specNameId) {
            this.specNameId = specNameId;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
