/*
 * Observer calls are no-ops, so observers registered here never get events, and any code gating on
 * its state sees a finished owner.
 */
package com.dalnevo.biz.message.ui.chat

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver

/**
 * 始终处于DESTROYED状态的Lifecycle
 */
class DestroyedLifecycle : Lifecycle() {
    override fun removeObserver(observer: LifecycleObserver) {
    }

    override fun addObserver(observer: LifecycleObserver) {
    }

    override fun getCurrentState() = State.DESTROYED
}
