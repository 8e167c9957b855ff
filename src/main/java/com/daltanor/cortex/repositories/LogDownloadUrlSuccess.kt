/*
 * Logs the resolved app URL at verbose level once it arrives.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber as Timber

object LogDownloadUrlSuccess : Consumer<String> {
    override fun accept(appUrl: String) {
        Timber.v("getActualDTDownloadUrl: success appUrl=$appUrl")
    }
}
