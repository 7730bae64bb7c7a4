/*
 * Reads a process's name from the Linux proc filesystem.
 */
package com.dalnevo.base.lib.util

import android.text.TextUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object AppUtils {


    /**
    返回[pid]进程号进程的进程名
     */
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            // cmdline holds the arguments separated by NUL bytes; the trim strips every character
            // at or below a space, NUL included, from both ends.
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }.toString()
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }

        // Reached when opening or reading fails, for example when no process has that pid.
        return null
    }
}
