package com.galleno.zjmall.choose.test;

import java.util.List;

/**
 * One row of the suit list: a title, an id and its inner items, plus the saved horizontal scroll
 * state of the row (item index and pixel offset) so it comes back after recycling.
 */
public class Entity {
    public String title;
    public String id;
    public List<InnerEntity> innerEntities;

    public int scrollPosition;
    public int scrollOffset;

    public static class InnerEntity {
        public String title;

        public InnerEntity(String title, int imageResId) {
            this.title = title;
        }
    }
}
