// Stand-in for Flutter's BinaryMessenger: no codec and no Dart side; it keeps each channel's handler
// by name and hands it the calls that the Dart side would send to that name.
package io.flutter.plugin.common

open class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /**
     * Flutter's interface calls this setMessageHandler, with a byte-level handler.
     */
    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** A call from the Dart side; a channel with no handler answers notImplemented, as Flutter does. */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
