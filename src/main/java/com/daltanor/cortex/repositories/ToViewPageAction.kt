/*
 * Wraps each incoming string in a ViewPageToDownload action without checking or changing it.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.InternalActionType
import io.reactivex.functions.Function

object ToViewPageAction : Function<String, InternalActionType> {
    override fun apply(it: String) = InternalActionType.ViewPageToDownload(it)
}
