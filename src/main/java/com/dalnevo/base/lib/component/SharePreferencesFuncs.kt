/*
 * Reads and writes single values or maps in a named private SharedPreferences file. set commits
 * synchronously and reports success, while save and remove apply in the background with no result.
 * putValue and get choose the typed accessor from the runtime type of the value or the default.
 */
package com.dalnevo.base.lib.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

object SharePreferencesFuncs {

    /**
     * Blocks until the write finishes and returns false if the commit fails.
     */
    @SuppressLint("ApplySharedPref")
    fun set(context: Context, fileName: String, key: String, value: Any): Boolean {
        val edit = context.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        edit.putValue(key, value)
        return edit.commit()
    }

    @SuppressLint("ApplySharedPref")
    fun set(context: Context, fileName: String, params: Map<String, Any>): Boolean {
        val edit = context.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        // All pairs go into one editor, so a single commit writes them together.
        params.forEach {
            val key = it.key
            val value = it.value
            edit.putValue(key, value)
        }
        return edit.commit()
    }

    @SuppressLint("ApplySharedPref")
    fun save(context: Context, fileName: String, key: String, value: Any) {
        val edit = context.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        edit.putValue(key, value)
        edit.apply()
    }

    @SuppressLint("ApplySharedPref")
    fun save(context: Context, fileName: String, params: Map<String, Any>) {
        val edit = context.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        params.forEach {
            val key = it.key
            val value = it.value
            edit.putValue(key, value)
        }
        edit.apply()
    }

    /**
     * Maps the value's runtime type to a typed putter. Any other type is stored as its toString,
     * so a Double 1.5 is saved as the string "1.5".
     */
    private fun SharedPreferences.Editor.putValue(key: String, value: Any) {
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Long -> putLong(key, value)
            else -> putString(key, value.toString())
        }
    }

    fun get(context: Context, fileName: String, key: String, defaultValue: Any): Any? {
        val preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // The default's runtime type picks the getter, and a key stored as another type makes
        // SharedPreferences throw ClassCastException. Other default types return the default
        // without reading, so a Double 1.5 saved as "1.5" reads back as the given default.
        return when (defaultValue) {
            is String -> preferences.getString(key, defaultValue)
            is Int -> preferences.getInt(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            else -> defaultValue
        }
    }

    @SuppressLint("ApplySharedPref")
    fun remove(context: Context, fileName: String, key: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .apply()
    }
}
