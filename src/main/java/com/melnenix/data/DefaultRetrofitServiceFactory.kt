/*
 * Builds every requested service interface through the shared RetrofitManager instance.
 */
package com.melnenix.data

import com.dalnevo.base.lib.network.RetrofitManager
import com.dalnevo.base.lib.network.ServiceFactory

class DefaultRetrofitServiceFactory : ServiceFactory {

    override fun <T> getServer(clazz: Class<T>): T {
        return RetrofitManager.instance.createService(clazz)
    }
}
