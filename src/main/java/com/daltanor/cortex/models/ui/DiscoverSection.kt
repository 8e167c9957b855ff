/*
 * Holds one discover-feed section (its display type, feed category, optional analytics key, title
 * and tiles) and works out from those fields its section type, analytics key, VPN rule and nearest
 * tile end time. Section type is decided first, and the feature category and VPN flag are both
 * read from it. Equality covers the identifying fields and the tiles, while the hash uses only the
 * identifying fields. The section is parcelable: the fields are written and read back in one fixed
 * order, and the tiles and optional colour list are each preceded by a count.
 */
package com.daltanor.cortex.models.ui

import android.os.Parcel
import android.os.Parcelable
import app.util.TimeUtils
import java.util.Objects

data class DiscoverSection(
    val displayType: DisplayType,
    private val feedCategory: FeedCategory,
    private val explicitAnalyticsKey: String?,
    val title: String,
    val tiles: List<DiscoverTile>,
    val titleTextColorList: List<Int>? = null,
    val portBackgroundUrl: String? = null,
    val landBackgroundUrl : String? = null
) : Parcelable {

    /**
     * Fallback key, used only for Hero sections; every other display type gets null.
     */
    private fun deduceAnalyticsKey(): String? =
        when (displayType) {
            DisplayType.Hero -> "bc"
            else -> null
        }

    /**
     * The explicit key wins whenever it is non-null; otherwise the Hero fallback applies, so a
     * non-Hero section with no explicit key has no analytics key.
     */
    val analyticsKey: String?
        get() = listOf(explicitAnalyticsKey, deduceAnalyticsKey())
            .firstOrNull { it != null }

    /**
     * Exact match only, unlike sectionType, which treats any key containing "p2p" as P2P.
     */
    val isPrimaryP2PSection: Boolean = explicitAnalyticsKey == "p2p"

    /**
     * The branches are checked top to bottom, so a Hero section is HERO even under the Tapjoy
     * category. Stream banners are split by display type. A key such as "weekly_p2p" gives P2P.
     * Any other key, including null or empty, is matched case-insensitively against each
     * SectionType's analyticsKey, giving null if none matches.
     */
    val sectionType: SectionType?
        get() = when {
            displayType == DisplayType.Hero -> SectionType.HERO
            feedCategory == FeedCategory.TapjoyCampaign -> SectionType.TAPJOY
            displayType == DisplayType.BigBanner && feedCategory == FeedCategory.Stream -> SectionType.NEXPLAY_HERO
            displayType == DisplayType.Banner && feedCategory == FeedCategory.Stream -> SectionType.NEXPLAY_TILE
            explicitAnalyticsKey.isNullOrEmpty() || !explicitAnalyticsKey.contains("p2p") -> {
                SectionType.values().firstOrNull { it.analyticsKey.equals(explicitAnalyticsKey, ignoreCase = true) }
            }
            else -> {
                SectionType.P2P
            }
        }

    /**
     * Only HERO and P2P have a category; all other types, and a null type, give an empty string.
     */
    val featureAppCategory: String
        get() = when (sectionType) {
            SectionType.HERO -> "heroTiles"
            SectionType.P2P -> "paidToPlay"
            else -> ""
        }

    /**
     * A null section type counts as allowed.
     */
    val isVPNAllowed: Boolean
        get() = sectionType != SectionType.P2P && sectionType != SectionType.TAPJOY

    /**
     * Earliest end time still in the future among restrictable tiles. For example, with end times
     * of now-100, now+50 and now+10 the result is now+10. The result is null when no tile has a
     * future end time.
     */
    val upcomingEndTime: Long?
        get() = tiles
            .filterIsInstance<RestrictableTile>()
            .mapNotNull { it.endTime }
            .filter { it > TimeUtils.now() }
            .minOrNull()

    val oobeCard: OOBECard?
        get() = tiles.filterIsInstance<OOBECard>().firstOrNull()

    val tapjoyCard: TapjoyCard?
        get() = tiles.filterIsInstance<TapjoyCard>().firstOrNull()

    /**
     * Built once on first use from the immutable tiles list.
     */
    private val appList: List<DiscoverApp> by lazy { tiles.filterIsInstance<DiscoverApp>() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as DiscoverSection

        if (displayType != other.displayType) return false
        if (feedCategory != other.feedCategory) return false
        if (title != other.title) return false
        if (explicitAnalyticsKey != other.explicitAnalyticsKey) return false
        if (tiles != other.tiles) return false
        if (appList != other.appList) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(displayType, feedCategory, title, explicitAnalyticsKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must exactly match the read order in createFromParcel. Each tile is written
     * with writeValue, so it must be a type that Parcel can write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayType.name)
        parcel.writeString(feedCategory.name)
        parcel.writeString(explicitAnalyticsKey)
        parcel.writeString(title)
        parcel.writeInt(tiles.size)
        tiles.forEach { parcel.writeValue(it) }
        // A flag of 0 marks a null list, and 1 is followed by the size and the values, so a null
        // list and an empty list are told apart.
        if (titleTextColorList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(titleTextColorList.size)
            titleTextColorList.forEach { parcel.writeInt(it) }
        }
        parcel.writeString(portBackgroundUrl)
        parcel.writeString(landBackgroundUrl)
    }

    companion object CREATOR : Parcelable.Creator<DiscoverSection> {
        /**
         * The display type, feed category and title must be present, and an unknown enum name
         * makes valueOf throw. Each tile is read with this class's loader and cast to
         * DiscoverTile.
         */
        override fun createFromParcel(parcel: Parcel): DiscoverSection {
            return DiscoverSection(
                DisplayType.valueOf(parcel.readString()!!),
                FeedCategory.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()!!,
                mutableListOf<DiscoverTile>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readValue(DiscoverSection::class.java.classLoader) as DiscoverTile)
                    }
                },
                if (parcel.readInt() != 0) {
                    ArrayList<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    }
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DiscoverSection?> {
            return arrayOfNulls(size)
        }
    }
}
