// Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity): why a filter refuses an
// item, and whether the picker tells the user in a toast, a dialog or not at all.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    public final int form;
    public final String message;

    public IncapableCause(String message) {
        this(TOAST, message);
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
