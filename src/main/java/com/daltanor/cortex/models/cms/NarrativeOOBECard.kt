package com.daltanor.cortex.models.cms

/**
 * Only the text fields vary by locale. Both color lists are read unlocalized, so every locale's
 * message wording shares the same colors.
 */
data class NarrativeOOBECard(
    val name: String? = null, // Name of this OOBE card
    val messageLine1: String? = null, // The first message line to present with color
    val messageLine1Colors: List<String>? = null, // The list of colors to use for the first message line
    val messageLine2: String? = null, // The second message line to present with color
    val messageLine2Colors: List<String>? = null, // The list of colors to use for the second message line
    val title: String? = null, // The title of the OOBE Card
    val altTitle: String? = null, // Optional alternative title
    val backgroundImageUrl: String? = null, // The url of the image to be used as the background of the OOBE Card
    val cardId: String? = null, // A unique ID for this card
) {

    companion object : ContentModelDefinition<NarrativeOOBECard> {

        @JvmStatic
        override val contentTypeId: String = "narrativeOobeCard"
        override val modelVersion: Long
            get() = 1

        /**
         * CMS keys differ from the property names (msgLine1, line1Colors, alternateTitle,
         * backgroundImage). Named arguments tie each key to its property, so argument order is
         * free.
         */
        override val parser: Parser<NarrativeOOBECard> = { entry, locale ->
            NarrativeOOBECard(
                name = entry.getField<String>("name"),
                cardId = entry.getField<String>("cardId"),
                title = entry.getFieldAsLocalizedString("title", locale),
                messageLine1 = entry.getFieldAsLocalizedString("msgLine1", locale),
                messageLine1Colors = entry.getFieldAsStringList("line1Colors"),
                messageLine2 = entry.getFieldAsLocalizedString("msgLine2", locale),
                messageLine2Colors = entry.getFieldAsStringList("line2Colors"),
                altTitle = entry.getFieldAsLocalizedString("alternateTitle", locale),
                backgroundImageUrl = entry.getFieldAsAssetUrl("backgroundImage")
            )
        }
    }
}
