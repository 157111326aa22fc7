package io.flutter.plugins;

import com.common.util.common_util.CommonUtilPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's Flutter plugins with the engine; Flutter's tool writes this file. */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    // Adding the plugin calls its onAttachedToEngine at once.
    flutterEngine.getPlugins().add(new CommonUtilPlugin());
  }
}
