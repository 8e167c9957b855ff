/*
 * Pairs a value of any type with its UpdateOptions; equality and hashing compare both fields.
 */
package app.util

data class PendingUpdate(val value: Any, val options: UpdateOptions)
