/*
 * Logs the current user into Tencent IM. It fetches an account and signature from the account
 * service, then hands them to TUIKit.login. logout calls TUIKit.logout. Every result of both calls
 * is only logged, with no retry and no state kept.
 */
package com.dalnevo.biz.message.imet

import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.network.interceptFailResponse
import com.dalnevo.base.lib.network.ioToMain
import com.dalnevo.base.lib.network.takeDataMap
import com.dalnevo.biz.message.data.Services
import com.dalnevo.biz.message.model.UserOwnTimeAccountResp
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.qcloud.uikit.TUIKit
import com.tencent.qcloud.uikit.common.IUIKitCallBack

public object TIMBIZManager {
    fun loginTIM(){
        // If provideAccountService returns null, the let block is skipped and nothing is requested
        // or logged.
        var accountService = Services.provideAccountService()
        accountService?.let {
            it.getTimAccountInfo()
                    .ioToMain()
                    .interceptFailResponse()
                    .takeDataMap()
                    .subscribe(object : ResponseObserver<UserOwnTimeAccountResp>() {

                        // Receives the unwrapped UserOwnTimeAccountResp produced by the chain
                        // above.
                        override fun onNext(t: UserOwnTimeAccountResp) {
                            val timInfo = t
                            val account = timInfo.account
                            val sign = timInfo.userSig
                            // Login is attempted only when both account and userSig are non-null;
                            // otherwise the response is dropped without a log.
                            if (account != null && sign != null) {
                                imLogin(account, sign)
                            }
                        }

                        override fun onError(code: String, message: String, source: Throwable) {
                            // The base handling runs first, then the failure is logged.
                            super.onError(code, message, source)
                            Logger.i("获取TIM登录信息失败")
                        }
                    })
        }
    }

    /**
     * Internal so that other code in the module can log in with known credentials and skip the
     * account-service fetch.
     */
    internal fun imLogin(account:String, userSig:String){
        TUIKit.login(account, userSig, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                Logger.i("登录TIM成功")
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
                Logger.i("登录TIM失败 errCode=$errCode,errMsg=$errMsg")
            }

        })
    }

    fun logout() {
        TUIKit.logout(object: TIMCallBack {
            override fun onSuccess() {
                Logger.i("退出TIM成功")
            }

            override fun onError(code: Int, errMsg: String?) {
                Logger.i("退出TIM失败"+errMsg)
            }

        })
    }

}
