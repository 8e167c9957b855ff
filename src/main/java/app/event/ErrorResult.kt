/*
 * An Identifiable event carrying a failure; its id is always null.
 */
package app.event

class ErrorResult(val cause: Throwable) : Identifiable {
    override val id: String? = null
}
