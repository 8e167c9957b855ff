/*
 * Holds the content of one persistent banner read from a Contentful CMS entry, with every field
 * nullable so that any missing value stays null. The companion object ties the "persistentBanner"
 * content type to a parser that fills each property from a CDAEntry, using the supplied locale for
 * the body and action texts. The class implements MinBuildVersionRequirement through
 * minBuildVersionRequired.
 */
package com.daltanor.cortex.models.cms

import android.util.Size
import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.api.achievement.MinBuildVersionRequirement
import java.util.Locale

/**
 * The CMS persistent banner model which contains persistent banner fields.
 */
data class PersistentBanner(
    val name: String? = null,
    val id: String? = null,
    val bodyText: String? = null,
    val textColor: Int? = null,
    val actionText: String? = null,
    val actionDeeplink: String? = null,
    val buttonStyle: ButtonStyle? = null,
    val backgroundUrl: String? = null,
    val iconUrl: String? = null,
    val iconWidthDp: Int? = null,
    val iconHeightDp: Int? = null,
    val backgroundColor: Int? = null,
    val dismissButtonUrl: String? = null,
    val onDismissAnalyticEvent: String? = null,
    val isUsageAccessPermissionRequired: Boolean? = null,
    val isGamingDataRequired: Boolean? = null,
    override val minBuildVersionRequired: Int? = null
) : MinBuildVersionRequirement {

    /**
     * The parser matches the CMS string to these constant names ignoring case, so "BlackGreen"
     * selects blackGreen; an unknown or absent string leaves buttonStyle null. Renaming a constant
     * changes which CMS values match.
     */
    enum class ButtonStyle {
        blackGreen,
        blackWhite,
        blackGreenRoundGlow
    }

    /**
     * Gives a size only when both dimensions exist: width 24 and height 16 give Size(24, 16),
     * while a missing height gives null rather than a partial size.
     */
    val iconSizeDp: Size?
        get() {
            val width = iconWidthDp
            val height = iconHeightDp
            return if (width == null || height == null) null else Size(width, height)
        }

    /**
     * The content type id and model version sit beside the parser as one ContentModelDefinition.
     */
    companion object : ContentModelDefinition<PersistentBanner> {
        @JvmStatic
        override val contentTypeId = "persistentBanner"
        override val modelVersion: Long
            get() = 2L

        /**
         * The parser is an extension on CDAEntry, and `it` is the locale. The image entries
         * iconImage, backgroundImage and dismissButtonImage are stored as the asset URL properties
         * iconUrl, backgroundUrl and dismissButtonUrl.
         */
        override val parser: CDAEntry.(locale: Locale) -> PersistentBanner = {
            PersistentBanner(
                name = getField("name"),
                id = getField("id"),
                onDismissAnalyticEvent = getField("onDismissAnalyticEvent"),
                bodyText = getFieldAsLocalizedString("bodyText", it),
                textColor = getFieldAsColorInt("textColor"),
                actionText = getFieldAsLocalizedString("actionText", it),
                actionDeeplink = getField("actionDeeplink"),
                buttonStyle = getField<String>("buttonStyle")?.let { buttonStyleString ->
                    ButtonStyle
                        .values()
                        .firstOrNull { buttonStyle ->
                            buttonStyle.name.equals(buttonStyleString, ignoreCase = true)
                        }
                },
                iconUrl = getFieldAsAssetUrl("iconImage"),
                iconWidthDp = getFieldAsInt("iconWidthDp"),
                iconHeightDp = getFieldAsInt("iconHeightDp"),
                backgroundUrl = getFieldAsAssetUrl("backgroundImage"),
                backgroundColor = getFieldAsColorInt("backgroundColor"),
                dismissButtonUrl = getFieldAsAssetUrl("dismissButtonImage"),
                isGamingDataRequired = getField("isGamingDataRequired"),
                isUsageAccessPermissionRequired = getField("isUsageAccessPermissionRequired"),
                minBuildVersionRequired = getFieldAsInt("minBuildVersionRequired")
            )
        }
    }
}
