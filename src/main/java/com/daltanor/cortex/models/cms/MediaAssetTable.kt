package com.daltanor.cortex.models.cms

import app.util.hexToBytes
import app.util.sha1
import com.contentful.java.cda.CDAEntry
import java.util.Locale
import okhttp3.internal.and

/**
 * Every property has a default, so an entry lacking any field still builds a table.
 */
data class MediaAssetTable(
    val achievementCareerPlaceholderItems: List<NarrativeListItem> = emptyList(),

    val achievementBannerPlaceholderItems: List<NarrativeListItem> = emptyList(),

    val persistentBanners: List<PersistentBanner> = emptyList(),

    /**
     * The title for the silver catalog section.
     */
    val silverCatalogsTitle: String? = null,

    /**
     * The text colors for the silver catalog section title.
     */
    val silverCatalogsTitleColors: List<Int>? = null,

    /**
     * The background image for the silver catalog section.
     */
    val silverCatalogsTitleBackgroundUrl: String? = null,

    /**
     * The portrait background image for the silver catalog section.
     */
    val silverCatalogsTitleBgPortUrl: String? = null,

    /**
     * The landscape background image for the silver catalog section.
     */
    val silverCatalogsTitleBgLandUrl: String? = null,

    /**
     * The max number of items to show in the silver catalog section.
     */
    val silverCatalogsMaxItemCount: Int? = null,

    /**
     * The index of the silver catalog section.
     */
    val silverCatalogsSectionIndex: Int? = null,

    /**
     * This is the key of section that exclude analytics below this item.
     */
    val silverCatalogsSectionAboveAnalyticsKey: String? = null,

    /**
     * This is the key of section that exclude analytics below this item.
     */
    val silverTickerSectionAboveAnalyticsKey: String? = null,

    val defaultAvatarImage: String? = null,

    val goamaEntryImageVariants: List<String>? = null,

    /**
     * Image URL shown in the tournament redeem dialog content.
     */
    val tournamentRedeemDialogContent: String? = null,

    /**
     * A list of images to assign to users without any avatar image. Users are assigned to a
     * default avatar image via a deterministic algorithm on a hash
     */
    val defaultAvatarImagesArray: List<String>? = null,

    /**
     * The URL of the welcome image.
     */
    val welcomeImageUrl: String? = null,
) {
    companion object : ContentModelDefinition<MediaAssetTable> {
        /**
         * This must equal the content type ID in the CMS, or entries of this type are not matched
         * to this parser.
         */
        @JvmStatic
        override val contentTypeId: String = "mediaAssetTable"
        override val modelVersion: Long
            get() = 1L
        /**
         * Several CMS field IDs differ from the property names, such as
         * "achievementCareersPlaceholderItems" and "silverCatalogsSectionTitle", so renaming
         * either side breaks the mapping. Missing list fields become empty lists, while the other
         * fields stay null.
         */
        override val parser: Parser<MediaAssetTable> = { entry, locale ->
            MediaAssetTable(
                persistentBanners = entry.getFieldAsList<PersistentBanner>(
                    name = "persistentBanners",
                    locale = locale,
                    parser = PersistentBanner.parser
                ).orEmpty(),

                achievementCareerPlaceholderItems = entry.getFieldAsList<NarrativeListItem>(
                    name = "achievementCareersPlaceholderItems",
                    locale = locale,
                    parser = NarrativeListItem.parser
                ).orEmpty(),

                achievementBannerPlaceholderItems = entry.getFieldAsList<NarrativeListItem>(
                    name = "achievementBannersPlaceholderItems",
                    locale = locale,
                    parser = NarrativeListItem.parser
                ).orEmpty(),

                silverCatalogsTitle = entry.getFieldAsLocalizedString(
                    name = "silverCatalogsSectionTitle",
                    locale = locale
                ),

                silverCatalogsTitleColors = entry.getFieldAsColorList(
                    name = "silverCatalogsSectionTitleColors"
                ),

                silverCatalogsTitleBackgroundUrl = entry.getFieldAsAssetUrl(
                    name = "silverCatalogsSectionBackground"
                ),

                silverCatalogsTitleBgPortUrl = entry.getFieldAsAssetUrl(
                    name = "silverCatalogsSectionBgPortV69"
                ),

                silverCatalogsTitleBgLandUrl = entry.getFieldAsAssetUrl(
                    name = "silverCatalogsSectionBgLandV69"
                ),

                silverCatalogsMaxItemCount = entry.getFieldAsInt(
                    name = "silverCatalogsSectionMaxItemCount"
                ),

                silverCatalogsSectionIndex = entry.getFieldAsInt(
                    name = "silverCatalogsSectionIndex"
                ),

                silverCatalogsSectionAboveAnalyticsKey = entry.getField<String>(
                    "silverCatalogsSectionAboveAnalyticsKey"
                ),

                silverTickerSectionAboveAnalyticsKey = entry.getField<String>(
                    "silverTickerSectionAboveAnalyticsKey"
                ),

                defaultAvatarImage = entry.getFieldAsAssetUrl("defaultAvatarImage"),

                goamaEntryImageVariants = entry.getFieldAsAssetUrls("goamaEntryImageVariants"),

                tournamentRedeemDialogContent = entry.getFieldAsAssetUrl(
                    name = "tournamentRedeemDialogContent"
                ),

                defaultAvatarImagesArray = entry.getFieldAsAssetUrls("defaultAvatarImagesArray"),

                welcomeImageUrl = entry.getFieldAsAssetUrl("welcomeImage")
            )
        }
    }

    /**
     * Sha1 the username and assigns it to one of the default avatar images using deterministic
     * algorithm
     */
    fun getHashAvatarImage(userName: String?) = getHashAvatarImageSHA1(userName?.sha1())

    /**
     * Assigns the user to one of the default avatar images using deterministic algorithm based
     * on their hexadecimal representation of the sha1 username
     */
    fun getHashAvatarImageSHA1(userNameSha1: String?): String? {
        // A null hash string yields null from the overload below.
        val byteArray = userNameSha1?.hexToBytes()
        return getHashAvatarImageSHA1(byteArray)
    }

    /**
     * Assigns the user to one of the default avatar images using deterministic algorithm based
     * on their byte array representation of the sha1 username
     */
    fun getHashAvatarImageSHA1(userNameSha1ByteArray: ByteArray?): String? {
        // A null digest yields null even when defaultAvatarImage is set.
        if (userNameSha1ByteArray == null) return null

        val defaultAvatarImages = defaultAvatarImagesArray
        // A null or empty list falls back to the single defaultAvatarImage, which may itself be
        // null.
        if (defaultAvatarImages.isNullOrEmpty()) return defaultAvatarImage

        // Sum of the unsigned byte values
        val seed = userNameSha1ByteArray.fold(0) { acc, byte -> acc + (byte and 0xff) }
        // Each term is 0..255, so the seed is never negative and the index is always in range. A
        // 20-byte SHA-1 digest sums to at most 5100, far from Int overflow. For example, bytes
        // summing to 1234 with 5 images give index 4.
        val index = seed % defaultAvatarImages.size
        // The same digest always maps to the same image only while the list keeps its order and
        // size. Reordering or resizing it in the CMS reassigns users.
        return defaultAvatarImages.elementAt(index)
    }
}
