package home

import com.daltanor.cortex.models.api.rewardedplay.SessionStatus
import com.daltanor.cortex.models.cms.PersistentBanner

/**
 * What the main screen's persistent banner slot shows next, as MainViewModel decides it.
 */
sealed class PersistentBannerNavigation

object HidePersistentBanner : PersistentBannerNavigation()

/**
 * A banner by name: [remoteBanner] is the CMS banner with that id, or null for a banner the app
 * draws itself (a BannerVariant of that name).
 */
data class ShowPersistentBanner(
    val bannerName: String,
    val remoteBanner: PersistentBanner?
) : PersistentBannerNavigation()

/** An alert shown instead of a banner. */
data class ShowAlertDialog(
    val alert: String
) : PersistentBannerNavigation()

/** The rewarded-play session status banner; [isExplicit] when the user asked for it. */
data class ShowSessionStatus(
    val tag: String,
    val isExplicit: Boolean,
    val sessionStatus: SessionStatus,
    val progressRanges: List<Int>
) : PersistentBannerNavigation()
