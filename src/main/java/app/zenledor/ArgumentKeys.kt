package app.zenledor

/**
 * Argument keys of the in-app message dialogs and views, whose companions extend this class:
 * FiamManager writes a message's fields under them and the dialog or view reads them back. The
 * KEY_ names and the xxxKey names are the same keys under the names each side uses. The small
 * (portrait) image is the message's main image; the large (landscape) image is its fallback.
 */
open class ArgumentKeys {
    val KEY_TITLE = "EXTRA_TITLE"
    val KEY_DEFAULT_TEXT_COLOR = "EXTRA_TITLE_COLOR"
    val KEY_BODY = "EXTRA_BODY"
    val KEY_BODY_COLOR = "EXTRA_BODY_COLOR"
    val KEY_CARD_COLOR = "EXTRA_BACKGROUND_COLOR"
    val KEY_IMAGE_SMALL = "EXTRA_IMAGE_URL"
    val KEY_IMAGE_LARGE = "EXTRA_FALLBACK_IMAGE_URL"
    val KEY_BUTTON_TEXT = "EXTRA_BUTTON_TEXT"
    val KEY_BUTTON_TEXT_COLOR = "EXTRA_BUTTON_TEXT_COLOR"
    val KEY_BUTTON_COLOR = "EXTRA_BUTTON_BACKGROUND_COLOR"

    val titleTextKey get() = KEY_TITLE
    val titleKey get() = KEY_TITLE
    val titleColorKey get() = KEY_DEFAULT_TEXT_COLOR
    val bodyTextKey get() = KEY_BODY
    val bodyKey get() = KEY_BODY
    val bodyColorKey get() = KEY_BODY_COLOR
    val backgroundColorKey get() = KEY_CARD_COLOR
    val imageUrlKey get() = KEY_IMAGE_SMALL
    val portraitImageKey get() = KEY_IMAGE_SMALL
    val fallbackImageUrlKey get() = KEY_IMAGE_LARGE
    val landscapeImageKey get() = KEY_IMAGE_LARGE
    val buttonTextKey get() = KEY_BUTTON_TEXT
    val buttonTextColorKey get() = KEY_BUTTON_TEXT_COLOR
    val buttonBackgroundColorKey get() = KEY_BUTTON_COLOR
}
