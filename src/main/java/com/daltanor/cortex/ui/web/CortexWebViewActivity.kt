/*
 * Hosts one web-view fragment, picked by name from an intent extra, under a custom toolbar with a
 * title and a close button. createIntent writes the title, the enum constant's name and any extra
 * arguments into one intent. onCreate reads them back, builds the toolbar only when a title is
 * present, and adds the fragment only on first creation. The fragment gets the whole intent extras
 * as its arguments. Back presses go through the fragment's own page history before the activity
 * closes.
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
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment
import app.di.AppComponentHolder
import com.daltanor.cortex.ui.razergold.CreateGoldWalletFragment as CreateGoldWalletWebFragment
import logging.Logger2 as Logger
import app.util.describe
import app.util.hide
import app.webview.BaseWebViewFragment

class CortexWebViewActivity : BaseDialogActivity() {

    val toolbar by lazy { findViewById<Toolbar>(R.id.tb_web_toolbar) }
    val webviewToolbar by lazy { layoutInflater.inflate(R.layout.webview_toolbar, null) }
    val buttonContainer by lazy { webviewToolbar.findViewById<ViewGroup>(R.id.rl_webview_toolbar_button_container) }
    val webviewToolBarProfile by lazy { webviewToolbar.findViewById<View>(R.id.iv_webview_toolbar_avatar_profile) }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each read builds a new fragment instance; a missing or unknown name gives null, so nothing
     * is shown.
     */
    private val fragment: BaseWebViewFragment?
        get() = intent?.getStringExtra(EXTRA_WEBVIEW_FRAGMENT_IMPL)?.let {
            WebFragmentImpl.values().firstOrNull { impl -> impl.name == it }?.newInstance()
        }
    private val title: String? get() = intent?.getStringExtra(EXTRA_WEB_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are ready before the base
        // class uses them.
        AppComponentHolder.component().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Without a title extra the custom toolbar is not added and no support action bar is set.
        title?.let { setUpToolbar(it) }
        // After recreation the fragment manager restores the earlier fragment, so adding one here
        // would put a second one under the same tag.
        if (savedInstanceState == null) initFragment()
    }

    private fun setUpToolbar(title: String) {
        toolbar.addView(webviewToolbar)
        webviewToolBarProfile.hide()
        buttonContainer.setOnClickListener { finish() }
        setToolbarTitle(title)
        setSupportActionBar(toolbar)
        // Custom view plus home without the default title, so the title comes from the inflated
        // toolbar layout.
        supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM or
                    ActionBar.DISPLAY_SHOW_HOME
        )
    }

    override fun onStart() {
        super.onStart()
        // Move the focus to the toolbar button after a short delay
        handler.postDelayed({ requestContentFocus() }, DELAY_REQUEST_CONTENT_FOCUS_TIME_MS)
    }

    private fun setToolbarTitle(title: String) {
        toolbar.findViewById<TextView?>(R.id.tv_toolbar_title)?.text = title
    }

    fun requestContentFocus() {
        buttonContainer.requestFocus()
    }

    fun initFragment() {
        // The extras also hold the title and the implementation name, so the fragment sees those
        // keys as well.
        fragment?.let { fragment ->
            fragment.arguments = intent.extras
            Logger.i("initFragment: Created instance ${fragment.javaClass.name} with argument ${fragment.arguments?.describe()}")
            // The tag lets onBackPressed find this fragment; commitAllowingStateLoss lets the
            // transaction run even after state has been saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.wv_webview, fragment, WEBVIEW_FRAGMENT_TAG)
                .addToBackStack(WEBVIEW_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }
    }

    /**
     * If no fragment with the tag is found, back does nothing, because the default handling is not
     * called.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(WEBVIEW_FRAGMENT_TAG) as? BaseWebViewFragment)
            ?.let { fragment ->
                if (fragment.isAdded && !fragment.goBackIfPossible()) {
                    finish()
                }
            }
    }

    companion object {
        const val EXTRA_WEBVIEW_FRAGMENT_IMPL = "EXTRA_WEBVIEW_FRAGMENT_IMPL"
        private const val WEBVIEW_FRAGMENT_TAG = "WEBVIEW_FRAGMENT_TAG"

        private const val DELAY_REQUEST_CONTENT_FOCUS_TIME_MS = 500L

        /**
         * For example, passing WebFragmentImpl.CreateGoldWallet stores "CreateGoldWallet", which
         * the fragment getter matches against each constant's name.
         */
        fun createIntent(ctx: Context, title: String, fragmentImpl: WebFragmentImpl, arguments: Bundle): Intent {
            val intent = Intent(ctx, CortexWebViewActivity::class.java).apply {
                putExtra(EXTRA_WEB_TITLE, title)
                putExtra(EXTRA_WEBVIEW_FRAGMENT_IMPL, fragmentImpl.name)
                putExtras(arguments)
            }
            return intent
        }
    }

    /**
     * Each constant holds a factory, so every lookup gets a fresh fragment; renaming a constant
     * changes the string written to and matched from the intent.
     */
    enum class WebFragmentImpl(val newInstance: () -> BaseWebViewFragment) {
        CreateGoldWallet({ CreateGoldWalletWebFragment() }),
        SilverCatalogDetail({ SilverCatalogDetailFragment() })
    }
}
