/*
 * Holds a user name and icon URL, both optional constructor parameters that default to null.
 */
package com.dalnevo.biz.message.model

class UserInfo(var userName: String? = null, var userIcon: String? = null) {}
