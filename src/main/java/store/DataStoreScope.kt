/*
 * Carries the registry that StoreInitializer kind 2 dispatches an update through.
 */
package store

import observer.ObserverRegistry

class DataStoreScope(val registry: ObserverRegistry)
