/*
 * Holds chat history data: a count, a path prefix string and a nullable list of ListBean entries,
 * each one message with sender, accepter, type and send time.
 */
package com.dalnevo.biz.message.model

class ChatHistoryResp {

    var count: Int? = 0
    var prePath: String? = null
    var list: ArrayList<ListBean>? = null

    class ListBean {

        var accepter: Int? = 0
        var context: String? = null
        var id: Int? = 0
        var iskf: String? = null
        var sendTime: String? = null
        var type: Int? = 0
        var sender: Int? = 0

    }


}
