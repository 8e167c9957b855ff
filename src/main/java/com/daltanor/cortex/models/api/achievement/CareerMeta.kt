/*
 * Holds the fixed data of one career, built either from a server achievement fragment or from a
 * CMS narrative item, and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order, using the companion's
 * nullable-number helpers on both sides, so a new field has to go in at the same position in both.
 * equals and hashCode are written by hand because the generated ones would compare the colour
 * IntArray by reference. Both cover every constructor property, lockedCareerTitle included, so
 * setting that var changes the hash.
 */
package com.daltanor.cortex.models.api.achievement

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import api.graphql.asEpochMillis
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import app.util.sha1
import app.util.toHexString

/**
 * The fixed part of a career (an achievement target made of achievements): what it is, what it
 * pays in total and when it is locked. The state that changes (access, claim, progress) is in
 * [Career].
 */
data class CareerMeta(
    val id: String,
    val title: String,
    val iconImageUrl: String? = null,
    val colorGradients: IntArray = CortexConstants.CAREER_COLOR_GRADIENTS,
    val analyticsKey: String? = null,
    val deepLink: String? = null,
    val aggregatedMaxProgress: Int? = null,
    val aggregatedSilverReward: Long? = null,
    val aggregatedPointsReward: Long? = null,
    override val minBuildVersionRequired: Int? = null,
    val lockedUntilLevel: Long? = null,
    val lockedCareerId: String? = null,
    /** Looked up after loading, from [lockedCareerId]. */
    var lockedCareerTitle: String? = null,
    val lockedBeforeTime: Long? = null,
    val lockedAfterTime: Long? = null,
    val completedDate: Long? = null,
    val createdAt: Long? = null
) : MinBuildVersionRequirement, Parcelable {

    /**
     * Only the id is required. Colours that do not parse are left out; with none left the
     * default career gradient is used.
     */
    @Throws(InvalidResponseException::class)
    constructor(data: AchievementFragment) : this(
        id = data.id ?: throw InvalidResponseException("CareerMeta", "Career has no ID"),
        title = data.title ?: NO_TITLE,
        iconImageUrl = data.iconUrl,
        colorGradients = parseColors(data.colorHexes?.filterNotNull()),
        analyticsKey = data.analyticsKey,
        deepLink = data.deeplink,
        aggregatedMaxProgress = data.maxProgress,
        aggregatedSilverReward = data.aggregatedSilverReward?.toLong(),
        aggregatedPointsReward = data.aggregatedExpReward?.toLong(),
        minBuildVersionRequired = data.minBuildVersionRequired,
        lockedUntilLevel = data.lockedUntilLevel?.toLong(),
        lockedCareerId = data.lockedUntilAchievementTargetId,
        lockedBeforeTime = data.lockedBeforeDate?.asEpochMillis(),
        lockedAfterTime = data.lockedAfterDate?.asEpochMillis(),
        completedDate = data.completedAt?.asEpochMillis()
    )

    /**
     * A career shown from CMS content. Like a CMS banner, its id is the hex SHA-1 of the title.
     */
    constructor(cmsData: NarrativeListItem) : this(
        id = cmsData.title?.sha1()?.toHexString().orEmpty(),
        title = cmsData.title ?: NO_TITLE,
        iconImageUrl = cmsData.iconUrl,
        aggregatedMaxProgress = cmsData.getMaxProgress()?.toInt(),
        aggregatedSilverReward = cmsData.getSilverReward()?.toLong()
    )

    /**
     * Zero: the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The order here is the order createFromParcel reads. Nullable numbers are a 0/1 flag followed
     * by the value when present.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Written with writeString even though it is non-null; the !! on id and title in
        // createFromParcel relies on these two never being written as null.
        writeString(id)
        writeString(title)
        writeString(iconImageUrl)
        // writeIntArray writes the length and then each colour, and createIntArray reads that same
        // shape back.
        writeIntArray(colorGradients)
        writeString(analyticsKey)
        writeString(deepLink)
        writeNullableInt(aggregatedMaxProgress)
        writeNullableLong(aggregatedSilverReward)
        writeNullableLong(aggregatedPointsReward)
        writeNullableInt(minBuildVersionRequired)
        writeNullableLong(lockedUntilLevel)
        writeString(lockedCareerId)
        writeString(lockedCareerTitle)
        writeNullableLong(lockedBeforeTime)
        writeNullableLong(lockedAfterTime)
        writeNullableLong(completedDate)
        writeNullableLong(createdAt)
    }

    /** Arrays compare by content, so two metas with the same colours are equal. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CareerMeta) return false
        return id == other.id &&
            title == other.title &&
            iconImageUrl == other.iconImageUrl &&
            colorGradients.contentEquals(other.colorGradients) &&
            analyticsKey == other.analyticsKey &&
            deepLink == other.deepLink &&
            aggregatedMaxProgress == other.aggregatedMaxProgress &&
            aggregatedSilverReward == other.aggregatedSilverReward &&
            aggregatedPointsReward == other.aggregatedPointsReward &&
            minBuildVersionRequired == other.minBuildVersionRequired &&
            lockedUntilLevel == other.lockedUntilLevel &&
            lockedCareerId == other.lockedCareerId &&
            lockedCareerTitle == other.lockedCareerTitle &&
            lockedBeforeTime == other.lockedBeforeTime &&
            lockedAfterTime == other.lockedAfterTime &&
            completedDate == other.completedDate &&
            createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier chain over the same fields equals compares, so equal metas
        // hash alike. Colours go through contentHashCode to match contentEquals, and each null
        // field adds 0. Overflow wraps in Int arithmetic.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (iconImageUrl?.hashCode() ?: 0)
        result = 31 * result + colorGradients.contentHashCode()
        result = 31 * result + (analyticsKey?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        // The nullable Int fields add their own value, so a max progress of 5 adds 5, while the
        // Long fields add their hashCode.
        result = 31 * result + (aggregatedMaxProgress ?: 0)
        result = 31 * result + (aggregatedSilverReward?.hashCode() ?: 0)
        result = 31 * result + (aggregatedPointsReward?.hashCode() ?: 0)
        result = 31 * result + (minBuildVersionRequired ?: 0)
        result = 31 * result + (lockedUntilLevel?.hashCode() ?: 0)
        result = 31 * result + (lockedCareerId?.hashCode() ?: 0)
        result = 31 * result + (lockedCareerTitle?.hashCode() ?: 0)
        result = 31 * result + (lockedBeforeTime?.hashCode() ?: 0)
        result = 31 * result + (lockedAfterTime?.hashCode() ?: 0)
        result = 31 * result + (completedDate?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    companion object {
        private fun parseColors(hexes: List<String>?): IntArray {
            // A null list acts as empty. Color.parseColor throws on text it cannot read, and
            // runCatching turns that into null so the entry is dropped: for ["#FF0000",
            // "not-a-colour"] only the first survives, giving a one-element array.
            val colors = hexes.orEmpty()
                .mapNotNull { runCatching { Color.parseColor(it) }.getOrNull() }
                .toIntArray()
            // An empty result means the default career gradient is used; this happens for a null
            // list, an empty list, or a list where every entry fails to parse.
            return if (colors.isEmpty()) CortexConstants.CAREER_COLOR_GRADIENTS else colors
        }

        /**
         * A null Int takes one int slot (0), and a value takes two (1, then the value), so writing
         * 7 puts 1 and then 7 in the parcel.
         */
        private fun Parcel.writeNullableInt(value: Int?) {
            if (value == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(value)
            }
        }

        /**
         * Uses the same layout with a long after the flag: null writes 0, and 1700 writes the flag
         * 1 followed by the long 1700.
         */
        private fun Parcel.writeNullableLong(value: Long?) {
            if (value == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(value)
            }
        }

        /**
         * Reads the flag first and reads the value only when the flag is non-zero, mirroring
         * writeNullableInt. Reading a field with the wrong helper shifts every later field.
         */
        private fun Parcel.readNullableInt(): Int? = if (readInt() == 0) null else readInt()

        private fun Parcel.readNullableLong(): Long? = if (readInt() == 0) null else readLong()

        @JvmField
        val CREATOR: Parcelable.Creator<CareerMeta> = object : Parcelable.Creator<CareerMeta> {
            override fun createFromParcel(parcel: Parcel): CareerMeta = with(parcel) {
                // Kotlin evaluates named arguments in the order they are written, so the order of
                // the read calls below is what must match writeToParcel; createdAt is written last
                // and read last.
                CareerMeta(
                    id = readString()!!,
                    title = readString()!!,
                    iconImageUrl = readString(),
                    colorGradients = createIntArray()!!,
                    analyticsKey = readString(),
                    deepLink = readString(),
                    aggregatedMaxProgress = readNullableInt(),
                    aggregatedSilverReward = readNullableLong(),
                    aggregatedPointsReward = readNullableLong(),
                    minBuildVersionRequired = readNullableInt(),
                    lockedUntilLevel = readNullableLong(),
                    lockedCareerId = readString(),
                    lockedCareerTitle = readString(),
                    lockedBeforeTime = readNullableLong(),
                    lockedAfterTime = readNullableLong(),
                    completedDate = readNullableLong(),
                    createdAt = readNullableLong()
                )
            }

            // Returns an array of the requested size with every slot null, for the Parcelable
            // framework to fill.
            override fun newArray(size: Int): Array<CareerMeta?> = arrayOfNulls(size)
        }
    }
}
