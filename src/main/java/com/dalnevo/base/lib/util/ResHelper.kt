/*
 * Looks up a color and a pixel dimension in a Context's resources.
 */
package com.dalnevo.base.lib.util

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes

object ResHelper {

    @Suppress("DEPRECATION")
    fun getColor(context: Context, @ColorRes colorRes: Int): Int {
        return context.resources.getColor(colorRes)
    }


    /**
     * getDimensionPixelSize rounds to whole pixels and keeps any nonzero size at least one pixel.
     */
    fun getDimenPx(context: Context, @DimenRes dimenRes: Int):Int {
        return context.resources.getDimensionPixelSize(dimenRes)
    }


}
