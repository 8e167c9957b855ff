package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.PackageApp
import g.c.l0.o

object InstalledAppsToList : o<Map<String, PackageApp>, List<PackageApp>> {
    /**
     * Drops the package keys. The list follows the map's iteration order.
     */
    override fun apply(it: Map<String, PackageApp>): List<PackageApp> = it.values.toList()
}
