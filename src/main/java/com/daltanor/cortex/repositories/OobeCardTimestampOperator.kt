/*
 * Replaces an OOBECard with a copy whose viewTimestamp is now(); any other object is returned
 * unchanged.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.utils.now

import java.util.function.UnaryOperator

internal object OobeCardTimestampOperator : UnaryOperator<Any> {
    override fun apply(it: Any): Any {
        return (it as? OOBECard)?.copy(viewTimestamp = now()) ?: it
    }
}
