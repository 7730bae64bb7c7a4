package com.galleno.zjmall.me.adapter;

import com.galleno.zjmall.view.indexablerv.IndexableEntity;

/**
 * A city of the city picker, indexed by its name.
 */
public class UserEntity implements IndexableEntity {
    private String nick;
    private final String second;
    private String pinyin;

    public UserEntity(String nick, String second) {
        this.nick = nick;
        this.second = second;
    }

    public String getNick() {
        return nick;
    }

    @Override
    public String getFieldIndexBy() {
        return nick;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.nick = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
