/*
 * Holds a conversation list with a path prefix string. Each ListBean entry describes one contact:
 * icon, last message and its time, user id and name, and a kfList of KfListBean records with start
 * and end times and an IM account.
 */
package com.dalnevo.biz.message.model

import com.dalnevo.base.lib.model.BaseModel

class ConvResp : BaseModel {

    var list: ArrayList<ListBean>? = null
    var prePath: String? = null

    class ListBean : BaseModel {

        // 头像地址
        var iconUrl: String? = null
        var imAcc: String? = null
        var kfList: ArrayList<KfListBean>? = null
        // 最后的聊天时间
        var lastChatTime: Long? = null
        var lastMessage: String? = null
        var launcher: String? = null
        // 联系人的userId or null
        var userId: Int? = 0
        // 联系人的userName or null
        var userName: String? = ""
        // 保存的user的im账号
        val kfUserIMList = HashSet<String>()

        /**
         * Returns the first kfList entry. It gives null rather than throwing when kfList is null
         * or empty.
         */
        fun getLastReplayShopService(): KfListBean? {
            return kfList?.getOrNull(0)
        }

        class KfListBean : BaseModel {

            var endTime: String? = null
            var startTime: String? = null
            var uname: String? = null
            var userIM: String? = null
            var id: Int? = 0

        }

    }

}
