/*
 * Shows the login form and signs the user in. On creation, a non-empty stored token starts the TIM
 * login straight away, but the form stays on screen. Pressing the button hashes the password and
 * sends it with the account to the account service. A successful reply saves the access token if
 * there is one, starts the TIM login and opens the message page. An error shows the server message
 * in a toast after the base observer has handled it.
 */
package com.dalnevo.biz.message.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalnevo.base.lib.network.composeServiceRequest
import com.dalnevo.base.lib.network.ResponseObserver
import com.dalnevo.base.lib.network.takeDataMap
import com.dalnevo.biz.message.MessageActivity
import com.dalnevo.biz.message.R
import com.dalnevo.biz.message.data.Services
import com.dalnevo.biz.message.data.TokenStorage
import com.dalnevo.biz.message.imet.TIMBIZManager
import com.dalnevo.biz.message.model.LoginResp

import android.widget.Button
import android.widget.EditText

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msgs_activity_login)
        initView()
        // An earlier session's token only triggers the TIM login here; it does not skip the form
        // or open the message page.
        if (TokenStorage.get(this).isNotEmpty()) {
            TIMBIZManager.loginTIM()
        }
    }

    private fun initView() {
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            login()
        }
    }

    private fun login() {
        val account = findViewById<EditText>(R.id.etAccount).text.toString()
        var pass = findViewById<EditText>(R.id.etPassword).text.toString()
        // The password is sent as a lowercase MD5 hex digest
        pass = EncryptUtils.encryptMD5ToString(pass)
        // EncryptUtils gives uppercase hex, so lowercasing makes the digest match the expected
        // form.
        pass = pass.lowercase()

        // If no account service is provided, the tap does nothing and shows no feedback.
        val service = Services.provideAccountService() ?: return
        service.login(account, pass)
            .composeServiceRequest(this)
            .takeDataMap()
            .subscribe(object : ResponseObserver<LoginResp>() {
                override fun onNext(t: LoginResp) {
                    // The token is saved only when present, but the TIM login and the move to the
                    // message page happen whether or not one was returned.
                    if (t.access_token != null) {
                        TokenStorage.save(this@LoginActivity, t.access_token!!)
                    }
                    TIMBIZManager.loginTIM()
                    launchMessagePage()
                }

                override fun onError(code: String, message: String, source: Throwable) {
                    // The base handling runs first, then the message is shown.
                    super.onError(code, message, source)
                    ToastUtils.showLong(message)
                }
            })
    }

    private fun launchMessagePage() {
        startActivity(MessageActivity.getLaunchIntent(this))
    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
