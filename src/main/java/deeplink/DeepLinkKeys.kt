package deeplink

/**
 * Query keys of the app's deep links (cortex://.../cortex/mobile?nav=...&key=value).
 */
object DeepLinkKeys {
    /** nav=oobe_page: the id of the OOBE card to open, when "oobe_id" is absent. */
    const val DEEPLINK_HANDLER_KEY_OOBE_CARD_ID = "oobe_card_id"
}
