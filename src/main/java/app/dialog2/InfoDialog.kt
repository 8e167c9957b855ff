/*
 * Shows a styled info dialog whose style and content are all read from fragment arguments. The
 * arguments are decoded once into a lazily built DialogParams, exposed through getContent(). After
 * the base view is created, onViewCreated can render the body again with one phrase turned into a
 * link that sends the hyperlink action id to the dialog host.
 */
package app.dialog2

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import app.util.InlineIcon
import app.util.parseHtml
import app.util.toHtmlLineBreaks

class InfoDialog : StyledDialogFragment() {

    override fun getStyle(): DialogStyle
        {
            // Compares the stored name with the DialogStyle constants; a missing or unknown name
            // falls back to Grey.
            return getStringArgument("EXTRA_STYLE")
                ?.let { name -> DialogStyle.values().firstOrNull { it.name == name } }
                ?: DialogStyle.Grey
        }

    override fun getContent(): DialogParams = content

    /**
     * Renames the JVM getter so it does not clash with the getContent() override above.
     */
    @get:JvmName("contentLazy")
    private val content: DialogParams by lazy {

        // Resource id 0 means no icon; the banner follows the same rule.
        val titleIconResource = getIntArgument("EXTRA_TITLE_ICON_RES", 0)
        val titleIcon = if (titleIconResource != 0) {
            ResourcesCompat.getDrawable(resources, titleIconResource, null)
        } else {
            null
        }
        // Tint stays null unless the key is present, so a stored 0 is kept as a colour rather than
        // read as absent.
        val titleIconTintColor = if (arguments?.containsKey("EXTRA_TITLE_ICON_TINT_COLOR") == true) {
            getIntArgument("EXTRA_TITLE_ICON_TINT_COLOR", 0)
        } else {
            null
        }

        val title = getStringArgument("EXTRA_TITLE") ?: ""

        val bannerRes = getIntArgument("EXTRA_TITLE_BANNER_RES", 0)
        val titleBanner = if (bannerRes != 0) {
            ResourcesCompat.getDrawable(resources, bannerRes, null)
        } else {
            null
        }

        val subtitle = getStringArgument("EXTRA_SUBTITLE")

        val body = getStringArgument("EXTRA_BODY") ?: ""

        val positiveActionId = getIntArgument("EXTRA_POSITIVE_ACTION_ID", 1)
        val positiveButton = getStringArgument("EXTRA_POSITIVE_BUTTON") ?: ""
        val negativeActionId = getIntArgument("EXTRA_NEGATIVE_ACTION_ID", -1)
        val negativeButton = getStringArgument("EXTRA_NEGATIVE_BUTTON_TEXT")

        val isTitleBelowIcon = getBooleanArgument("EXTRA_IS_TITLE_BELOW_ICON", false)

        // -1f marks an absent padding, so a caller that stores exactly -1f also gets null.
        val additionalStartPadding = getFloatArgument("EXTRA_START_PADDING_DP", -1f)
            .takeUnless { it == -1f }

        val checkboxActionId = getIntArgument("EXTRA_CHECKBOX_ACTION_ID", 2)
        val checkboxText = getStringArgument("EXTRA_CHECKBOX_TEXT")
        val checkboxValue = getBooleanArgument("EXTRA_CHECKBOX_VALUE", false)

        DialogParams(
            icon = titleIcon,
            tintColor = titleIconTintColor,
            title = title,
            banner = titleBanner,
            subtitle = subtitle,
            body = body,
            positiveActionId = positiveActionId,
            positiveButton = positiveButton,
            negativeActionId = negativeActionId,
            negativeButton = negativeButton,
            isTitleBelowIcon = isTitleBelowIcon,
            startPaddingDp = additionalStartPadding,
            checkboxActionId = checkboxActionId,
            checkboxText = checkboxText,
            checkboxValue = checkboxValue
        )
    }

    val hyperlinkActionId: Int
        get() = getIntArgument("EXTRA_HYPERLINK_ACTION_ID", -2)

    val hyperlinkText: String?
        get() = getStringArgument("EXTRA_HYPERLINK_TEXT")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both flags default to true when the arguments or keys are missing; the device-back flag
        // drives setCancelable.
        dialog?.setCanceledOnTouchOutside(getArguments()?.getBoolean("EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE", true) ?: true)
        dialog?.setCancelable(getArguments()?.getBoolean("EXTRA_CANCELABLE_ON_TOUCH_DEVICE_BACK", true) ?: true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The link text may contain HTML, so it is rendered to plain text; with no link text the
        // body is left as is.
        val link = HtmlCompat.fromHtml(hyperlinkText ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        if (link.isEmpty()) {
            return
        }

        // The body is rendered with line breaks and inline icons so that the link is searched for
        // in the displayed text.
        val htmlBody = content.body.toString().toHtmlLineBreaks()

        val imageGetter = InlineIcon.createImageGetter(requireContext())
        val bodyText = htmlBody.parseHtml(
            imageGetter = imageGetter
        )

        // Only the first match is linked; for example, body "Read the terms here" with link
        // "terms" gives a span from 9 to 14.
        val linkIndex = bodyText.indexOf(link)
        if (!bodyText.contains(link)) {
            return
        }

        val linkEndIndex = linkIndex + link.length

        val ssb = SpannableStringBuilder(bodyText)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Without arguments, an empty Bundle is passed; the dialog closes unless the host
                // returns false, and it also closes when there is no host.
                val actionConsumed = dialogHost?.handleAction(hyperlinkActionId, arguments ?: Bundle())
                if (actionConsumed != false) {
                    dismissAllowingStateLoss()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // The colour comes from the current style on each redraw, and an underline is
                // added.
                ds.color = getStyle().linkColor
                ds.isUnderlineText = true
            }
        }, linkIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        body.text = ssb
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        body.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object
}
