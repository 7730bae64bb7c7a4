/*
 * Requests runtime permissions through RxPermissions and turns a denial into an error carrying
 * denyMessage, so subscribers see only true values or onError.
 */
package com.dalnevo.base.lib.component

import android.app.Activity

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

object PermissionFuncs {

    fun requestPermissions(
        activity: Activity,
        denyMessage: String,
        vararg permissions: String
    ): Observable<Boolean> {
        val rxPermissions = RxPermissions(activity)
        return rxPermissions.request(*permissions
        ).filter {
            if (!it) throw RuntimeException(denyMessage)
            else true
        }
    }
}
