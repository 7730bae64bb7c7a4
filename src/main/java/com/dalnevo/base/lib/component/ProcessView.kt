/*
 * Callbacks a screen implements to show loading, dismissal and error states.
 */
package com.dalnevo.base.lib.component

interface ProcessView {
    fun showLoading(msg: String? = null)
    fun dismiss(msg: String? = null)
    fun showError(msg: String)
}
