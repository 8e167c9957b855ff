/*
 * Extension that reports whether a throwable is a NotLoggedInException.
 */
package app.auth

import com.tallavik.android.core.NotLoggedInException

val Throwable.isNotLoggedIn: Boolean
    get () = this is NotLoggedInException
