/*
 * Mutable holder for an IM user's time window, online flag and record id.
 */
package com.dalnevo.biz.message.imet

class ServiceTimeQuantum(var userIM:String, var startTime: Long,var endTime: Long,var isOnline: Boolean,var recordId: Int)
