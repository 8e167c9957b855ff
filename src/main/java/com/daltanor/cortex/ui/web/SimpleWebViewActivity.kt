/*
 * Shows one url inside the app under a custom toolbar, or hands the url to an outside app when the
 * feature flag is off. createIntent stores the url and the title as extras. onCreate reads them,
 * adds the toolbar only when a title is present, and then either adds a WebViewFragment for the
 * url or opens the link externally and finishes at once. Each start posts a delayed request that
 * moves focus to the toolbar's close button. Back presses go through the fragment's page history
 * before the screen closes.
 */
package com.daltanor.cortex.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.dialog2.BaseDialogActivity
import com.daltanor.cortex.R
import app.di.AppComponentHolder
import app.util.AppLauncher
import app.util.FeatureFlags
import app.util.hide
import app.util.removeCallbacksToken
import app.webview.BaseWebViewFragment
import app.webview.WebViewFragment

class SimpleWebViewActivity : BaseDialogActivity() {

    val toolbar by lazy { findViewById<Toolbar>(R.id.tb_web_toolbar) }
    val webviewToolbar by lazy { layoutInflater.inflate(R.layout.webview_toolbar, null) }
    val buttonContainer by lazy { webviewToolbar.findViewById<ViewGroup>(R.id.rl_webview_toolbar_button_container) }
    val webviewToolbarProfile by lazy { webviewToolbar.findViewById<View>(R.id.iv_webview_toolbar_avatar_profile) }

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base class
        // uses them.
        AppComponentHolder.component().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Without a title extra the custom toolbar is not added and no support action bar is set.
        readTitle()?.let { setUpToolbar(it) }
        // There is no savedInstanceState check here, so each creation, recreation included,
        // replaces the fragment with a new one.
        if (FeatureFlags.isEnabled) {
            initWebFragment()
        } else {
            // Without the feature, the url is opened outside of this screen
            readUrl()?.let { url ->
                AppLauncher.openLink(this, url)
            }
            // This branch always closes the screen, even when no url extra was given.
            finish()
        }
    }

    private fun readUrl() = intent?.getStringExtra(EXTRA_URL)

    private fun readTitle() = intent?.getStringExtra(EXTRA_WEB_TITLE)

    private fun setUpToolbar(title: String) {
        toolbar.addView(webviewToolbar)
        // The view was inflated with no parent, so its params come from addView; the width is set
        // to MATCH_PARENT and the params are assigned back so the bar spans the whole toolbar.
        webviewToolbar.layoutParams.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            webviewToolbar.layoutParams = it
        }
        webviewToolbarProfile.hide()

        // Tapping anywhere in the button container closes the screen.
        buttonContainer.setOnClickListener { finish() }
        setToolbarTitle(title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM or
                    ActionBar.DISPLAY_SHOW_HOME
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksToken()
    }

    private fun initWebFragment() {
        // Without a url extra no fragment is added, and the activity stays open with an empty
        // container.
        val url = readUrl() ?: return
        supportFragmentManager.beginTransaction()
            .replace(R.id.wv_webview, WebViewFragment.newInstance(url, true), WEBVIEW_FRAGMENT_TAG)
            .addToBackStack(WEBVIEW_FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Move the focus to the toolbar button after a short delay
        handler.postDelayed({ requestContentFocus() }, DELAY_REQUEST_CONTENT_FOCUS_TIME_MS)
    }

    fun requestContentFocus() {
        buttonContainer.requestFocus()
    }

    /**
     * Back first lets the fragment step back in its history; the activity finishes only when the
     * fragment is added and cannot go back. With no tagged fragment, back does nothing.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(WEBVIEW_FRAGMENT_TAG) as? BaseWebViewFragment)
            ?.let { fragment ->
                if (fragment.isAdded && !fragment.goBackIfPossible()) {
                    finish()
                }
            }
    }

    private fun setToolbarTitle(title: String) {
        toolbar.findViewById<TextView?>(R.id.tv_toolbar_title)?.text = title
    }

    companion object {
        private const val WEBVIEW_FRAGMENT_TAG = "WEBVIEW_FRAGMENT_TAG"

        private const val EXTRA_URL = "EXTRA_URL"

        private const val DELAY_REQUEST_CONTENT_FOCUS_TIME_MS = 500L

        @JvmStatic
        fun createIntent(ctx: Context, title: String, url: String): Intent {
            return Intent(ctx, SimpleWebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_WEB_TITLE, title)
            }
        }
    }
}
