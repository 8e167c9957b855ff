/*
 * Shows an opt-in alert dialog built from string resources, with agree and dismiss actions. After
 * the base view is set up, it takes the body text already in tv_body and appends a row of two
 * tappable links, terms of service and privacy policy. Each link opens a web page in the browser.
 * The negative button's label is replaced after super.onViewCreated has run. buildLinkSpan styles
 * each link string before it is appended.
 */
package com.daltanor.cortex.ui.tapjoy

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.DialogContent
import com.daltanor.cortex.ui.base.StyleableAlertDialog
import app.util.AppLauncher
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_OPT_IN_AGREE
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_OPT_IN_DISMISS

class TapjoyOptInDialog : StyleableAlertDialog() {

    /**
     * lazy defers reading resources until first access, so nothing is resolved when the dialog is
     * constructed. Each action constant is paired with its button label.
     */
    override val dialogContent: DialogContent by lazy {
        DialogContent.fromResources(
            resources,
            R.string.tapjoy_optin_dialog_title,
            R.string.tapjoy_optin_dialog_subtitle,
            R.string.tapjoy_optin_dialog_message,
            DIALOG_ACTION_OPT_IN_AGREE,
            R.string.tapjoy_optin_dialog_agree,
            DIALOG_ACTION_OPT_IN_DISMISS,
            R.string.no
        )
    }

    override val alertStyle get() = AlertStyle.Grey

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvText = view.findViewById<TextView>(R.id.tv_body)
        val btnNegative = view.findViewById<TextView>(R.id.btn_negative)
        val bodyCharSequence = tvText.text

        // Replaces the R.string.no label given in dialogContent with the disagree text.
        btnNegative.text = getString(R.string.tapjoy_optin_dialog_disagree)

        // Copies the current body, keeping any spans it already has, so the links can be appended
        // after it.
        val ssb = SpannableStringBuilder(bodyCharSequence)
        val tapjoyTermsString = getString(R.string.tapjoy_terms_of_service)
        val tos = SpannableString(tapjoyTermsString)
        val tapjoyPrivacyPolicy = getString(R.string.tapjoy_privacy_policy)
        val pp = SpannableString(tapjoyPrivacyPolicy)

        val tosClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppLauncher.openLink(this@TapjoyOptInDialog.activity as Context, "https://www.tapjoy.com/legal/players/players-terms-of-service/")
            }

            // Keeps the base span's link styling but turns the underline off; the colour then
            // comes from the ForegroundColorSpan added in buildLinkSpan.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val ppClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppLauncher.openLink(this@TapjoyOptInDialog.activity as Context, "https://dev.tapjoy.com/en/legal/Privacy-Policy")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        buildLinkSpan(tos, tosClick, requireActivity().getColor(R.color.colorPrimary), StyleSpan(Typeface.BOLD))
        buildLinkSpan(pp, ppClick, requireActivity().getColor(R.color.colorPrimary), StyleSpan(Typeface.BOLD))

        // A blank line separates the body from the link row, which reads as terms, a bar, then
        // privacy.
        ssb.append("\n\n")

        ssb.append(tos)
        ssb.append(" | ")
        ssb.append(pp)

        tvText.text = ssb
        // Without LinkMovementMethod the ClickableSpans are still drawn, but taps on them do
        // nothing.
        tvText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Covers the whole string with click, colour and style spans. SPAN_POINT_MARK is the same
     * value as SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either end is not part of the
     * link.
     */
    fun buildLinkSpan(spanText: SpannableString, clickableSpan: ClickableSpan, color: Int, styleSpan: StyleSpan) {
        spanText.setSpan(clickableSpan, 0, spanText.length, Spanned.SPAN_POINT_MARK)
        spanText.setSpan(ForegroundColorSpan(color), 0, spanText.length, 0)
        spanText.setSpan(styleSpan, 0, spanText.length, 0)
    }

    companion object {
        const val TAG = "TapjoyOptInDialog"
    }
}
