/*
 * Serves the common_util method channel: it returns the Android release string or opens the dialer
 * with a number sent from Dart. The handler is set on engine attach and cleared on detach, while
 * the activity callbacks keep the Activity that the dial intent needs.
 */
package com.common.util.common_util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class CommonUtilPlugin :  FlutterPlugin, MethodCallHandler ,ActivityAware{
  private lateinit var channel : MethodChannel

  /**
   * Null before an activity attaches and after onDetachedFromActivity; while null, callPhone
   * starts nothing yet still replies callSuccess.
   */
  private var activity: Activity? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "common_util")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if(call.method == "callPhone"){
        // For tellPhone 12345 the URI is tel:12345, and a missing argument becomes tel:null.
        activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+call.argument<String>("tellPhone"))))
      result.success("callSuccess")
    }

    else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  /**
   * Keeps the old reference; onReattachedToActivityForConfigChanges then replaces it with the new
   * activity.
   */
  override fun onDetachedFromActivityForConfigChanges() {}

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    activity = null
  }
}
