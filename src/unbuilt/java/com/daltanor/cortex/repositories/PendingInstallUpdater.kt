package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.InstallMeta
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.db.models.toJson
import com.daltanor.cortex.utils.now
import timber.log.Timber as Timber

internal class PendingInstallUpdater(
    private val ctx: TrackDownloadOrViewCallable,
    private val installMeta: InstallMeta
) : (PendingInstall?) -> PendingInstall {
    override fun invoke(install: PendingInstall?): PendingInstall {
        // Logs "insert" when no record exists yet, otherwise "update".
        Timber.v("trackDownloadOrView: ${if (install == null) "insert" else "update"}")
        // A new record keeps every field at its default except the package name
        val pending = install ?: PendingInstall(packageName = ctx.discoverApp.packageName)
        val now = now()
        // Both paths overwrite metaJson with the new JSON and stamp lastDownloadStartAt, so the result
        // is never null.
        return pending.copy(
            metaJson = installMeta.toJson(ctx.repository.gson),
            lastDownloadStartAt = now
        )
    }
}
