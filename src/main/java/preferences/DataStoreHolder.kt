/*
 * Stateless class; tests pass a fresh instance to SharedPreferencesMigration.
 */
package preferences

class DataStoreHolder
