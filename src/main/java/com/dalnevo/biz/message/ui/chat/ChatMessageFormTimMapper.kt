/*
 * Turns a page of loaded messages into the list to display by sorting them into the presenter's
 * time-quantum buckets and collecting buckets in order. It logs the page, asks the presenter which
 * buckets it filled, and records whether more pages remain. It then walks timeQuantumList from the
 * current quantum onward, prepending bucket contents, and stops at the first quantum whose bucket
 * is not full, which becomes the next one to load. It reads and writes presenter state, namely
 * mMessageBuckets and mNextLoadTimeQuantum.
 */
package com.dalnevo.biz.message.ui.chat

import com.dalnevo.base.lib.component.SerializingFuncs
import com.dalnevo.biz.message.BizFuncs
import com.dalnevo.biz.message.imet.ServiceTimeQuantum
import com.orhanobut.logger.Logger
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo

import io.reactivex.functions.Function

internal class ChatMessageFormTimMapper(
    private val presenter: C2CChatPresenter3,
    private val timeQuantum: ServiceTimeQuantum,
    private val timeQuantumList: List<ServiceTimeQuantum>
) :
    Function<List<MessageInfo>, List<MessageInfo>> {
    override fun apply(it: List<MessageInfo>): List<MessageInfo> {
        val _logString = it.mapTo(arrayListOf(), BizFuncs::messageInfoToSimpleString)
        Logger.i(SerializingFuncs.object2Json(_logString))

        val mFilledBucket = presenter.putMessageToBuckets(it)
        val temp = mutableListOf<MessageInfo>()
        val flatten = {
            //装满1个桶，就将其元素添加到数据源之前
            it: ServiceTimeQuantum ->
            presenter.mMessageBuckets[it]?.firstOrNull()?.let {
                // Inserting at index 0 puts each later quantum before the earlier ones; walking A
                // then B yields B's messages followed by A's.
                temp.addAll(0, it)
            }
        }
        // The value is true only when the page has at least 10 messages and some bucket filled; 12
        // messages with no filled bucket gives false.
        val endOfPage = it.size >= 10 && mFilledBucket.isNotEmpty()

        presenter.setHasMore(timeQuantum.userIM, endOfPage)
        //查找下一个要加载的时间段
        val tqIndex = timeQuantumList.indexOf(timeQuantum)
        for (index in tqIndex until timeQuantumList.size) {
            val i = timeQuantumList[index]
            // The current quantum is flattened only when this page filled its bucket, and every
            // later quantum is always flattened.
            if (i != timeQuantum || mFilledBucket.contains(i)) {
                flatten.invoke(i)
            }
            // If every bucket from here on is full, mNextLoadTimeQuantum keeps its old value.
            if (!presenter.isTimeQuantumBucketFull(i)) {
                presenter.mNextLoadTimeQuantum = i
                break
            }
        }

        return temp
    }

}
