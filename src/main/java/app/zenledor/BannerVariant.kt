/*
 * Lists banner variants; fromName returns the constant whose name matches exactly, or null for a
 * null or unknown name.
 */
package app.zenledor

enum class BannerVariant(private val isRemote: Boolean = false) {
    BANNER_GUEST_ZERO_BALANCE_0405,
    BANNER_LOGGED_OUT_0407,
    BANNER_GUEST_0405;

    companion object {
        fun fromName(name: String?) = BannerVariant
            .values()
            .firstOrNull { it.name == name }
    }
}
