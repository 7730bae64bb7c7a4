/*
 * Private null-guard helpers that run a lambda with the unwrapped values only when every argument
 * is non-null. The three-argument form reuses the two-argument check, and isNull adds a fallback
 * lambda.
 */
package com.dalnevo.base.lib.et

/**
 * 两个参数都不为空时才会调用action，否则什么也不做
 */
private inline fun <T1, T2> notNull(t1: T1?, t2: T2?, action:(T1, T2) -> Unit) {
    t1?.let { t1Value ->
        t2?.let { t2Value ->
            action(t1Value, t2Value)
        }
    }
}

/**
 * 三个参数都不为空时才会调用action，否则什么也不做
 */
private inline fun <T1, T2, T3> notNull(t1: T1?, t2: T2?, t3: T3?, action:(T1, T2, T3) -> Unit) {
    notNull(t1, t2) { t1Value, t2Value ->
        t3?.let { t3Value ->
            action(t1Value, t2Value, t3Value)
        }
    }
}

/**
 * 两个参数都不为空时才会调用notNullAction，否则调用nullAction
 */
private inline fun <T1, T2> isNull(t1: T1?, t2: T2?, notNullAction:(T1, T2) -> Unit, nullAction: () -> Unit = {}) {
    // A null t1 runs the outer fallback, and a null t2 runs the inner one, so nullAction runs
    // exactly once.
    t1?.let { t1Value ->
        t2?.let { t2Value ->
            notNullAction(t1Value, t2Value)
        } ?: nullAction()
    } ?: nullAction()
}
