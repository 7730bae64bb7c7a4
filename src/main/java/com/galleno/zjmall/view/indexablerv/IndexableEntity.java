package com.galleno.zjmall.view.indexablerv;

/**
 * An entry of an {@link IndexableLayout}: it names the text it is indexed by.
 */
public interface IndexableEntity {

    String getFieldIndexBy();
}
