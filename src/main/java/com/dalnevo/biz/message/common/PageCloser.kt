package com.dalnevo.biz.message.common

/**
 * Closes the page that hosts a chat, after the given delay.
 */
interface PageCloser {
    fun closePage(delayMillis: Long = 500)
}
