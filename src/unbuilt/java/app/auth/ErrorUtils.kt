package app.auth

/**
 * True only for NotLoggedInException or its subclasses. Causes are not inspected.
 */
val Throwable.isNotLoggedIn: Boolean
    get () = this is NotLoggedInException
