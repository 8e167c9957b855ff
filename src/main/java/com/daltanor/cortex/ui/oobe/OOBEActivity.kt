/*
 * Hosts one onboarding page chosen by the OOBE id in the launching intent: onCreate maps that id
 * to a fragment and adds it to the fragment container, or logs and finishes when the id is unknown
 * or missing. The hosted page drives the shared chrome through the public methods: header color,
 * dark or light loading style, and the loading, default or message states of the LoadableLayout.
 * As the NestedScrollView scrolls, the app bar background takes the header color with an alpha
 * fraction that rises from 0 and is capped at 0.75.
 */
package com.daltanor.cortex.ui.oobe

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.dialog2.BaseDialogActivity
import app.ui.extensions.dpToPx
import app.ui.extensions.setFullscreen
import app.util.getColorCompat
import app.util.scaleAlpha as withAlpha
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import com.daltanor.cortex.widget.ToastAction
import logging.logError
import oobe.OobeDiscoveryFragment
import oobe.OobeSeldaRelFragment
import oobe.P2POobeFragment
import oobe.SilverOobeFragment

class OOBEActivity : BaseDialogActivity() {
    val nestedScrollView: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.nsv) }
    val appBarLayout: AppBarLayout by lazy { findViewById<AppBarLayout>(R.id.abl_oobe) }
    val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val background: ViewGroup by lazy { findViewById<ViewGroup>(R.id.loadable_layout_content) }
    private val loadableLayout: LoadableLayout by lazy { findViewById<LoadableLayout>(R.id.loadable_layout_content) }
    /**
     * Upper bound of the alpha fraction applied to the app bar background; onScrolled scales
     * scroll progress into 0..0.75.
     */
    private val maxScrollFraction: Float = 0.75f

    @ColorInt
    private var headerColor = 0
    private var verticalOffset = 0f
    private var lastScrollY = 0f

    fun getHeaderColor(): Int {
        return if (headerColor == 0) {
            getColorCompat(this, R.color.colorPrimary)
        } else {
            headerColor
        }
    }

    fun getOobeId(): String? {
        return intent?.getStringExtra(OOBE_ID_EXTRA)
    }

    /**
     * The toolbar reports height 0 before layout, so 54dp converted to pixels is used until it has
     * been measured.
     */
    fun getToolbarHeight(): Int {
        return if (toolbar.height == 0) {
            dpToPx(resources, 54).toInt()
        } else {
            toolbar.height
        }
    }

    fun getTopRightImage(): ImageView {
        return findViewById(R.id.iv_top_right)
    }

    private fun setVerticalOffset(offset: Float) {
        this.verticalOffset = offset
    }

    /**
     * Below one toolbar height the fraction is scrollY / height * 0.75, e.g. a 150px toolbar at
     * scrollY 75 gives 0.5 * 0.75 = 0.375; at or past that height it stays 0.75.
     */
    private fun onScrolled(scrollY: Float) {
        // scroll position changed
        if (scrollY != lastScrollY) {
            if (scrollY < getToolbarHeight()) {
                applyHeaderAlpha(scrollY / getToolbarHeight() * maxScrollFraction)
            } else {
                applyHeaderAlpha(maxScrollFraction)
            }
        }
        lastScrollY = scrollY
    }

    /**
     * Paints the content background at once; the app bar only picks up the new color on the next
     * scroll change.
     */
    fun setHeaderColor(@ColorInt color: Int) {
        headerColor = color
        background.setBackgroundColor(color)
    }

    /**
     * Null is treated as not dark.
     */
    fun setDarkMode(dark: Boolean?) {
        loadableLayout.setDark(dark == true)
    }

    /**
     * Reads getHeaderColor on every call and passes it with the fraction to scaleAlpha.
     */
    private fun applyHeaderAlpha(alphaFraction: Float) {
        appBarLayout.setBackgroundColor(withAlpha(getHeaderColor(), alphaFraction))
    }

    fun showLoading() {
        loadableLayout.showLoading()
    }

    fun hideLoading() {
        loadableLayout.reset()
    }

    fun showDefault() {
        loadableLayout.showDefault()
    }

    fun showMessage(body: String, action: MessageAction) {
        loadableLayout.showMessage(body, action)
    }

    fun setBackgroundColorInt(@ColorInt color: Int) = setHeaderColor(color)

    fun setDarkLoadingStyle(dark: Boolean) = setDarkMode(dark)

    fun showMessageWithAction(body: String, action: ToastAction) {
        loadableLayout.showMessage(body, action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullscreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oobe)
        findViewById<Toolbar>(R.id.toolbar)?.run {
            setSupportActionBar(this)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                title = ""
            }
        }

        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            setVerticalOffset(verticalOffset.toFloat())
        })

        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrolled(scrollY.toFloat())
        })

        loadableLayout.setLight(true)

        // On recreation the fragment manager restores the page that was already added, so adding
        // it again here would stack a second copy.
        if (savedInstanceState != null) {
            return
        }

        (when (getOobeId()) {
            "p2p_card" -> P2POobeFragment.create()
            "discovery_card" -> OobeDiscoveryFragment.create()
            "analyzer_card_v2" -> OOBEAnalyzerFragment.create()
            "achievement_tutorial_card" -> OOBEAchievementFragment.create()
            "silver_card" -> SilverOobeFragment.create()
            "gaming_mode_card" -> OobeSeldaRelFragment.create()
            "achievement_card" -> OOBEAchievementFragment.create()
            else -> null
        })?.let {
            // Both achievement ids open the same fragment type. The page receives every extra of
            // the launching intent, including the OOBE id.
            it.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, it).commitAllowingStateLoss()
        } ?: run {
            // With no page to host, the activity closes right after logging the id.
            logError("Unsupported oobeId = ${getOobeId()}")
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in onCreate; it closes the activity instead of
        // navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The EXTRA_* names alias the *_EXTRA keys, so EXTRA_OOBE_ID and EXTRA_OOBE_PAGE both name the
     * same "EXTRA_OOBE_ID" extra.
     */
    companion object {
        const val OOBE_ID_EXTRA: String = "EXTRA_OOBE_ID"
        const val MAIN_TAB_ITEM_ID_EXTRA: String = "EXTRA_MAIN_TAB_ITEM_ID"
        const val NAVIGATION_EXTRA: String = "EXTRA_NAVIGATION"
        const val EXTRA_OOBE_ID: String = OOBE_ID_EXTRA
        const val EXTRA_OOBE_PAGE: String = OOBE_ID_EXTRA
        const val EXTRA_MAIN_TAB_ITEM_ID: String = MAIN_TAB_ITEM_ID_EXTRA
        const val EXTRA_NAVIGATION: String = NAVIGATION_EXTRA
    }
}
