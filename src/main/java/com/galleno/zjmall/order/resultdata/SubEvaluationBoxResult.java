/*
 * Groups a score, label ids, text content, picture file strings and one order suit snapshot id.
 */
package com.galleno.zjmall.order.resultdata;

import java.util.List;

public class SubEvaluationBoxResult {
    public int score;
    public List<Integer> labelIds;
    public String content;
    public List<String> picFiles;
    public int orderSuitSnapshotId;
}
