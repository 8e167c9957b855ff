/*
 * Fills a four-part onboarding page from a SilverNarrative. The layout is inflated in the
 * constructor, child views are found lazily, and bind copies each narrative field into its view as
 * HTML. bind also fills a usage-access block and turns its switch on.
 */
package com.daltanor.cortex.ui.oobe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.SilverNarrative
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.visible

class SilverPageView : FrameLayout {
    /**
     * The one- and two-argument forms pass null attrs and style 0 down, so every path ends in the
     * same inflate.
     */
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.view_oobe_silver_page, this)
    }

    /**
     * Lookups wait until bind first reads them, after inflate; each field then caches its view for
     * later binds.
     */
    val titleText1 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part1_title) }
    val subtitleText1 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part1_subtitle) }
    /**
     * Only part 1 has a description; parts 2 to 4 are each a title and subtitle pair.
     */
    val descriptionText1 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part1_description) }
    val titleText2 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part2_title) }
    val subtitleText2 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part2_subtitle) }
    val titleText3 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part3_title) }
    val subtitleText3 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part3_subtitle) }
    val titleText4 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part4_title) }
    val subtitleText4 by lazy { findViewById<TextView>(R.id.tv_oobe_silver_part4_subtitle) }

    val usageAccessTitleText by lazy { findViewById<TextView>(R.id.tv_dialog_title_usage_access) }
    val usageAccessBodyText by lazy { findViewById<TextView>(R.id.tv_dialog_body_usage_access) }
    val usageAccessSwitchText by lazy { findViewById<TextView>(R.id.tv_dialog_body_usage_access_switch) }
    val usageAccessSwitch by lazy { findViewById<SwitchCompat>(R.id.switch_permission_usage_dialog_mock) }

    fun bind(silverNarrative: SilverNarrative) {
        // Each part sets both texts before positionRobotoMagazineTextBelow is called with the
        // title as anchor, the same order P2PPageView uses.
        titleText1.setHtml(silverNarrative.titlePart1)
        subtitleText1.setHtml(silverNarrative.subtitlePart1)
        subtitleText1.positionRobotoMagazineTextBelow(titleText1)
        descriptionText1.setHtml(silverNarrative.descriptionPart1)

        titleText2.setHtml(silverNarrative.titlePart2)
        subtitleText2.setHtml(silverNarrative.subtitlePart2)
        subtitleText2.positionRobotoMagazineTextBelow(titleText2)

        titleText3.setHtml(silverNarrative.titlePart3)
        subtitleText3.setHtml(silverNarrative.subtitlePart3)
        subtitleText3.positionRobotoMagazineTextBelow(titleText3)

        titleText4.setHtml(silverNarrative.titlePart4)
        subtitleText4.setHtml(silverNarrative.subtitlePart4)
        subtitleText4.positionRobotoMagazineTextBelow(titleText4)

        usageAccessTitleText.setHtml(silverNarrative.usageAccessTitle)
        // Only the title is passed to visible(); the body and switch text keep the visibility the
        // layout gives them.
        usageAccessTitleText.visible()

        // Set on every bind whatever the narrative holds; nothing here reads the switch back or
        // listens for toggles.
        usageAccessSwitch.isChecked = true
        usageAccessBodyText.setHtml(silverNarrative.usageAccessBody)
        usageAccessSwitchText.setHtml(silverNarrative.usageAccessSwitchText)
    }
}
