/*
 * Shows a row of selectable stars inflated from a layout; clicks and setStar() select a leading
 * run of children, and getStars() counts them.
 */
package com.dalnevo.biz.message.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalnevo.base.lib.et.children
import com.dalnevo.biz.message.R

/**
 * @desc: Star控件
 */
class StarsView @JvmOverloads constructor(private val mContext : Context, attrs : AttributeSet? = null, defStyle : Int = 0) :
    LinearLayout(mContext, attrs, defStyle) {

    companion object {
        private  const val MAX_STAR = 6
    }

    private lateinit var rootView: ViewGroup

    init {
        gravity = Gravity.CENTER
        init()
    }

    private fun init() {
        // Passing attachToRoot as false lets the view be added explicitly after existing children
        // are cleared.
        val view = LayoutInflater.from(mContext).inflate(R.layout.msgs_view_stars, this, false)
        removeAllViews()
        addView(view)
        rootView = view as ViewGroup
        // Clicking a star selects it and every star before it
        val listener = View.OnClickListener { v ->
            val tag = rootView.indexOfChild(v)
            setStar(tag + 1)
        }
        for (index in 0 until rootView.childCount) {
            rootView.getChildAt(index).setOnClickListener(listener)
        }
    }

    /**
     * @param starCount number of leading stars to mark as selected
     */
    fun setStar(starCount : Int) {
        for (i in 0 until rootView.childCount) {
            if (rootView.getChildAt(i) != null) {
                // A count above the number of children selects all of them, and zero or less
                // clears all.
                rootView.getChildAt(i).isSelected = i < starCount
            }
        }
    }

    /**
     * 获取几星
     */
    fun getStars() : Int {
        // Counts the selected children, so after setStar(3) on five stars it returns 3.
        return rootView.children().filter { it.isSelected }.count()
    }

}
