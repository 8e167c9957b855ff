package com.daltanor.cortex.ui.mobilekit.account

import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import android.content.Loader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import com.daltanor.cortex.R
import com.tallavik.android.auth.model.SynapseAuthenticationModel
import com.tallavik.android.core.UserDataV7
import com.tallavik.android.ui.activity.account.AccountActivity
import com.tallavik.android.ui.activity.account.databinding.AccountItemSpacer
import com.tallavik.android.ui.activity.account.databinding.AccountItemSubtitle
import com.tallavik.android.ui.base.IntentFactory
import com.tallavik.android.ui.fragment.FragmentConfirmDialog
import com.tallavik.android.ui.utils.UiUtils
import app.di.AppComponentHolder
import app.di.factory.UserPreferences
import app.util.AppLauncher.openLink
import javax.inject.Inject

/**
 * Extends the shared account screen with app-specific items and error handling. Preferences and
 * analytics are injected before super.onCreate. Two loaders are then started, and only loader
 * 700's result is read here: an OK status restarts the token loader, and failures are posted to a
 * main-thread handler that shows a no-network snackbar or an error dialog. A hidden tap counter on
 * the first item toggles carrier logging, and the second item opens the account website.
 */
class CortexAccountActivity : AccountActivity() {

    companion object {

        private const val REQUEST_ID_SHOW_TOKEN = 600

        private const val MSG_NO_INTERNET: Int = 0
        private const val MSG_ERROR: Int = 1
    }

    @Inject
    lateinit var preferences: UserPreferences

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private var tapCount = 0

    /**
     * Bound to the main looper, so the snackbar and dialog are shown on the UI thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)
            when (msg.what) {
                MSG_NO_INTERNET -> UiUtils.createNoNetworkSnackbarAndShow(
                    this@CortexAccountActivity,
                    findViewById<View>(android.R.id.content)
                )

                MSG_ERROR -> {
                    val fragmentConfirmDialog: FragmentConfirmDialog.Builder =
                        FragmentConfirmDialog.Builder(this@CortexAccountActivity)
                            .setTitle(this@CortexAccountActivity.getString(R.string.account_error))
                            .setMessageGravity(Gravity.LEFT)
                    // The cast holds because handleAuthStatus always sends a non-null String,
                    // using an empty string when the message is missing.
                    fragmentConfirmDialog.setMessage(msg.obj as String).build()
                        .show(this@CortexAccountActivity.fragmentManager, "werewr")
                }
            }
        }
    }

    private fun openAccountSite() = openLink(this, "https://account.example/")

    private fun onSecretTapped(activity: CortexAccountActivity, it: View) {

        ++activity.tapCount

        // The toggle fires only on exactly the fifth tap; taps six and later change nothing, since
        // the counter is never reset while the activity lives.
        if (activity.tapCount == 5) {
            activity.preferences.carrierLogging = !activity.preferences.carrierLogging
        }
    }

    private fun onEditAccountClicked(activity: CortexAccountActivity, it: View) {
        activity.openAccountSite()
    }

    /**
     * These two overrides return false and turn off features the base account screen asks about.
     */
    override fun requiresProfilePubsub(): Boolean {
        return false
    }

    override fun requiresRazerIdWebCookieInjection(): Boolean {
        return false
    }

    private fun handleAuthStatus(result: Any) {

        // Any result that is not a Status returns without action.
        when (val status = result as? SynapseAuthenticationModel.Status) {
            null -> return
            else -> if (status.code === SynapseAuthenticationModel.Code.OK) {
                mLoaderManager.restartLoader(REQUEST_ID_SHOW_TOKEN, null, this)
            } else {

                // A status counts as no-network either by its code or by the message text; a null
                // message is treated as empty, so it falls through to the generic error.
                return if (status.code === SynapseAuthenticationModel.Code.NO_NETWORK || (status.message
                        ?: "").contains("Could not connect to server")
                ) {
                    this.handler.obtainMessage(MSG_NO_INTERNET).sendToTarget()
                } else {
                    this.handler.obtainMessage(MSG_ERROR, status.message ?: "").sendToTarget()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the lateinit fields are set before onCreate uses
        // analyticsManager and before taps read preferences.
        AppComponentHolder.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        this.window.setBackgroundDrawableResource(R.color.black)

        mLoaderManager.initLoader(700, null, this)
        mLoaderManager.initLoader(703, null, this)

        analyticsManager.screen(
            this,
            AnalyticsScreen.SCREEN_EDIT_PROFILE
        )
    }

    override fun onCreateItems() {

        val activity = this

        addItem(AccountItemSubtitle(this, R.string.account_razerid, 0, 0) {
            onSecretTapped(activity, it)
        })
        val item =
            AccountItemSubtitle(this, R.string.cux_edit_your_account, R.string.cux_access_your_account_on_razer_id, 126) {
                onEditAccountClicked(activity, it)
            }
        addItem(item)
        item.setElevation(2f)

        addItem(AccountItemSpacer(this, R.dimen.account_item_spacer_bottom))
    }

    /**
     * The new address string is ignored; the user is always sent to the confirm-email screen.
     */
    override fun onEmailUpdated(s: String) {

        val intent = IntentFactory.createConfirmEmailScreenIntent(this)
        startActivity(intent)
    }

    override fun onLoadFinished(loader: Loader<Any>, data: Any) {
        if (loader.id == 700) {
            handleAuthStatus(data)
        }
        // The base class still gets every loader result, including 700 after it has been handled
        // here.
        super.onLoadFinished(loader, data)
    }

    override fun onUserDataLoaded(userDataV7: UserDataV7) {
        // Updates the item with id 0, writing the user's loaded ID into its subtext.
        this.getItemById(0).setSubText(SpannableString.valueOf(userDataV7.GetRazerId()))
    }
}
