/*
 * Launches MainActivity as the launcher would and sends method calls through the engine's
 * messenger, checking the answers of the "emulator" and "cookies" channels. Answer records which
 * of success, error or notImplemented the handler chose; a new activity is built for every call.
 */
package com.lmsdevs.heshamghoniem_edu

import android.webkit.CookieManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * error keeps only the code, the only part the tests compare.
     */
    private class Answer : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var notImplemented = false

        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = errorCode }
        override fun notImplemented() { notImplemented = true }
    }

    /** Launches the app as its launcher does and sends one call from the Dart side. */
    private fun call(channel: String, method: String, arguments: Any? = null): Answer {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks that the manifest makes MainActivity the launch target.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // setup() runs onCreate, which registers both channels.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val answer = Answer()
        // The answer is read as soon as send returns, so the handler must answer synchronously.
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send(channel, MethodCall(method, arguments), answer)
        return answer
    }

    @Test
    fun isEmulatorReadsBuildValuesAndSystemProperties() {
        // Robolectric's default build values do not look like an emulator.
        assertEquals(false, call("emulator", "isEmulator").value)
        // Each channel answers only its own method.
        assertTrue(call("emulator", "getCookie").notImplemented)
        ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64xa:14")
        assertEquals(true, call("emulator", "isEmulator").value)
        // The fingerprint is reset first, so the next true comes from ro.kernel.qemu alone.
        ShadowBuild.setFingerprint("robolectric")
        ShadowSystemProperties.override("ro.kernel.qemu", "1")
        assertEquals(true, call("emulator", "isEmulator").value)
    }

    @Test
    fun getCookieAnswersTheStoredCookiesOfItsUrl() {
        CookieManager.getInstance().setCookie("https://example.com", "session=abc")
        assertEquals("session=abc", call("cookies", "getCookie", mapOf("url" to "https://example.com")).value)
        // An empty url and a missing url both give INVALID_URL.
        assertEquals("INVALID_URL", call("cookies", "getCookie", mapOf("url" to "")).error)
        assertEquals("INVALID_URL", call("cookies", "getCookie").error)
        assertTrue(call("cookies", "isEmulator").notImplemented)
    }
}
