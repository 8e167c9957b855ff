/*
 * Alert dialog driven by its arguments: style, texts, icons and action ids are read from the
 * arguments bundle under the companion's keys and packed into DialogContent for
 * StyleableAlertDialog to render. It applies the cancel flags while its view is created and keeps
 * itself across screen rotation. When a hyperlink text is given and found in the rendered body,
 * that span becomes a link that reports the hyperlink action id to callbackListener.
 */
package com.daltanor.cortex.ui.base

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.daltanor.cortex.R
import app.util.InlineIcon as LocalHtmlImageTag
import com.daltanor.cortex.utils.replaceNewLineWithBrTag
import com.daltanor.cortex.utils.toHtmlSpanned

class CortexAlertDialog : StyleableAlertDialog() {

    /**
     * The stored string must match an enum name exactly; a missing or unknown name falls back to
     * Grey.
     */
    override val alertStyle: AlertStyle
        get() = getStringArg(EXTRA_STYLE)?.let { value ->
            AlertStyle.values().firstOrNull { it.name == value }
        } ?: AlertStyle.Grey

    /**
     * Built once on first access and then cached. It reads resources, so the fragment must be
     * attached by then. A resource id of 0 means no icon or banner.
     */
    override val dialogContent: DialogContent by lazy {
        val drawableRes = getIntArg(EXTRA_TITLE_ICON_RES, 0)
        val iconDrawable = if (drawableRes != 0) ResourcesCompat.getDrawable(resources, drawableRes, null) else null
        val bannerRes = getIntArg(EXTRA_TITLE_BANNER_RES, 0)
        val bannerDrawable = if (bannerRes != 0) ResourcesCompat.getDrawable(resources, bannerRes, null) else null
        // Defaults: positive action 1, negative -1, checkbox 2, empty title, body and positive
        // text, and a padding of -1 becomes null.
        DialogContent(
            iconDrawable,
            getStringArg(EXTRA_TITLE) ?: "",
            bannerDrawable,
            getStringArg(EXTRA_SUBTITLE),
            getStringArg(EXTRA_BODY) ?: "",
            getIntArg(EXTRA_POSITIVE_ACTION_ID, 1),
            getStringArg(EXTRA_POSITIVE_BUTTON_TEXT) ?: "",
            getIntArg(EXTRA_NEGATIVE_ACTION_ID, -1),
            getStringArg(EXTRA_NEGATIVE_BUTTON_TEXT),
            getBooleanArg(EXTRA_IS_TITLE_BELOW_ICON, false),
            getFloatArg(EXTRA_HORIZONTAL_PADDING_DP, -1f).takeIf { it != -1f },
            getIntArg(EXTRA_CHECKBOX_ACTION_ID, 2),
            getBooleanArg(EXTRA_CHECKBOX_VALUE, false),
            getStringArg(EXTRA_CHECKBOX_TEXT)
        )
    }

    /**
     * Its default of -2 differs from the other default action ids (1, -1 and 2).
     */
    val hyperlinkActionId: Int
        get() = getIntArg(EXTRA_HYPERLINK_ACTION_ID, -2)

    val hyperlinkText: String?
        get() = getStringArg(EXTRA_HYPERLINK_TEXT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both flags default to true when the key is missing or there are no arguments.
        dialog?.setCanceledOnTouchOutside(
            arguments?.getBoolean(EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE, true) ?: true
        )
        dialog?.setCancelable(
            arguments?.getBoolean(EXTRA_CANCELABLE_ON_TOUCH_DEVICE_BACK, true) ?: true
        )
        // Makes BaseDialogFragment.onPause hand a rotation to onPauseAfterScreenRotation instead
        // of treating it as an ordinary pause.
        isDismissOnScreenRotate = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hyperlink argument may hold HTML, so it is reduced to plain text before searching.
        // An empty result leaves the body as the superclass set it.
        val hyperlinkText = HtmlCompat.fromHtml(hyperlinkText.orEmpty(), 0).toString()
        if (hyperlinkText.isEmpty()) return
        // Newlines become <br> before HTML parsing and inline image tags go through the image
        // getter. The offsets below refer to this rendered text.
        val bodyText = dialogContent.body.toString().replaceNewLineWithBrTag().toHtmlSpanned(
            imageGetter = LocalHtmlImageTag.createImageGetter(requireContext())
        )
        if (!bodyText.contains(hyperlinkText)) return
        // Only the first occurrence is linked. Example: body "Read the terms here" with hyperlink
        // "<b>terms</b>" gives the plain text "terms", start 9 and end 14.
        val hyperlinkStart = bodyText.indexOf(hyperlinkText)
        val hyperlinkEnd = hyperlinkStart + hyperlinkText.length
        val spannedBodyText = SpannableStringBuilder(bodyText).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        // Passes the arguments, or an empty Bundle when there are none. A null
                        // listener, or any answer other than false, dismisses the dialog.
                        val dismissDialog = callbackListener?.onDialogActionClicked(
                            hyperlinkActionId,
                            arguments ?: Bundle()
                        )
                        if (dismissDialog != false) {
                            // Unlike dismiss, this does not throw when the state is already saved.
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Draws the link white and underlined instead of in the default link
                        // colour.
                        ds.color = ContextCompat.getColor(requireContext(), R.color.white)
                        ds.isUnderlineText = true
                    }
                },
                hyperlinkStart,
                hyperlinkEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Replaces the body text. LinkMovementMethod is needed for the ClickableSpan to receive
        // taps.
        tvBody.text = spannedBodyText
        tvBody.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        const val TAG = "CortexAlertDialog"
        /**
         * Argument keys read by the getters above.
         */
        const val EXTRA_STYLE = "EXTRA_STYLE"
        const val EXTRA_TITLE_ICON_RES = "EXTRA_TITLE_ICON_RES"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_TITLE_BANNER_RES = "EXTRA_TITLE_BANNER_RES"
        const val EXTRA_SUBTITLE = "EXTRA_SUBTITLE"
        const val EXTRA_BODY = "EXTRA_BODY"
        const val EXTRA_POSITIVE_BUTTON_TEXT = "EXTRA_POSITIVE_BUTTON"
        const val EXTRA_NEGATIVE_BUTTON_TEXT = "EXTRA_NEGATIVE_BUTTON_TEXT"
        const val EXTRA_POSITIVE_ACTION_ID = "EXTRA_POSITIVE_ACTION_ID"
        const val EXTRA_NEGATIVE_ACTION_ID = "EXTRA_NEGATIVE_ACTION_ID"
        const val EXTRA_CHECKBOX_ACTION_ID = "EXTRA_CHECKBOX_ACTION_ID"
        const val EXTRA_IS_TITLE_BELOW_ICON = "EXTRA_IS_TITLE_BELOW_ICON"
        const val EXTRA_HORIZONTAL_PADDING_DP = "EXTRA_START_PADDING_DP"
        const val EXTRA_CHECKBOX_VALUE = "EXTRA_CHECKBOX_VALUE"
        const val EXTRA_CHECKBOX_TEXT = "EXTRA_CHECKBOX_TEXT"
        const val EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE = "EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE"
        const val EXTRA_CANCELABLE_ON_TOUCH_DEVICE_BACK = "EXTRA_CANCELABLE_ON_TOUCH_DEVICE_BACK"
        const val EXTRA_HYPERLINK_ACTION_ID = "EXTRA_HYPERLINK_ACTION_ID"
        const val EXTRA_HYPERLINK_TEXT = "EXTRA_HYPERLINK_TEXT"
    }
}
