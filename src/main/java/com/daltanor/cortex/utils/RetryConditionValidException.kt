/*
 * Plain exception type that carries only a message string.
 */
package com.daltanor.cortex.utils

class RetryConditionValidException(msg: String) : Exception(msg) {
    private val storedMessage = msg
}
