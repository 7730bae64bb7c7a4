/*
 * Converts to and from JSON through one shared Gson instance. When parsing fails, it prints the
 * error and returns null instead of throwing.
 */
package com.dalnevo.base.lib.component

import com.google.gson.Gson

import java.lang.reflect.Type

object SerializingFuncs {
    private val DEFAULT_GSON = Gson()

    fun object2Json(obj: Any): String {
        return DEFAULT_GSON.toJson(obj)
    }

    /**
     * Takes a Type so that generic targets, such as a List of items, keep their element type.
     */
    fun <T> json2Object(json: String, type: Type): T? {
        return try {
            DEFAULT_GSON.fromJson<T>(json, type)
        } catch (th: Exception) {
            th.printStackTrace()
            null
        }
    }

    fun <T> json2Object(json: String, clazz: Class<T>): T? {
        return try {
            DEFAULT_GSON.fromJson(json, clazz)
        } catch (th: Exception) {
            th.printStackTrace()
            null
        }
    }
}
