/*
 * Merges key/value pairs into a fragment's arguments, creating them when absent, and returns the
 * fragment for chaining.
 */
package com.dalnevo.base.lib.et

import android.support.v4.app.Fragment

import kotlin.Pair

fun <T : Fragment> T.applyArgs(vararg args: Pair<String, Any>): T {
    val bundle = bundleOf(*args)
    val currentArg = arguments
    if (currentArg == null) {
        arguments = bundle
    } else {
        currentArg.putAll(bundle)
    }
    return this
}
