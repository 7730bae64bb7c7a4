/*
 * Lets the user rate a conversation with stars and text, then submit the rating. launch() puts the
 * two identifiers into the intent. submitComment() reads them back, along with the star count from
 * StarsView and the typed text, and sends everything through ConversationService.comment. On
 * success it shows a toast, posts CommentSuccessEvent on the default EventBus and finishes. On
 * error it shows the returned message and stays open.
 */
package com.dalnevo.biz.message.ui.comment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.dalnevo.base.lib.network.AbstractDataResponse
import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.network.ServicesStorage
import com.dalnevo.base.lib.network.composeServiceRequest
import com.dalnevo.base.lib.util.Navigator
import com.dalnevo.biz.message.R
import com.dalnevo.biz.message.data.remote.ConversationService
import com.dalnevo.biz.message.weight.StarsView
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar
import org.greenrobot.eventbus.EventBus

class CommonActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msgs_activity_comment)
        findViewById<PageTitleBar>(R.id.msgsTitleBar).setTitle("客服评价", PageTitleBar.POSITION.CENTER)
        findViewById<PageTitleBar>(R.id.msgsTitleBar).rightGroup.visibility = View.GONE
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            submitComment()
        }
    }

    private fun submitComment() {
        // Only empty text is rejected, so whitespace-only input passes, and a score of zero stars
        // is not checked.
        if (findViewById<EditText>(R.id.et_comment_input).text.isEmpty()) {
            ToastUtils.showShort("请输入评价内容")
            return
        }
        // The score is sent as a decimal string; three selected stars become "3".
        val score = findViewById<StarsView>(R.id.stars_view).getStars().toString()
        val content = findViewById<EditText>(R.id.et_comment_input).text.toString()
        // Both extras are set only by launch(); if the activity is started any other way,
        // getStringExtra returns null here.
        val kfAccount = intent.getStringExtra(EXTRA_KF_ACCOUNT)
        val chatId = intent.getStringExtra(EXTRA_CHAT_ID)
        val service = ServicesStorage.get(ConversationService::class.java)
        // The last argument is the same fixed value on every request.
        service.comment(score, content, kfAccount, chatId, "-99").composeServiceRequest(this)
            .subscribe(object : ResponseObserver<AbstractDataResponse<Any>>() {
                override fun onNext(t: AbstractDataResponse<Any>) {
                    ToastUtils.showShort("评价成功")
                    // The event carries no fields, so subscribers learn only that a comment
                    // succeeded.
                    EventBus.getDefault().post(CommentSuccessEvent())
                    finish()
                }

                override fun onError(code: String, message: String, source: Throwable) {
                    super.onError(code, message, source)
                    ToastUtils.showShort(message)
                }
            })
    }

    class CommentSuccessEvent

    companion object {

        private const val EXTRA_KF_ACCOUNT = "kf_account"
        private const val EXTRA_CHAT_ID = "chat_id"

        /**
         * Entry point that supplies the extras submitComment() reads.
         */
        fun launch(context: Context, kfAccount: String, chatId: String) {
            Navigator.launch(context, CommonActivity::class.java, EXTRA_KF_ACCOUNT to kfAccount, EXTRA_CHAT_ID to chatId)
        }
    }
}
