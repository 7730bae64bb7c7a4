/*
 * Holds one cart line as strings: spec id, quantity and property snapshot id.
 */
package com.galleno.zjmall.order.resultdata;

public class CartResult {
    public String specId = "";
    public String number = "";
    public String propertySnapshotId = "";

    /**
     * The empty-string defaults are always overwritten, so null arguments leave null fields.
     */
    public CartResult(String specId, String number, String propertySnapshotId) {
        this.specId = specId;
        this.number = number;
        this.propertySnapshotId = propertySnapshotId;
    }
}
