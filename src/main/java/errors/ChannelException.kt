/*
 * Unchecked exception holding only a message; DeviceCookieHandler's helper throws it.
 */
package errors

class ChannelException(message: String) : RuntimeException(message)
