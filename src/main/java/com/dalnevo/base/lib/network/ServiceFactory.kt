/*
 * Contract that returns an instance of type T for the given class.
 */
package com.dalnevo.base.lib.network

interface ServiceFactory {
    fun<T> getServer(clazz:Class<T>):T
}
