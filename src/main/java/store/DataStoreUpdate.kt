/*
 * Stateless update; with default equality, only the same instance compares equal.
 */
package store

class DataStoreUpdate
