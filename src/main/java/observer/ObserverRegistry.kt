/*
 * Calls each registered callback, in insertion order, with every dispatched update.
 */
package observer

import store.DataStoreUpdate

class ObserverRegistry {
    val observers = ArrayList<(DataStoreUpdate) -> Unit>()

    fun dispatch(update: DataStoreUpdate) {
        observers.forEach { it(update) }
    }
}
