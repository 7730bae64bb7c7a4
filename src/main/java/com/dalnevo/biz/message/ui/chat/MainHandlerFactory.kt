/*
 * Each call builds a new Handler bound to the main looper, so the load runs on the main thread.
 */
package com.dalnevo.biz.message.ui.chat

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 创建主线程Handler，收到what为1的消息时加载消息
 */
internal class MainHandlerFactory(private val proxy: C2CChatPresenter3.MessageLoadProxy) : () -> Handler {
    override fun invoke(): Handler {
        return object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message?) {
                // A null message or any what other than 1 is ignored.
                when (msg?.what) {
                    1 -> {
                        proxy.loadMessage()
                    }
                }
            }
        }
    }
}
