/*
 * Formats a package as its name, a colon and its install time in UTC ISO 8601, for package-list
 * cache keys.
 */
package achievement

import app.util.toIso8601Utc
import com.daltanor.cortex.models.ui.PackageApp

internal class PackageLabelFormatter : (PackageApp) -> CharSequence {
    override operator fun invoke(it: PackageApp): CharSequence = it.packageName + ":" + it.installTime.toIso8601Utc()
}
