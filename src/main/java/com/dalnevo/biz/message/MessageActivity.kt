/*
 * Hosts the shop service message screen. onCreate inflates the layout, attaches one
 * ShopServiceMessagesFragment to the container, and then requests any runtime permissions that are
 * still missing. The fragment is attached whether or not those permissions are granted. Other
 * screens open this activity through the companion's getLaunchIntent.
 */
package com.dalnevo.biz.message

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.dalnevo.base.lib.component.FragmentFuncs
import com.dalnevo.base.lib.component.ReflectFuncs
import com.dalnevo.biz.message.ui.ShopServiceMessagesFragment

class MessageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setContentView(R.layout.msgs_activity_index)

        initView()
        checkPermission()
    }

    private fun initView() {
        val fragmentManager = supportFragmentManager
        // Reuse the fragment registered under its canonical class name, or create a new one
        var fragment: Fragment? = fragmentManager.findFragmentByTag(ShopServiceMessagesFragment::class.java.canonicalName)
        // When nothing is registered under the tag, a new instance is built reflectively.
        // Otherwise the fragment already held by the manager is reused rather than a second copy
        // being created.
        if (fragment == null) {
            fragment = ReflectFuncs.newInstance(ShopServiceMessagesFragment::class.java)
        } else if (fragment !is ShopServiceMessagesFragment) {
            // A different fragment type under the same tag aborts onCreate. The message names the
            // expected class and the class that was actually found.
            throw RuntimeException(
                String.format(
                    "%s 默认tag已经存在但却是%s",
                    ShopServiceMessagesFragment::class.java.canonicalName,
                    fragment.javaClass.canonicalName
                )
            )
        }
        if (fragment != null) {
            FragmentFuncs.add(fragmentManager, fragment, R.id.fl_fragment_container)
        }
    }

    private fun checkPermission(): Boolean {
        // Before API 23, permissions are granted at install time, so there is nothing to request
        // and the method reports success.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        // Each missing permission is appended in the order it is checked. For example, with only
        // the camera and microphone denied, the request array is [CAMERA, RECORD_AUDIO].
        val permissions = ArrayList<String>()

        val storage = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (storage != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        val camera = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA)
        if (camera != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
        }

        val audio = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO)
        if (audio != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }

        val phone = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE)
        if (phone != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        val read = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (read != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // All missing permissions go into a single system request with code 111. A return of false
        // means a request is pending, and true means everything was already granted.
        if (permissions.size != 0) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 111)
            return false
        }
        return true
    }

    companion object {

        /**
         * The intent carries no extras, and the activity reads none.
         */
        fun getLaunchIntent(context: Context) = Intent(context, MessageActivity::class.java)
    }
}
