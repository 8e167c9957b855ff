/*
 * Pairs a TrackDownloadOrViewCallable with an InstallMeta and declares no behaviour of its own.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.InstallMeta

internal class TrackDownloadOrViewInstallMetaUpdater(
    private val callable: TrackDownloadOrViewCallable,
    private val installMeta: InstallMeta,
)
