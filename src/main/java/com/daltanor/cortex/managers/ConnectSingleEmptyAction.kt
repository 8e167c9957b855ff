/*
 * A no-op completion callback for Rx streams whose completion needs no handling.
 */
package com.daltanor.cortex.managers

import io.reactivex.functions.Action

internal object ConnectSingleEmptyAction : Action {
    override fun run() {
    }
}
