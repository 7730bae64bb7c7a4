/*
 * Generic supplier whose implementations return a T from provide.
 */
package com.dalnevo.base.lib

interface Provider<T> {
    fun provide(): T
}
