package app.datastore

import android.content.Context
import java.io.File
import preferences.DataStoreConfig
import store.DataStoreScope
import store.DataStoreUpdate

// -------------------------------- Data Store --------------------------------

// By kind: 0 opens the SharedPreferences named by argument, 1 gives the preferences file of a
// data store, any other value hands argument to the registry of target.
class StoreInitializer(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return (target as Context).getSharedPreferences(argument as String, Context.MODE_PRIVATE)
            }
            1 -> {
                val context = target as Context
                // For example, the name "settings" gives files/datastore/settings.preferences_pb
                // under the application context.
                val fileName = (argument as DataStoreConfig).name + ".preferences_pb"
                return File(context.applicationContext.filesDir, "datastore/" + fileName)
            }
            else -> {
                (target as DataStoreScope).registry.dispatch(argument as DataStoreUpdate)
                // Wrong types or a null target make the casts throw.
                return Unit
            }
        }
    }
}
