/*
 * Turns the package-app map into a list of its values in the map's iteration order, dropping the
 * keys.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.functions.Function

object InstalledAppsToList : Function<Map<String, PackageApp>, List<PackageApp>> {
    override fun apply(it: Map<String, PackageApp>): List<PackageApp> = it.values.toList()
}
