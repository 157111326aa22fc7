// Stand-in for the Flutter embedding's FlutterEngine, which no registry here serves: it runs no Dart,
// it holds the messenger and the plugins added to it.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin

class FlutterEngine {
    val dartExecutor = DartExecutor()
    val plugins = Plugins(FlutterPlugin.FlutterPluginBinding(dartExecutor.binaryMessenger))

    fun destroy() = plugins.forEach { it.onDetachedFromEngine(plugins.binding) }

    class Plugins(val binding: FlutterPlugin.FlutterPluginBinding) : ArrayList<FlutterPlugin>() {
        /**
         * Unlike Flutter, adds a plugin class already added.
         */
        override fun add(element: FlutterPlugin) = super.add(element).also { element.onAttachedToEngine(binding) }
    }
}
