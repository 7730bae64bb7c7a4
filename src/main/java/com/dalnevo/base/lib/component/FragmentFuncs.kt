/*
 * Finds a support fragment using its class's canonical name as the tag, or creates a new one, and
 * adds fragments to a container under the same kind of tag. addAfterGot chains the two steps and
 * returns the found or new instance once it is added.
 */
package com.dalnevo.base.lib.component

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

object FragmentFuncs {

    private inline fun <reified T : Fragment> findOrCreateFragment(activity: FragmentActivity, clazz: Class<T>): T? {
        val supportFragmentManager = activity.supportFragmentManager
        // A fragment under that tag that isn't a T means another type holds the tag, and that case
        // throws instead of returning the fragment.
        val fragment = supportFragmentManager.findFragmentByTag(clazz.canonicalName)?.let {
            if (it !is T) {
                val msg = String.format(
                    "%s 默认tag已经存在但却是%s", clazz.canonicalName,
                    it.javaClass.canonicalName
                )
                throw RuntimeException(msg)
            }
            it
        }
        // When nothing is found under the tag, the result comes from ReflectFuncs.newInstance.
        return fragment ?: ReflectFuncs.newInstance(clazz)
    }

    private inline fun <reified T : Fragment> findOrCreateFragment(fm: FragmentManager, clazz: Class<T>): T? {
        val fragment = fm.findFragmentByTag(clazz.canonicalName)?.let {
            if (it !is T) {
                val msg = String.format(
                    "%s 默认tag已经存在但却是%s", clazz.canonicalName,
                    it.javaClass.canonicalName
                )
                throw RuntimeException(msg)
            }
            it
        }
        return fragment ?: ReflectFuncs.newInstance(clazz)
    }

    fun add(activity: FragmentActivity, fragment: Fragment, @IdRes containerId: Int) {
        val supportFragmentManager = activity.supportFragmentManager
        add(supportFragmentManager, fragment, containerId)
    }

    fun add(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        // Skipping fragments that are already added keeps a second add of the same instance from
        // failing.
        if (!fragment.isAdded) {
            // commitNow runs the transaction before returning, so an immediate findFragmentByTag
            // sees the fragment. The state-loss variant also allows the commit after the host has
            // saved its state.
            fm.beginTransaction().add(containerId, fragment, fragment.javaClass.canonicalName)
                .commitNowAllowingStateLoss()
        }
    }


    private inline fun <reified T : Fragment> addAfterGot(
        activity: FragmentActivity,
        @IdRes containerId: Int,
        clazz: Class<T>
    ): T? {
        val supportFragmentManager = activity.supportFragmentManager
        return findOrCreateFragment(supportFragmentManager, clazz)?.let {
            add(supportFragmentManager, it, containerId)
            it
        }
    }

    private inline fun <reified T : Fragment> addAfterGot(
        fragment: Fragment,
        @IdRes containerId: Int,
        clazz: Class<T>
    ): T? {
        val childFragmentManager = fragment.childFragmentManager
        // With the child manager, the fragment is nested inside the given fragment rather than the
        // activity.
        return findOrCreateFragment(childFragmentManager, clazz)?.let {
            add(childFragmentManager, it, containerId)
            it
        }
    }

    private inline fun <reified T : Fragment> addAfterGot(
        fm: FragmentManager,
        @IdRes containerId: Int,
        clazz: Class<T>
    ): T? {
        return findOrCreateFragment(fm, clazz)?.let {
            add(fm, it, containerId)
            it
        }
    }
}
