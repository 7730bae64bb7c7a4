/*
 * Base list adapter over BaseQuickAdapter that can inflate a shared empty-state layout, frees its
 * empty and header views on detach, and maps failed item lookups to null so that binding skips
 * rows without data.
 */
package com.dalnevo.base.lib

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class AbstractAdapter<Data>(layoutRes: Int, list: List<Data>? = null) :
    BaseQuickAdapter<Data, BaseViewHolder>(layoutRes, list) {

    /**
     * Override to return true so the empty layout is inflated each time the adapter attaches.
     */
    open fun isEmptyViewEnable() = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (isEmptyViewEnable()) {
            setEmptyView(
                LayoutInflater.from(recyclerView.context)
                    .inflate(R.layout.base_lib_include_list_empty_view, null)
            )
        }
        if (this.recyclerView != null) disableLoadMoreIfNotFullPage()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // A view still inside a parent can't be added to another one, so detaching frees these
        // views for the next attach.
        emptyView?.also {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        headerLayout?.also {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }

    override fun getItem(position: Int): Data? {
        return try {
            super.getItem(position)
        } catch (th: Exception) {
            null
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            LOADING_VIEW, HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> {
                //header/footer/loading/empty 不需要判断
                super.onBindViewHolder(holder, position)
            }
            else -> {
                // Adapter positions include header rows, so the header count is subtracted before
                // the data lookup.
                if (getItem(position - headerLayoutCount) == null) return
            }
        }
        super.onBindViewHolder(holder, position)
    }


}
