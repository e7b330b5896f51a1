// Stand-in for Flutter's DartExecutor: it runs no Dart code and is only the engine's messenger.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

/**
 * Flutter's needs FlutterJNI and AssetManager.
 */
class DartExecutor : BinaryMessenger() {
    val binaryMessenger: BinaryMessenger
        get() = this
}
