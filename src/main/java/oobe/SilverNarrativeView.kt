/*
 * Inflates the silver narrative page and fills its four title/subtitle sections, a description in
 * the first section and a usage-access block from one SilverNarrative. Each field goes through
 * setTextOrGone, and each subtitle's top spacing is then adjusted against its title. The
 * usage-access title is forced visible and its switch is checked on every bind.
 */
package oobe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.SilverNarrative
import app.util.applyTopSpacingMultiLines
import app.util.setTextOrGone
import app.util.show

class SilverNarrativeView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy so each lookup runs after init has inflated the page layout.
     */
    val titleText1 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part1_title) }
    val subtitleText1 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part1_subtitle) }
    val descriptionText1 by lazy {
        findViewById<TextView>(R.id.tv_oobe_silver_part1_description)
    }

    val titleText2 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part2_title) }
    val subtitleText2 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part2_subtitle) }

    val titleText3 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part3_title) }
    val subtitleText3 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part3_subtitle) }

    val titleText4 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part4_title) }
    val subtitleText4 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part4_subtitle) }

    val usageAccessTitleText by lazy { findViewById<TextView>(R.id.tv_dialog_title_usage_access) }
    val usageAccessBodyText by lazy { findViewById<TextView>(R.id.tv_dialog_body_usage_access) }
    val usageAccessSwitchText by lazy {
        findViewById<TextView>(R.id.tv_dialog_body_usage_access_switch)
    }
    val usageAccessSwitch by lazy {
        findViewById<SwitchCompat>(R.id.switch_permission_usage_dialog_mock)
    }

    init {
        inflate(context, R.layout.view_oobe_silver_page, this)
    }

    fun bind(silverNarrative: SilverNarrative) {
        setTextOrGone(titleText1, silverNarrative.titlePart1)
        setTextOrGone(subtitleText1, silverNarrative.subtitlePart1)
        // Called after both texts are set, so it works from the text and visibility this bind gave
        // the title; placed above the setTextOrGone calls it would see the previous bind's state.
        subtitleText1.applyTopSpacingMultiLines(titleText1)
        setTextOrGone(descriptionText1, silverNarrative.descriptionPart1)

        setTextOrGone(titleText2, silverNarrative.titlePart2)
        setTextOrGone(subtitleText2, silverNarrative.subtitlePart2)
        subtitleText2.applyTopSpacingMultiLines(titleText2)

        setTextOrGone(titleText3, silverNarrative.titlePart3)
        setTextOrGone(subtitleText3, silverNarrative.subtitlePart3)
        subtitleText3.applyTopSpacingMultiLines(titleText3)

        setTextOrGone(titleText4, silverNarrative.titlePart4)
        setTextOrGone(subtitleText4, silverNarrative.subtitlePart4)
        subtitleText4.applyTopSpacingMultiLines(titleText4)

        setTextOrGone(usageAccessTitleText, silverNarrative.usageAccessTitle)
        // show runs after setTextOrGone, so the title ends up visible even when usageAccessTitle
        // is absent.
        usageAccessTitleText.show()
        // Set on every bind regardless of the narrative's content, so the switch always starts
        // checked.
        usageAccessSwitch.isChecked = true

        setTextOrGone(usageAccessBodyText, silverNarrative.usageAccessBody)
        setTextOrGone(usageAccessSwitchText, silverNarrative.usageAccessSwitchText)
    }
}
