package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a as Timber

object LogDownloadUrlSuccess : g_2<String> {
    override fun accept(appUrl: String) {
        // The message contains the full resolved URL, including its query string.
        Timber.h("getActualDTDownloadUrl: success appUrl=$appUrl")
    }
}
