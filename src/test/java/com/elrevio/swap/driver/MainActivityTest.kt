package com.elrevio.swap.driver

import com.alibaba.fastjson.JSON
import com.elrevio.swap.driver.utils.Utils
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Lazy, so the activity is built inside Robolectric's environment on first use, once per test
     * instance. The cast holds only while the manifest's launcher activity is MainActivity.
     */
    private val activity by lazy { Launcher.start() as MainActivity }

    private fun play(line: String) = Launcher.play(activity, line)

    @Test
    fun startsFromTheManifestAndAnswersOnBothChannels() {
        assertTrue(RuntimeEnvironment.getApplication() is MyAppLication)
        assertEquals(listOf("reply: Android 15"), play("common_util getPlatformVersion"))
        assertEquals(listOf("error: error_code error_message"), play("ali_auth unknown"))
    }

    @Test
    fun initThenLoginRepliesOnceWithTheToken() {
        assertEquals(listOf("reply: null"), play("ali_auth init sk=KEY"))
        val seen = play("ali_auth login")
        assertEquals("toast: 授权成功，正在登录", seen[1])
        assertEquals(2, seen.size)
        assertTrue(JSON.parseObject(seen[0].removePrefix("reply: ")).getString("token").isNotEmpty())
    }

    @Test
    fun withNoKeyInitAndLoginToastTheFailureAndLoginAnswersMinusOne() {
        assertEquals(listOf("reply: null", "toast: 认证失败未设置SDK密钥"), play("ali_auth init sk="))
        assertEquals(listOf("reply: {\"code\":-1}", "toast: 未设置SDK密钥"), play("ali_auth login"))
    }

    @Test
    fun closeDropsTheSignInAndALaterLoginBuildsItAgain() {
        play("ali_auth init sk=")
        // The SDK's failure for this login arrives only after close.
        val login = Launcher.Replies()
        // Sent directly rather than through play, so the looper is not idled and the SDK's posted
        // failure stays queued until the close call's play runs it.
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send("ali_auth", MethodCall("login", emptyMap()), login)
        assertEquals(listOf("reply: null", "toast: 未设置SDK密钥"), play("ali_auth close"))
        assertEquals(listOf("reply: {\"code\":-1}"), login)
        assertEquals(listOf("reply: null"), play("ali_auth init sk=KEY"))
        assertTrue(play("ali_auth login")[0].startsWith("reply: {\"code\":0,\"token\":"))
    }

    @Test
    fun commonUtilDialsEvenWithNoActivityAndLeavesOthersUnimplemented() {
        val dial = "common_util callPhone tellPhone=10086"
        assertEquals(listOf("reply: callSuccess", "started: android.intent.action.DIAL tel:10086"), play(dial))
        assertEquals(listOf("not implemented"), play("common_util unknown"))
        // As when the engine outlives its activity.
        activity.flutterEngine!!.plugins.filterIsInstance<ActivityAware>().forEach { it.onDetachedFromActivity() }
        // After the detach the dial still replies, but no started activity is reported.
        assertEquals(listOf("reply: callSuccess"), play(dial))
    }

    @Test
    fun aNullTokenAnswersMinusOneAndEachPhoneNumberHasItsOwnAccount() {
        val replies = Launcher.Replies()
        activity.getResultWithToken(null, replies)
        assertEquals(listOf("reply: {\"code\":-1}"), replies)
        val first = JSON.parseObject(Utils.getPhoneNumber("token"))
        assertEquals("***********", first.getString("phoneNumber"))
        assertNotEquals(first.getString("account"), JSON.parseObject(Utils.getPhoneNumber("token")).getString("account"))
    }
}
