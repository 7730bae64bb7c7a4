package com.galleno.zjmall.me.adapter;

import com.galleno.zjmall.view.indexablerv.IndexableEntity;

/**
 * A city of the city picker, indexed by its name.
 */
public class UserEntity implements IndexableEntity {
    private String nick;

    public UserEntity(String nick, String second) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    @Override
    public String getFieldIndexBy() {
        return nick;
    }
}
