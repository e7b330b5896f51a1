package app.datastore

import android.content.Context
import android.content.SharedPreferences
import preferences.DataStoreHolder

/**
 * Decides whether values of a SharedPreferences file still need to be migrated.
 * @param sharedPreferencesName The name of the SharedPreferences file
 * @param keysToMigrate Set of keys to migrate from SharedPreferences. If [MigrationDefaults.allKeys]
 *   is provided, all values are migrated.
 * @param shouldRunMigration Checked first; nothing is migrated when it returns `false`.
 */
class SharedPreferencesMigration(
    val context: Context,
    sharedPreferencesName: String,
    keysToMigrate: Set<String>,
    val shouldRunMigration: suspend (Any?) -> Boolean,
    val dataStoreHolder: DataStoreHolder,
) {

    suspend fun shouldMigrate(currentData: Any?): Boolean {
        // When this returns false, the preferences file is never opened.
        if (shouldRunMigration(currentData)) {
            // A null key set means every key counts, so any stored entry triggers migration.
            if (keysToMigrate == null) {
                return sharedPrefs().all.isNotEmpty()
            }
            val prefs = sharedPrefs()
            return keysToMigrate.any { key ->
                key in prefs
            }
        }
        return false
    }

    val keysToMigrate: LinkedHashSet<String>?

    val sharedPreferencesName: String

    /**
     * Opening is deferred until the first sharedPrefs() call. By then, init has already set
     * sharedPreferencesName.
     */
    val preferences: Lazy<SharedPreferences> =
        lazy {
            context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
        }

    fun sharedPrefs(): SharedPreferences = preferences.value

    init {
        this.sharedPreferencesName = sharedPreferencesName
        // The sentinel is matched by identity, so an equal but distinct set is treated as specific
        // keys. Other sets are copied.
        this.keysToMigrate = if (keysToMigrate === MigrationDefaults.allKeys) null else LinkedHashSet(keysToMigrate)
    }
}
