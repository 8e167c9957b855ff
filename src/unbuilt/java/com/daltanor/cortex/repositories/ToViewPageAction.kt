package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.InternalActionType
import g.c.l0.o

object ToViewPageAction : o<String, InternalActionType> {
    /**
     * Wraps the string unchanged into a ViewPageToDownload action.
     */
    override fun apply(it: String) = InternalActionType.ViewPageToDownload(it)
}
