/*
 * Pairs a shop id with an owner value, and both stay null until they are set.
 */
package com.dalnevo.biz.message.model

class ShopOwnerResp {

    var owner: Int? = null
    var shopId: Int? = null

}
