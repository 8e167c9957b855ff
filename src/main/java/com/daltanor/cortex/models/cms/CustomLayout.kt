/*
 * Turns a Contentful entry into a CustomLayout for one locale and exposes its text through
 * fallback getters. The companion parser reads each field from the CDAEntry, matches enum names
 * case-insensitively and builds up to two optional actions. The result is a data class whose
 * properties are all nullable. Title, subtitle and body are each read twice from the same entry
 * field, once as a plain localized string and once as a ClickableString, and the getters prefer
 * the plain form.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

data class CustomLayout(
    val name: String? = null,
    val id: String? = null,
    val type: CustomLayoutType? = null,

    val titlePlainText: String? = null,
    val titleHighlighted: ClickableString? = null,

    val subtitlePlainText: String? = null,
    val subtitleHighlighted: ClickableString? = null,

    val bodyPlainText: String? = null,
    val bodyHighlighted: ClickableString? = null,

    val titleColor: Int? = null,
    val bodyTextColor: Int? = null,

    val action1: CustomAction? = null,
    val action2: CustomAction? = null,

    val backgroundUrl: String? = null,
    val backgroundColor: Int? = null,

    val onDismissAnalyticEvent: String? = null,

    val iconUrl: String? = null
) {
    /**
     * Registers the model under the content type id "customLayout", together with its parser and
     * model version, through ContentModelDefinition.
     */
    companion object : ContentModelDefinition<CustomLayout> {
        @JvmStatic
        override val contentTypeId: String = "customLayout"

        /**
         * An absent or unmatched "type" string yields a null type. For example,
         * "rewardedvideodailyloot" maps to RewardedVideoDailyLoot, while "banner" maps to null.
         */
        override val parser: (CDAEntry, Locale) -> CustomLayout = { entry, locale ->
            val typeString = entry.getField<String>("type")
            val type: CustomLayoutType? =
                typeString?.let { CustomLayoutType.values().firstOrNull { it.name.equals(typeString, true) } }

            val titlePlainText = entry.getFieldAsLocalizedString("title", locale)
            val titleHighlighted = entry.getFieldAsClickableString("title", locale)

            val subtitlePlainText = entry.getFieldAsLocalizedString("subtitle", locale)
            val subtitleHighlighted = entry.getFieldAsClickableString("subtitle", locale)

            val bodyPlainText = entry.getFieldAsLocalizedString("bodyText", locale)
            val bodyHighlighted = entry.getFieldAsClickableString("bodyText", locale)

            val titleColor = entry.getFieldAsColorInt("titleColor")
            val bodyColor = entry.getFieldAsColorInt("bodyTextColor")

            val action1 = entry.getFieldAsLocalizedString("action1Text", locale)?.let {
                // An action is built only when its localized text is present. The deeplink, style
                // and analytic event are optional and are read without a locale, so a missing
                // action1Text drops the whole action even if a deeplink is set.
                val action1Deeplink = entry.getField<String>("action1Deeplink")
                // Style names are matched ignoring case, so "SMALLTEXTUNDERLINE" gives
                // smallTextUnderline and an unknown name gives null.
                val action1ButtonStyle = entry.getField<String>("action1ButtonStyle")?.let { style ->
                    ButtonStyle.values().firstOrNull { it.name.equals(style, true) }
                }
                val action1AnalyticEvent = entry.getField<String>("action1AnalyticEvent")
                CustomAction(it, action1Deeplink, action1ButtonStyle, action1AnalyticEvent)
            }

            val action2 = entry.getFieldAsLocalizedString("action2Text", locale)?.let {
                // Mirrors the action1 block, using the action2-prefixed fields.
                val action2Deeplink = entry.getField<String>("action2Deeplink")
                val action2ButtonStyle = entry.getField<String>("action2ButtonStyle")?.let { style ->
                    ButtonStyle.values().firstOrNull { it.name.equals(style, true) }
                }
                val action2AnalyticEvent = entry.getField<String>("action2AnalyticEvent")
                CustomAction(it, action2Deeplink, action2ButtonStyle, action2AnalyticEvent)
            }

            val backgroundUrl = entry.getFieldAsAssetUrl("backgroundImage")
            val backgroundColor = entry.getFieldAsColorInt("backgroundColor")
            CustomLayout(
                name = entry.getField("name"),
                id = entry.getField("id"),
                type = type,
                titlePlainText = titlePlainText,
                titleHighlighted = titleHighlighted,
                subtitlePlainText = subtitlePlainText,
                subtitleHighlighted = subtitleHighlighted,
                bodyPlainText = bodyPlainText,
                bodyHighlighted = bodyHighlighted,
                titleColor = titleColor,
                bodyTextColor = bodyColor,
                action1 = action1,
                action2 = action2,
                backgroundUrl = backgroundUrl,
                backgroundColor = backgroundColor,
                onDismissAnalyticEvent = entry.getField("onDismissAnalyticEvent"),
                iconUrl = entry.getFieldAsAssetUrl("icon1Image")
            )
        }

        override val modelVersion = 1L
    }

    /**
     * Describes one button. Text is always present, while a null deepLink, buttonStyle or
     * analyticEvent means the entry lacked that field or, for the style, named no known
     * ButtonStyle.
     */
    class CustomAction(
        val text: String,
        val deepLink: String?,
        val buttonStyle: ButtonStyle?,
        val analyticEvent: String?
    )

    enum class CustomLayoutType {
            RewardedVideoDailyLoot
    }

    enum class ButtonStyle {
        blackGreenBorderGreenText,
        blackWhiteBorderGreenTextRound,
        blackWhiteBorderRound,
        smallTextUnderline
    }

    /**
     * Falls back to the highlighted text's toString only when the plain localized title is null.
     * getBody and getSubtitle apply the same rule to their own fields.
     */
    fun getTitle(): String? {
        return titlePlainText ?: titleHighlighted?.toString()
    }

    fun getBody(): String? {
        return bodyPlainText ?: bodyHighlighted?.toString()
    }

    fun getSubtitle(): String? {
        return subtitlePlainText ?: subtitleHighlighted?.toString()
    }
}
