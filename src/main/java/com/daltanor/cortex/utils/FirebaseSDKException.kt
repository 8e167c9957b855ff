/*
 * Open exception carrying a message and optional cause, meant for subclassing.
 */
package com.daltanor.cortex.utils

open class FirebaseSDKException(msg: String, cause: Throwable? = null) : Exception(msg, cause) {

}
