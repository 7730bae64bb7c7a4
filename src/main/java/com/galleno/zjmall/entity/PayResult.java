/*
 * Copies resultStatus and result out of the map payV2 returns; a missing key leaves the field
 * null, and memo is not kept.
 */
package com.galleno.zjmall.entity;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
