/*
 * Checks on Robolectric when SharedPreferencesMigration wants to migrate and what StoreInitializer
 * builds for each integer kind. The first test depends on its order of steps: the prefs file holds
 * no keys until b is written partway through.
 */
package app.datastore

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import observer.ObserverRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.DataStoreConfig
import preferences.DataStoreHolder
import store.DataStoreScope
import store.DataStoreUpdate

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun migration(keys: Set<String>, run: Boolean = true) =
        SharedPreferencesMigration(context, "prefs", keys, { run }, DataStoreHolder())

    /**
     * Runs the suspend call with no dispatcher; outcome is set only if the call never suspends,
     * else outcome!! throws, and getOrThrow rethrows any failure.
     */
    private fun shouldMigrate(migration: SharedPreferencesMigration): Boolean {
        var outcome: Result<Boolean>? = null
        suspend { migration.shouldMigrate(null) }.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        return outcome!!.getOrThrow()
    }

    @Test
    fun shouldMigrateFollowsTheGateAndTheKeys() {
        // Nothing is stored yet, so even the every-key marker gives false.
        assertFalse(shouldMigrate(migration(MigrationDefaults.allKeys)))
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("b", "1").commit()
        val gated = migration(MigrationDefaults.allKeys, run = false)
        assertFalse(shouldMigrate(gated))
        // preferences is a Lazy: a closed gate answers false before the file is ever opened.
        assertFalse(gated.preferences.isInitialized())
        // Once b is stored, allKeys and {a, b} give true and {a} false: a key set must name a
        // stored key.
        assertTrue(shouldMigrate(migration(MigrationDefaults.allKeys)))
        assertTrue(shouldMigrate(migration(setOf("a", "b"))))
        assertFalse(shouldMigrate(migration(setOf("a"))))
        // emptySet() is not the allKeys instance, so it names no key.
        assertFalse(shouldMigrate(migration(emptySet())))
    }

    @Test
    fun storeInitializerOpensPreferencesNamesTheFileAndDispatches() {
        (StoreInitializer(context, 0, "settings")() as SharedPreferences).edit().putInt("n", 3).commit()
        // Kind 0 opened SharedPreferences by name, so the value is read back from the same file.
        assertEquals(3, context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("n", 0))
        assertEquals(
            File(context.filesDir, "datastore/settings.preferences_pb"),
            StoreInitializer(context, 1, DataStoreConfig("settings"))(),
        )
        val registry = ObserverRegistry()
        val seen = ArrayList<DataStoreUpdate>()
        registry.observers.add { seen.add(it) }
        registry.observers.add { seen.add(it) }
        val update = DataStoreUpdate()
        StoreInitializer(DataStoreScope(registry), 2, update)()
        assertEquals(listOf(update, update), seen)
        // Kind 2 needs a DataStoreScope first; a Context ends in ClassCastException.
        assertThrows(ClassCastException::class.java) { StoreInitializer(context, 2, update)() }
    }
}
