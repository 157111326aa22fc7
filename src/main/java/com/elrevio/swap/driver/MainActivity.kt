/*
 * Hosts the Flutter UI and bridges the ali_auth method channel to PhoneNumberAuthHelper's number
 * authentication. Dart calls init with an sk key to configure the helper and auth page, login to
 * show the page and wait for a token, and close to dismiss it and drop all helper state. init and
 * getLoginToken each build their own TokenResultListener and pass it to
 * PhoneNumberAuthHelper.getInstance, and each assigns it to mTokenListener, so the most recent
 * call's listener is the one stored. Token outcomes reach Dart through getResultWithToken as a
 * JSON string carrying code 0 and the token, or code -1.
 */
package com.elrevio.swap.driver

import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.MapsInitializer
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.elrevio.swap.driver.config.BaseUIConfig

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity:FlutterActivity()  {
    private var  mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    private var  mTokenListener  :TokenResultListener? = null
    private var  mUIConfig: BaseUIConfig? = null
    val TAG = FlutterActivity::class.java.simpleName
    var CHANNEL_NAME = "ali_auth"
    override fun onCreate(savedInstanceState: Bundle?) {
        // The map SDK's privacy flags are set before super.onCreate, so they are in place before
        // the engine and plugins are set up.
        MapsInitializer.updatePrivacyShow(this,true,true)
        MapsInitializer.updatePrivacyAgree(this,true)
        super.onCreate(savedInstanceState)
    }
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        val channel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        // Every branch must answer the Result exactly once.
        channel.setMethodCallHandler { call, res ->
            when (call.method) {
                "init" -> {
                    init(call, res)
                    res.success(null)
                }
                "login" -> {
                    // No reply here; the login listener answers res later, and 5000 is the timeout
                    // handed to the helper.
                    getLoginToken(5000,res)
                }
                "close"->{
                    closeDialog()
                    res.success(null)
                }
                else -> {
                    res.error("error_code", "error_message", null)
                }
            }
        }
    }

    /**
     * Reads sk, installs a listener and configures the helper and auth page without requesting a
     * token; the channel replies null as soon as this returns.
     */
    protected fun init(call: MethodCall, res: MethodChannel.Result) {
        val sk:String?  = call.argument("sk")
        mTokenListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                var tokenRet: TokenRet? = null
                try {
                    tokenRet = TokenRet.fromJson(s)
                    // Code 600001 is only logged; only 600000 passes the token on to
                    // getResultWithToken.
                    if ("600001" == tokenRet!!.code) {
                        Log.i(TAG, "唤起授权页成功：$s")
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i(TAG, "获取token成功")
                        // Replies on the UI thread, then clears the helper's auth listener.
                        runOnUiThread(Runnable {
                            getResultWithToken(tokenRet.token,res)
                            mPhoneNumberAuthHelper?.setAuthListener(null)
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mPhoneNumberAuthHelper?.hideLoginLoading();
                }
            }
            override fun onTokenFailed(s: String) {
                Log.e(TAG, "获取token失败：$s")
                try {
                    mPhoneNumberAuthHelper?.hideLoginLoading()
                    val tokenRet = TokenRet.fromJson(s)
                    toast("认证失败" + tokenRet?.msg)
                    if ("700000" == tokenRet?.code) {
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after every failure, whether the message parsed or not; this listener sends
                // nothing to Dart on failure.
                mPhoneNumberAuthHelper?.setAuthListener(null)
            }
        }
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            applicationContext,
            mTokenListener
        )
        //设置日志开关，并且会打印一些调试日志
        mPhoneNumberAuthHelper?.getReporter()?.setLoggerEnable(true)
        mPhoneNumberAuthHelper?.setAuthSDKInfo(sk)
        mUIConfig = BaseUIConfig.init(2, this, mPhoneNumberAuthHelper)
        mUIConfig?.configAuthPage()

    }

    fun  getLoginToken(timeout: Int, res: MethodChannel.Result){
        // Replaces the listener from init, so this login attempt's outcome goes to this call's
        // Result.
        mTokenListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                var tokenRet: TokenRet? = null
                try {
                    tokenRet = TokenRet.fromJson(s)
                    // A null parse throws at tokenRet!!, landing in the catch that shows a failure
                    // toast and hides the loading indicator.
                    if ("600001" == tokenRet!!.code) {
                        Log.i(TAG, "唤起授权页成功：$s")
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i(TAG, "获取token成功")
                        toast("授权成功，正在登录")
                        runOnUiThread(Runnable {
                            getResultWithToken(tokenRet.token,res)
                            mPhoneNumberAuthHelper?.setAuthListener(null)
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast("授权失败")
                    mPhoneNumberAuthHelper?.hideLoginLoading()
                }
            }
            override fun onTokenFailed(s: String) {
                Log.e(TAG, "获取token失败：$s")
                try {
                    mPhoneNumberAuthHelper?.hideLoginLoading()
                    val tokenRet = TokenRet.fromJson(s)
                    toast(tokenRet?.msg.toString())
                    if ("700000" == tokenRet?.code) {
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mPhoneNumberAuthHelper?.setAuthListener(null)
                // Each failure, parsed or not, answers Dart with {"code":-1}.
                runOnUiThread(Runnable { getResultWithToken(null, res) })
            }
        }
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            applicationContext,
            mTokenListener
        )
        mUIConfig = BaseUIConfig.init(2, this, mPhoneNumberAuthHelper)
        mUIConfig?.configAuthPage()
        // Starts the request; the listener above receives the success or failure callbacks.
        mPhoneNumberAuthHelper?.getLoginToken(this, timeout)
    }

    fun toast(msg:String){
        // Posting to the UI thread lets the listener callbacks call toast as well as the main
        // thread.
        runOnUiThread(Runnable {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * After this every helper field is null, so a later login fetches the helper and rebuilds the
     * page config itself.
     */
    fun closeDialog(){
        mPhoneNumberAuthHelper?.hideLoginLoading()
        mPhoneNumberAuthHelper?.quitLoginPage()
        mTokenListener = null
        mPhoneNumberAuthHelper = null
        mUIConfig = null
    }

    /**
     * Gives {"code":0,"token":"abc"} for token abc and {"code":-1} for null, always through
     * success, so Dart must check code.
     */
    fun getResultWithToken(token: String?, res: MethodChannel.Result){
        val jo = JSONObject()
        if (token != null) {
            jo["code"] = 0
            jo["token"] = token
            res.success(jo.toJSONString())
        }else{
            jo["code"] = -1
            res.success(jo.toJSONString())

        }
    }
 }
