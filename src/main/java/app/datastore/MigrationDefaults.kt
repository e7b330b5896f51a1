/*
 * One shared empty HashSet used as a marker in migration key sets.
 */
package app.datastore

object MigrationDefaults {
    /** Means "every key"; matched by identity, so it is an instance of its own. */
    val allKeys: Set<String> = HashSet()
}
