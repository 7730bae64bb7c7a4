/*
 * Opens a chat screen once the storage, camera and phone-state permissions have been requested.
 * After the permission result arrives, doInit chooses where the conversation comes from: a
 * JSON-serialised ListBean put in by the first launch overload, or a shop owner id from the
 * second. For a shop owner id, it fetches the conversation history and uses the first entry. Both
 * paths end by adding a ChatFragment for that conversation. Any failure, or having neither extra,
 * shows a message where there is one and closes the activity.
 */
package com.dalnevo.biz.message.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalnevo.base.lib.component.PermissionFuncs
import com.dalnevo.base.lib.component.SerializingFuncs
import com.dalnevo.base.lib.network.composeServiceRequest
import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.util.Navigator
import com.dalnevo.biz.message.R
import com.dalnevo.biz.message.data.RequestParameters
import com.dalnevo.biz.message.data.Services
import com.dalnevo.biz.message.model.ConvResp
import com.dalnevo.biz.message.model.ConvResp.ListBean
import com.dalnevo.biz.message.ui.chat.ChatFragment

class MsgChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tuikit_activity_chat)
        requestPermission()
    }

    private fun doInit() {
        // A missing extra becomes an empty string, so the parse is always given a string.
        val convJson = intent.getStringExtra(EXTRA_CONVERSATION_JSON).orEmpty()
        val conversation = SerializingFuncs.json2Object<ListBean>(convJson, ListBean::class.java)
        val shopOwner = intent.getStringExtra(EXTRA_SHOP_OWNER).orEmpty()
        // A parsed conversation wins over a shop owner id, and having neither closes the screen.
        when {
            conversation != null -> showChatPannel(conversation)
            shopOwner.isNotEmpty() -> getChatHistory(shopOwner)
            else -> finish()
        }

    }

    /**
     * The fragment is added into the R.id.empty_view container, and each path calls this once.
     */
    private fun showChatPannel(conversation: ListBean) {
        FragmentUtils.add(
            supportFragmentManager,
            ChatFragment.newInstance(conversation),
            R.id.empty_view
        )
    }

    private fun getChatHistory(shopOwner: String) {
        val service = Services.provideConversationService() ?: return
        // The first list entry is taken, and its iconUrl gets the server's prePath in front, with
        // a null part treated as empty. For example, prePath "/img/" and iconUrl "a.png" give
        // "/img/a.png". A null prePath leaves iconUrl unchanged.
        service.getConversationHistory(RequestParameters.createChatHistoryRP(shopOwner))
            .composeServiceRequest(this)
            .map { it.data!!.list!!.first().apply { iconUrl = (it.data!!.prePath ?: "") + (iconUrl ?: "") } }
            .subscribe(object : ResponseObserver<ListBean>() {
                override fun onNext(t: ListBean) {
                    showChatPannel(t)
                }

                override fun onError(code: String, message: String, source: Throwable) {
                    super.onError(code, message, source)
                    ToastUtils.showLong(message)
                    // Without a conversation there is nothing to show, so the screen closes.
                    finish()
                }
            })

    }

    private fun requestPermission() {

        PermissionFuncs.requestPermissions(
            this, "请在设置中允许权限",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
        ).subscribe(object : ResponseObserver<Boolean>() {
            // doInit runs whatever the Boolean is, so a false result still opens the chat.
            override fun onNext(t: Boolean) {
                doInit()
            }

            override fun onError(code: String, message: String, source: Throwable) {
                super.onError(code, message, source)
                ToastUtils.showLong(source.message)
                finish()
            }
        })
    }

    companion object {
        private const val EXTRA_CONVERSATION_JSON = "conversationJson"
        /**
         * The shop owner id is stored under the key "shopId".
         */
        private const val EXTRA_SHOP_OWNER = "shopId"

        fun launch(context: Context, conv: ConvResp.ListBean) {
            val intent = Intent(context, MsgChatActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION_JSON, SerializingFuncs.object2Json(conv))

            context.startActivity(intent)
        }

        fun launch(context: Context, shopOwner: String) {
            // The id goes in under the same key that doInit reads.
            Navigator.launch(context, MsgChatActivity::class.java, EXTRA_SHOP_OWNER to shopOwner)
        }
    }
}
