/*
 * Pairs an integer spec id with a string count, both fixed at construction and given no getters.
 */
package com.galleno.zjmall.entity;

public class SpecEntity {
    private int specId;
    private String count;

    public SpecEntity(int specId, String count) {
        this.specId = specId;
        this.count = count;
    }
}
