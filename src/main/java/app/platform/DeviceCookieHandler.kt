/*
 * Serves two roles from one class: a Gson ObjectConstructor that returns a new empty collection
 * picked by kind, and a Flutter MethodChannel handler whose kind picks the set of methods it
 * answers. The emulator check first scans lowercased Build fields for known markers, and only then
 * reads the fingerprint and system properties. The getCookie path checks the url argument before
 * asking CookieManager. The companion holds static helpers that read Insets, stream characters and
 * throw exceptions with concatenated messages.
 */
package app.platform

import android.graphics.Insets
import android.os.Build
import android.webkit.CookieManager
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.lmsdevs.heshamghoniem_edu.MainActivity
import errors.ChannelException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.stream.IntStream

// ********************
// Behaviour is chosen by kind: 3-10 and other values create collections,
// 20 answers "isEmulator" and any other value answers "getCookie".
// ********************

class DeviceCookieHandler(@JvmField val kind: Int) : ObjectConstructor<Any>, MethodChannel.MethodCallHandler {

    /**
     * The activity parameter is unused; a handler built this way always has kind 20, so it answers
     * only "isEmulator".
     */
    constructor(activity: MainActivity) : this(20)

    /**
     * Any kind outside 3-10, including 20, falls through to a TreeMap, which needs mutually
     * comparable keys.
     */
    override fun construct(): Any {
        return when (kind) {
            3 -> LinkedHashMap<Any, Any>()
            4 -> LinkedTreeMap<Any, Any>(true)
            5 -> TreeSet<Any>()
            6 -> LinkedHashSet<Any>()
            7 -> ArrayDeque<Any>()
            8 -> ArrayList<Any>()
            9 -> ConcurrentSkipListMap<Any, Any>()
            10 -> ConcurrentHashMap<Any, Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    /**
     * Any method name the chosen branch does not list gets notImplemented, so a handler answers
     * only one method.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            20 -> {
                when (call.method) {
                    "isEmulator" -> {
                        val values = listOf(
                            Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER,
                            Build.BRAND, Build.DEVICE, Build.PRODUCT, Build.HARDWARE, Build.BOARD,
                            Build.BOOTLOADER, Build.HOST
                        )
                        // Locale.ROOT keeps the matching independent of the device locale, so
                        // letters such as "I" lowercase the same way everywhere.
                        val lowered = values.map { it.lowercase(Locale.ROOT) }
                        val markers = listOf(
                            "generic", "emulator", "simulator", "sdk_gphone",
                            "google_sdk", "goldfish", "ranchu", "genymotion", "vbox", "nox", "mumu", "nemu",
                            "droid4x", "androidbox", "vmos"
                        )
                        // Starts true and is cleared only at the inner assignment, so failing any
                        // single check reports an emulator.
                        var isEmulator = true
                        // Only when no build value names a known emulator are the fingerprint and system properties checked
                        if (lowered.none { value -> markers.any { value.contains(it) } }) {
                            val fingerprint = Build.FINGERPRINT.lowercase(Locale.ROOT)
                            // For example, a fingerprint beginning "unknown" skips the property
                            // checks and leaves isEmulator true.
                            if (!fingerprint.startsWith("unknown")) {
                                val buildPlatform = MainActivity.getSystemProperty("ro.build.hv.platform")
                                val bootPlatform = MainActivity.getSystemProperty("ro.boot.hv.platform")
                                // The device counts as real only if neither qemu property is "1"
                                // and neither hv.platform value contains vbox, mumu or nemu.
                                if (MainActivity.getSystemProperty("ro.kernel.qemu") != "1"
                                    && MainActivity.getSystemProperty("ro.boot.qemu") != "1"
                                    && !buildPlatform.contains("vbox")
                                    && !buildPlatform.contains("mumu")
                                    && !buildPlatform.contains("nemu")
                                    && !bootPlatform.contains("vbox")
                                    && !bootPlatform.contains("mumu")
                                    && !bootPlatform.contains("nemu")
                                ) {
                                    isEmulator = false
                                }
                            }
                        }
                        result.success(isEmulator)
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                when (call.method) {
                    "getCookie" -> {
                        val url = call.argument<String>("url")
                        // isNullOrEmpty rejects both a missing url argument and an empty one with
                        // INVALID_URL.
                        if (url.isNullOrEmpty()) {
                            result.error("INVALID_URL", "url is null", null)
                        } else {
                            try {
                                // CookieManager returns null when no cookies are stored for the
                                // url, and that null goes to Flutter as the success value.
                                val cookies = CookieManager.getInstance().getCookie(url)
                                result.success(cookies)
                            } catch (e: Exception) {
                                // Any exception from the cookie lookup is reported as COOKIE_ERROR
                                // with its message, so no error escapes to the channel.
                                result.error("COOKIE_ERROR", e.message, null)
                            }
                        }
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun insetsLeft(insets: Insets): Int {
            return insets.left
        }

        /**
         * codePoints joins each surrogate pair into one value, so an emoji yields one int.
         */
        @JvmStatic
        fun codePoints(sequence: CharSequence): IntStream {
            return sequence.codePoints()
        }

        @JvmStatic
        fun throwIllegalArgument(number: Int, value: Any?, prefix: String) {
            throw IllegalArgumentException("$prefix$number$value")
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun throwFileNotFound(value: Any?, prefix: String) {
            throw FileNotFoundException("$prefix$value")
        }

        @JvmStatic
        fun throwIllegalArgument(message: String) {
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwChannelException(prefix: String, number: Int, first: Any?, second: Any?) {
            throw ChannelException("$prefix$number$first$second")
        }

        @JvmStatic
        fun throwIllegalArgument(prefix: String, first: Any?, second: Any?, third: Any?) {
            throw IllegalArgumentException("$prefix$first$second$third")
        }

        @JvmStatic
        fun throwIllegalState(prefix: String, first: Any?, second: Any?, third: Any?, fourth: Any?) {
            throw IllegalStateException("$prefix$first$second$third$fourth")
        }

        @JvmStatic
        fun insetsTop(insets: Insets): Int {
            return insets.top
        }

        /**
         * chars yields every UTF-16 unit, so the same emoji yields two ints.
         */
        @JvmStatic
        fun chars(sequence: CharSequence): IntStream {
            return sequence.chars()
        }

        @JvmStatic
        fun throwChannelException(value: Any, prefix: String) {
            // value is non-null here because toString is called on it directly.
            throw ChannelException(prefix + value.toString())
        }

        @JvmStatic
        fun throwIllegalState(value: Any?, prefix: String) {
            throw IllegalStateException("$prefix$value")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun throwIoException(value: Any?, prefix: String) {
            throw IOException("$prefix$value")
        }

        @JvmStatic
        fun throwInvalidState(value: Any?, prefix: String) {
            throw IllegalStateException("$prefix$value")
        }
    }
}
