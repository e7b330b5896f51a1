/*
 * Hosts the Flutter engine and binds the "emulator" channel to a DeviceCookieHandler built from
 * the activity and the "cookies" channel to one built from 0; per the tests, the first answers
 * isEmulator and the second getCookie.
 */
package com.lmsdevs.heshamghoniem_edu

import app.platform.DeviceCookieHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        MethodChannel(messenger, "emulator").setMethodCallHandler(DeviceCookieHandler(this))
        MethodChannel(messenger, "cookies").setMethodCallHandler(DeviceCookieHandler(0))
    }

    companion object {
        /** The system property [key], or "" where it is unset or cannot be read. */
        @JvmStatic
        fun getSystemProperty(key: String): String {
            // SystemProperties is hidden from the SDK, so its static get is reached by reflection
            // and invoked with a null receiver.
            return try {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
                    .invoke(null, key) as String? ?: ""
            } catch (e: Exception) {
                ""
            }
        }
    }
}
