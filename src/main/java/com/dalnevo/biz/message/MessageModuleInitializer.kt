/*
 * Boots the message module, but only in the app's main process. It starts the chat UI kit and
 * installs its force-offline listener, configures the shared HTTP client and the logger, starts
 * crash reporting, logs into the chat service when a token is stored, and subscribes to login
 * state events. customConfig runs right after TUIKit.init because it reads the configs that init
 * prepares. Once init has run, EventHandler keeps the chat login in step with the app login by
 * calling loginTIM or logoutTIM as each LoginStateChangedEvent arrives. Callers reach the module
 * through the shared instance.
 */
package com.dalnevo.biz.message

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dalnevo.base.lib.Provider
import com.dalnevo.base.lib.network.RetrofitManager
import com.dalnevo.base.lib.util.AppUtils
import com.dalnevo.biz.message.data.TokenStorage
import com.dalnevo.biz.message.imet.TIMBIZManager
import com.obrivik.component.constract.event.LoginStateChangedEvent
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.session.SessionWrapper
import com.tencent.qcloud.uikit.BaseUIKitConfigs
import com.tencent.qcloud.uikit.IMEventListener
import com.tencent.qcloud.uikit.TUIKit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 消息模块初始化入口
 */

class MessageModuleInitializer {

    fun init(context: Context) {
        // Secondary processes skip every step, so the kit, the crash reporter and the event
        // subscription are set up only in the main process.
        if (SessionWrapper.isMainProcess(context)) {
            //主进程初始化
            TUIKit.init(context, TIM_APPID, BaseUIKitConfigs.getDefaultConfigs())
            customConfig()

            initializeBaseLib(context)
            initializeBugly(context)
            loginTIM(context)

            observeEvents(context)
        }

    }


    private fun initializeBugly(context: Context) {
        val context1 = context
        val processName = AppUtils.getProcessName(android.os.Process.myPid())
        val strategy = CrashReport.UserStrategy(context1)
        // Crash uploads are allowed only from the main process, or when the process name cannot be
        // read.
        strategy.isUploadProcess = processName == null || processName == context1.packageName
        CrashReport.initCrashReport(context1, "BUGLY_APP_ID", false, strategy)

    }

    private fun initializeBaseLib(context: Context) {
        //基础网络库init
        Utils.init(context)
        RetrofitManager.baseUrl = "https://kf.shop-service.example/"
        // The provider reads the stored token each time it is asked. A token saved after init is
        // therefore used without re-registering anything.
        CustomHeaderInterceptor.headerProvider = (object : Provider<List<Pair<String, String>>> {
            override fun provide(): List<Pair<String, String>> {
                val listOf = listOf(
                    Pair("Authorization", TokenStorage.get(context))
                )
                return listOf
            }
        })
        RetrofitManager.addInterceptor(
            CustomHeaderInterceptor()
        )
        // This adapter answers false for every priority, so nothing logged through Logger is
        // printed by it.
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    /**
     * 如果您想自定义构建IMConfig, 可以修改此方法
     */
    private fun customConfig() {
        // The force-offline listener is set only when the kit returns base configs, and in init
        // this runs after TUIKit.init.
        if (TUIKit.getBaseConfigs() != null) {
            TUIKit.getBaseConfigs().iMEventListener = object : IMEventListener() {
                override fun onForceOffline() {
                    Logger.e("您的账号已在其它终端登录")
                }
            }
        }

    }

    /***
     * 事件处理
     */
    inner class EventHandler(val context: Context) {

        /**
         * Events are delivered on the main thread. A login event logs into the chat service only
         * if a token is already stored, while a logout event always logs out.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun receiveLoginStateChangedEvent(event: LoginStateChangedEvent) {
            if (event.isLogin) {
                loginTIM(context)
            } else {
                logoutTIM()
            }
        }

        /**
         * The registration lasts until clear is called, and each call to observeEvents registers a
         * new handler.
         */
        fun init() {
            EventBus.getDefault().register(this)
        }

        fun clear() {
            EventBus.getDefault().unregister(this)
        }

    }

    private fun observeEvents(context: Context) {
        EventHandler(context).init()
    }


    private fun loginTIM(context: Context) {
        val token = TokenStorage.get(context)
        // Without a stored token, no chat login is attempted; a later login event tries again.
        if (token.isNotEmpty()) {
            TIMBIZManager.loginTIM()
        }
    }

    private fun logoutTIM() {
        TIMBIZManager.logout()
    }


    companion object {
        /**
         * Shared instance that callers use to run init.
         */
        val instance: MessageModuleInitializer = MessageModuleInitializer()
        private const val TIM_APPID = 0
    }


}
