package com.galleno.zjmall.view.indexablerv;

/**
 * An entry of an {@link IndexableLayout}: it names the text it is indexed by and receives the
 * index letter and pinyin worked out for it.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
