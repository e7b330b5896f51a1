/*
 * Checks DeviceCookieHandler's construct, which builds a fresh empty collection of the exact class
 * its integer kind picks, and its static helpers for Insets, string streams and throwing
 * exceptions with built messages.
 */
package app.platform

import android.graphics.Insets
import com.google.gson.internal.LinkedTreeMap
import errors.ChannelException
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceCookieHandlerTest {

    @Test
    fun createGivesANewEmptyCollectionOfItsKind() {
        // Kinds 3 to 10 each pick one class; 0 and 20 both give TreeMap.
        val types = mapOf(
            3 to LinkedHashMap::class.java, 4 to LinkedTreeMap::class.java, 5 to TreeSet::class.java,
            6 to LinkedHashSet::class.java, 7 to ArrayDeque::class.java, 8 to ArrayList::class.java,
            9 to ConcurrentSkipListMap::class.java, 10 to ConcurrentHashMap::class.java,
            0 to TreeMap::class.java, 20 to TreeMap::class.java,
        )
        for ((kind, type) in types) {
            val handler = DeviceCookieHandler(kind)
            val created = handler.construct()
            // assertSame on the class rejects subclasses, and the next check demands a new
            // instance from every call.
            assertSame(type, created.javaClass)
            assertTrue((created as? Map<*, *>)?.isEmpty() ?: (created as Collection<*>).isEmpty())
            assertNotSame(created, handler.construct())
        }
        // Gson's LinkedTreeMap keeps insertion order and takes null values: b then a stays b, a.
        @Suppress("UNCHECKED_CAST")
        val ordered = DeviceCookieHandler(4).construct() as MutableMap<String, Int?>
        ordered["b"] = null
        ordered["a"] = 1
        assertEquals(listOf("b", "a"), ordered.keys.toList())
    }

    private inline fun <reified T : Throwable> assertThrown(message: String, crossinline block: () -> Unit) {
        val thrown = assertThrows(T::class.java) { block() }
        // assertThrows also accepts subclasses, so this check is what keeps a
        // FileNotFoundException from passing as an IOException.
        assertSame(T::class.java, thrown.javaClass)
        assertEquals(message, thrown.message)
    }

    @Test
    fun helpersReadInsetsStreamTextAndThrowTheirOwnTypes() {
        // Insets.of takes left, top, right, bottom.
        val insets = Insets.of(1, 2, 3, 4)
        assertEquals(1, DeviceCookieHandler.insetsLeft(insets))
        assertEquals(2, DeviceCookieHandler.insetsTop(insets))
        val text = "a\uD83D\uDE00"
        // chars streams UTF-16 units: a plus a surrogate pair is 3.
        assertEquals(3L, DeviceCookieHandler.chars(text).count())
        // codePoints joins the pair, giving 0x61 then 0x1F600.
        assertEquals(listOf(0x61, 0x1F600), DeviceCookieHandler.codePoints(text).boxed().toList())
        // The last argument leads: "bad " + 5 + "x" is "bad 5x"; the file-not-found and IO helpers
        // do the same.
        assertThrown<IllegalArgumentException>("bad 5x") { DeviceCookieHandler.throwIllegalArgument(5, "x", "bad ") }
        // Here arguments are joined in order, with null as the text null.
        assertThrown<ChannelException>("c1anull") { DeviceCookieHandler.throwChannelException("c", 1, "a", null) }
        assertThrown<FileNotFoundException>("no f") { DeviceCookieHandler.throwFileNotFound("f", "no ") }
        assertThrown<IOException>("io 7") { DeviceCookieHandler.throwIoException(7, "io ") }
    }
}
