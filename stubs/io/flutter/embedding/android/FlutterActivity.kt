// Stand-in for the Flutter embedding's FlutterActivity, which no registry here serves: it hosts an
// engine and its plugins, and draws nothing.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine()
        flutterEngine = engine
        configureFlutterEngine(engine)
        val binding = ActivityPluginBinding(this)
        engine.plugins.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(binding) }
    }

    /**
     * Empty in this stub, unlike Flutter's FlutterActivity, whose default registers the generated
     * plugins. Here a subclass must add them itself.
     */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onDestroy() {
        flutterEngine?.run {
            plugins.filterIsInstance<ActivityAware>().forEach { it.onDetachedFromActivity() }
            destroy()
        }
        super.onDestroy()
    }
}
