// Stand-in for Flutter's FlutterEngine: no Dart VM, only the executor whose messenger the channels use.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Takes no Context, unlike Flutter's.
 */
class FlutterEngine {
    val dartExecutor = DartExecutor()
}
