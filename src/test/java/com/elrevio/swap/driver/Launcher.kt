package com.elrevio.swap.driver

import android.os.Looper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.system.exitProcess

/**
 * The start: boots the app under Robolectric from its manifest, then plays the Dart side. Each
 * argument "CHANNEL METHOD [KEY=VALUE ...]" goes through the engine's messenger, and what a person
 * would see is printed: the reply, a toast, each activity started.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun run() {
        val activity = start()
        // Needs the property that main sets; blank lines are skipped.
        for (line in System.getProperty("launcher.args").lines().filter { it.isNotBlank() }) {
            println("> $line")
            play(activity, line).forEach { println("  $it") }
        }
    }

    /**
     * Each callback becomes one line, so a handler that answers twice shows two.
     */
    class Replies : ArrayList<String>(), MethodChannel.Result {
        override fun success(result: Any?) { add("reply: $result") }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { add("error: $errorCode $errorMessage") }
        override fun notImplemented() { add("not implemented") }
    }

    companion object {
        // Robolectric loads this class again in its own class loader: the arguments travel in a property.
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("launcher.args", args.joinToString("\n"))
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        /** Starts the manifest's launcher activity. */
        fun start(): FlutterActivity {
            val app = RuntimeEnvironment.getApplication()
            // The manifest must name a launcher activity that subclasses FlutterActivity, or this
            // throws.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val type = Class.forName(launch.component!!.className).asSubclass(FlutterActivity::class.java)
            // setup runs onCreate, so the engine and its plugins exist on return.
            return Robolectric.buildActivity(type, launch).setup().get()
        }

        fun play(activity: FlutterActivity, line: String): List<String> {
            // A line needs at least a channel and a method, or words[1] throws.
            val words = line.trim().split(Regex("\\s+"))
            // Values stay strings: "sk=" gives sk to "", a word with no '=' maps to itself, and a
            // repeated key keeps its last value.
            val arguments = words.drop(2).associate { it.substringBefore('=') to it.substringAfter('=') }
            // Counting first keeps an earlier toast out; only the latest toast's text is read, so
            // two toasts from one call show as one.
            val toasts = ShadowToast.shownToastCount()
            val replies = Replies()
            activity.flutterEngine!!.dartExecutor.binaryMessenger.send(words[0], MethodCall(words[1], arguments), replies)
            // Runs the callbacks posted to the main thread, such as late SDK replies, before
            // anything is read.
            shadowOf(Looper.getMainLooper()).idle()
            val seen = replies.ifEmpty { listOf("no reply") }.toMutableList()
            if (ShadowToast.shownToastCount() > toasts) seen += "toast: ${ShadowToast.getTextOfLatestToast()}"
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // Each call takes one started activity off the queue and null ends it, so none is
            // reported twice.
            generateSequence { app.nextStartedActivity }.forEach { seen += "started: ${it.action} ${it.data}" }
            return seen
        }
    }
}
