package com.galleno.zjmall.view.multitype;

import java.util.ArrayList;

/**
 * The rows of a {@link MultiTypeAdapter}: any objects, each shown by the binder registered for its class.
 */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }
}
