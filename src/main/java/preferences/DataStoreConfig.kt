/*
 * Names a store; StoreInitializer kind 1 maps it to datastore/<name>.preferences_pb.
 */
package preferences

class DataStoreConfig(val name: String)
