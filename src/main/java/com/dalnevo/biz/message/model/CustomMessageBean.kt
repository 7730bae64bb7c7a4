/*
 * Holds a custom message's type string and its string arguments, which start as an empty list
 * rather than null.
 */
package com.dalnevo.biz.message.model

class CustomMessageBean {

    var arguments: MutableList<String> = arrayListOf()
    var type: String? = null

}
