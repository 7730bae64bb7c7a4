/*
 * Keeps one service instance per class in a process-wide concurrent map, building it through a
 * ServiceFactory on first request and returning the stored one afterwards; remove and clear drop
 * entries so the next get builds a fresh one.
 */
package com.dalnevo.base.lib.network

import com.melnenix.data.DefaultRetrofitServiceFactory

import java.util.concurrent.ConcurrentHashMap

object ServicesStorage {
    private val mServerCache = ConcurrentHashMap<String, Any>()
    var serviceFactory:ServiceFactory = DefaultRetrofitServiceFactory()

    fun <T> get(clazz: Class<T>): T {
        return get(clazz, serviceFactory)
    }

    fun <T> get(clazz: Class<T>,
                factory: ServiceFactory): T {
        val key = clazz.canonicalName ?: clazz.simpleName
        if (mServerCache.containsKey(key)) {
            return mServerCache[key] as? T ?: throw TypeCastException("null cannot be cast to non-null type T")
        } else {
            val cached: T = factory.getServer(clazz)
            // A null service from the factory throws here, leaving nothing cached.
            mServerCache[key] = cached!!
            return cached
        }

    }


    fun <T> remove(clazz: Class<T>) {

        mServerCache.remove(clazz.canonicalName ?: clazz.simpleName)

    }


    fun clear() {
        mServerCache.clear()
    }


}
