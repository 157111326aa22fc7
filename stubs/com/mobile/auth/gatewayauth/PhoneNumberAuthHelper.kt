// Stand-in for the one-tap phone-number sign-in SDK, which no registry here serves: it reaches no
// carrier and shows no page. With an SDK key set it hands out a token made fresh for each request;
// without one it reports the missing key. Callbacks come later, posted to the main thread.
package com.mobile.auth.gatewayauth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.model.TokenRet
import java.util.UUID

interface TokenResultListener {
    fun onTokenSuccess(s: String)
    fun onTokenFailed(s: String)
}

class AuthUIConfig(val screenOrientation: Int, val dialogWidth: Int, val dialogHeight: Int)

class PhoneNumberAuthHelper private constructor() {
    private var listener: TokenResultListener? = null
    private var sdkInfo: String? = null
    private var loggerEnabled = false
    private var uiConfig: AuthUIConfig? = null

    // The helper is its own reporter here.
    fun getReporter() = this

    fun setLoggerEnable(enable: Boolean) {
        loggerEnabled = enable
    }

    fun setAuthListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    fun setAuthSDKInfo(info: String?) {
        sdkInfo = info
        if (info.isNullOrEmpty()) reportKeyMissing()
    }

    fun setAuthUIConfig(config: AuthUIConfig) {
        uiConfig = config
    }

    fun getLoginToken(context: Context, timeout: Int) {
        if (sdkInfo.isNullOrEmpty()) return reportKeyMissing()
        later { listener?.onTokenSuccess(json("600001", null)) }
        later { listener?.onTokenSuccess(json("600000", UUID.randomUUID().toString())) }
    }

    // No page or loading view is shown here, so there is nothing to hide or quit.
    fun hideLoginLoading() {}

    fun quitLoginPage() {}

    private fun reportKeyMissing() {
        later { listener?.onTokenFailed(json("600900", null, "未设置SDK密钥")) }
    }

    private fun later(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post(callback)
    }

    private fun json(code: String, token: String?, msg: String = "成功"): String {
        val json = JSON.toJSONString(TokenRet().also { it.code = code; it.msg = msg; it.token = token })
        if (loggerEnabled) Log.d("PhoneNumberAuthHelper", json)
        return json
    }

    companion object {
        private val instance = PhoneNumberAuthHelper()

        // One helper a process: each call hands it the listener that later callbacks go to.
        fun getInstance(context: Context, listener: TokenResultListener?) = instance.also { it.listener = listener }
    }
}
