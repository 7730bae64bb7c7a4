package com.dalnevo.base.lib.component

/**
 * Reflection helpers.
 */
object ReflectFuncs {

    /**
     * A new instance through the public no-argument constructor, or null when it cannot be made.
     */
    fun <T> newInstance(clazz: Class<T>): T? {
        return try {
            clazz.newInstance()
        } catch (e: Exception) {
            null
        }
    }
}
