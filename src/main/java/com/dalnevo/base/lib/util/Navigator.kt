/*
 * Starts activities from a Context: either the phone dialer prefilled with a number, or an
 * explicit activity class with extras that bundleOf packs into a Bundle; launch builds its intent
 * through getLaunchIntentWithExtra.
 */
package com.dalnevo.base.lib.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dalnevo.base.lib.et.bundleOf

import kotlin.Pair

object Navigator {

    fun launchPhoneCall(context: Context, tel: String) {
        // DIAL only opens the dialer without calling; NEW_TASK lets a non-activity Context start
        // it.
        val phoneIntent = Intent("android.intent.action.DIAL", Uri.parse("tel:$tel"))
        phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(phoneIntent)
    }


    fun <T : Activity> getLaunchIntentWithExtra(context: Context, clazz: Class<T>, vararg extras: Pair<String, Any>): Intent {
        val intent = Intent(context, clazz)
        intent.putExtras(bundleOf(*extras))
        return intent
    }

    fun <T : Activity> launch(context: Context, clazz: Class<T>, vararg extras: Pair<String, Any>) {
        context.startActivity(getLaunchIntentWithExtra(context, clazz, *extras))
    }


}
