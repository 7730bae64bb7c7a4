/*
 * Extension helpers that set TextView text and colour from HTML or resource ids, and visit or copy
 * a ViewGroup's direct children by index.
 */
package com.dalnevo.base.lib.et

import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.LinkedList

// [start] TextView Ex

fun TextView.setHtmlText(content: String) {
    text = Html.fromHtml(content)
}

fun TextView.setTextStringRes(@StringRes stringRes: Int) {
    text = context.getString(stringRes)
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(context.resources.getColor(colorRes))
}

// [end] TextView Ex

// [start] ViewGroup Ex

fun ViewGroup.eachChild(action: (View) -> Unit) {
    for (index in 0 until childCount) {
        action(getChildAt(index))
    }
}

/**
 * Copies the children present at call time, so later additions or removals are not reflected. The
 * list is empty when childCount is 0.
 */
fun ViewGroup.children(): List<View> {
    val result = LinkedList<View>()
    for (index in 0 until childCount) {
        result.add(getChildAt(index))
    }
    return result
}

// [end] ViewGroup Ex
