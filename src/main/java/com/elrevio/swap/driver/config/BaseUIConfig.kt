package com.elrevio.swap.driver.config

import android.app.Activity
import android.content.pm.ActivityInfo

import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * The sign-in page's style. Only style 2, a dialog in portrait, is used; other types give null.
 */
class BaseUIConfig private constructor(
    private val activity: Activity,
    private val authHelper: PhoneNumberAuthHelper?
) {
    // The dialog takes four fifths of the screen's width and three fifths of its height, in dp.
    fun configAuthPage() {
        val metrics = activity.resources.displayMetrics
        // Both divisions truncate: 1080 px at density 2.75 is 392 dp, and 392 * 4 / 5 gives 313.
        val width = (metrics.widthPixels / metrics.density).toInt() * 4 / 5
        val height = (metrics.heightPixels / metrics.density).toInt() * 3 / 5
        // With no helper, no style is set and nothing fails.
        authHelper?.setAuthUIConfig(AuthUIConfig(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, width, height))
    }

    companion object {
        fun init(type: Int, activity: Activity, authHelper: PhoneNumberAuthHelper?): BaseUIConfig? =
            if (type == 2) BaseUIConfig(activity, authHelper) else null
    }
}
