/*
 * Marks a message as debug output by prefixing it with "[DEBUG] ".
 */
package app.dialog2

fun String.withDebugPrefix() = "[DEBUG] $this"
