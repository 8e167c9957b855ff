/*
 * Records which packages originated, initiated and installed a package; allPackageNames lazily
 * gives the distinct non-null ones.
 */
package app.util

data class InstallInfo(
    val packageName: String,
    val originatingPackageName: String?,
    val initiatingPackageName: String?,
    val installingPackageName: String?
) {
    val allPackageNames by lazy {
        setOf(
            originatingPackageName,
            initiatingPackageName,
            installingPackageName
        ).filterNotNull()
    }
}
