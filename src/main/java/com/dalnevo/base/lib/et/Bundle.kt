/*
 * Builds an Android Bundle from key/value pairs. It picks the typed put method from each value's
 * runtime class and rejects any other type with UnsupportedBundleArgumentTypeException.
 */
package com.dalnevo.base.lib.et

import android.os.Bundle

import kotlin.Pair

fun bundleOf(vararg pair: Pair<String, Any>): Bundle {
    val bundle = Bundle()
    pair.forEach {
        // String is tested before CharSequence, so strings go through putString and other
        // CharSequences through putCharSequence. A repeated key keeps only the last pair's value.
        when (it.second) {
            is String -> bundle.putString(it.first, it.second as String)
            is Boolean -> bundle.putBoolean(it.first, it.second as Boolean)
            is Byte -> bundle.putByte(it.first, it.second as Byte)
            is Char -> bundle.putChar(it.first, it.second as Char)
            is Short -> bundle.putShort(it.first, it.second as Short)
            is Int -> bundle.putInt(it.first, it.second as Int)
            is Long -> bundle.putLong(it.first, it.second as Long)
            is Float -> bundle.putFloat(it.first, it.second as Float)
            is Double -> bundle.putDouble(it.first, it.second as Double)
            is CharSequence -> bundle.putCharSequence(it.first, it.second as CharSequence)
            else -> throw UnsupportedBundleArgumentTypeException("key:${it.first} but value:${it.second.javaClass.canonicalName}")
        }
    }
    return bundle
}
