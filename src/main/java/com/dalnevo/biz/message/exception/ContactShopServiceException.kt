/*
 * Marks API failures that come from contacting a shop's service.
 */
package com.dalnevo.biz.message.exception

import com.dalnevo.base.lib.network.ApiFailException

class ContactShopServiceException(message: String, code: String) : ApiFailException(message, code)
