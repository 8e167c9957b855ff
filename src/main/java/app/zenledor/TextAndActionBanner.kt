/*
 * Banner item with an id, an optional remote banner and an optional session status, built by
 * either of two factories.
 */
package app.zenledor

import com.daltanor.cortex.models.api.rewardedplay.SessionStatus
import com.daltanor.cortex.models.cms.PersistentBanner

data class TextAndActionBanner(
    val id: String,
    val persistentBanner: PersistentBanner? = null,
    val sessionStatus: SessionStatus? = null
) : BannerItem {
    companion object {
        /**
         * Uses the variant's name as the id and leaves both optional fields null.
         */
        fun fromLocal(local: BannerVariant) = TextAndActionBanner(
            id = local.name,
        )

        /**
         * A null remote id becomes an empty string.
         */
        fun fromRemote(remoteBanner: PersistentBanner) = TextAndActionBanner(
            id = remoteBanner.id.orEmpty(),
            persistentBanner = remoteBanner,
        )
    }
}
