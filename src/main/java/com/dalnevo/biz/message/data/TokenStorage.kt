package com.dalnevo.biz.message.data

import android.content.Context
import com.blankj.utilcode.util.ReflectUtils
import com.dalnevo.base.lib.component.SerializingFuncs
import com.dalnevo.base.lib.component.SharePreferencesFuncs
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

/** Token本地存取工具, 同步方法, 主线程请拆分 线程 */
object TokenStorage {
    val TOKEN_KEY = "access_token"
    val ACCOUNT_FILE_NAME = "account"

    @Deprecated("")
    fun save(context: Context, token: String) {
        SharePreferencesFuncs.set(context, ACCOUNT_FILE_NAME, TOKEN_KEY, token)
    }

    /**
     * Reads the "kfToken" field reflectively from the Hawk "userInfo" object. With no such object
     * it returns the token save stored. Any exception, including a missing field, returns an empty
     * string.
     */
    fun get(context: Context): String {
        val obj = Hawk.get<Any>("userInfo") ?: return SharePreferencesFuncs.get(context, ACCOUNT_FILE_NAME, TOKEN_KEY, "") as String
        return try{
            Logger.i(obj.javaClass.name)
            ReflectUtils.reflect(obj).field("kfToken").get() ?: ""
        }catch (e: Exception){ "" }
    }
}
