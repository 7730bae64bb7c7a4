/*
 * Signals a bundleOf value whose type has no matching Bundle put method.
 */
package com.dalnevo.base.lib.et

class UnsupportedBundleArgumentTypeException(message: String) : IllegalArgumentException(message)
