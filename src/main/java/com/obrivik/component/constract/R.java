package com.obrivik.component.constract;

public final class R {

    private R() {
    }

}
