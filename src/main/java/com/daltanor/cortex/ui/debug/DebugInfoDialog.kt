/*
 * Shows a debug dialog that gets app, device, user and remote-config data from a view model. It
 * renders that data as styled text, writes it to the log and copies it to the clipboard. The view
 * model factory is injected in onAttach, and each onResume asks the view model to fetch. The
 * LiveData observer registered in onViewCreated then switches the loadable layout between its
 * loading, error and content states. On success, showInformation collects InfoSection objects,
 * turns them into one span through createBody and puts it in tvBody, where getInfoAsString later
 * reads it back for copying. hasExistingData links the observer and showInformation, so a refetch
 * after the first success does not cover the content with a spinner.
 */
package com.daltanor.cortex.ui.debug

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Size
import android.view.InputDevice
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.pxToDp
import com.daltanor.cortex.managers.InputDeviceManager
import com.daltanor.cortex.ui.base.DialogContent
import com.daltanor.cortex.ui.base.StyleableAlertDialog
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.copyToClipboard
import com.daltanor.cortex.utils.getScreenSizePx
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toDebugTimeString
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.MessageAction
import app.debug.DebugInfoViewData
import timber.log.Timber
import java.util.TimeZone
import javax.inject.Inject

class DebugInfoDialog : StyleableAlertDialog() {

    companion object {
        const val TAG = "DebugInfoDialog"
        @JvmStatic
        fun newInstance() = DebugInfoDialog()
    }

    /**
     * Holds one heading and its lines. createBody numbers the lines only when a section has at
     * least two of them.
     */
    private class InfoSection(val name: String, val lines: List<String>)

    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * This is resolved lazily through viewModelFactory, so the injection in onAttach has to run
     * before the first access.
     */
    private val viewModel by viewModels<DebugInfoViewModel> { viewModelFactory }

    /**
     * Set by the first successful render and never cleared. Once it is true, later loading
     * emissions leave the current content and buttons in place.
     */
    private var hasExistingData = false

    /**
     * Subtitle and body start empty. showInformation fills the matching views once data arrives.
     */
    override val dialogContent by lazy {
        DialogContent(
            titleText = resources.getString(R.string.debug_info_title_en),
            subtitle = "",
            body = "",
            positiveBtn = resources.getString(R.string.copy_to_clipboard_en),
            negativeBtn = resources.getString(R.string.dismiss_button)
        )
    }

    override val alertStyle get() = StyleableAlertDialog.AlertStyle.Default

    /**
     * Builds a flat list of SpanMeta pieces that UIUtils.makeSpan joins into one text. For
     * example, a section "X" with lines ["a","b"] gives "X\n", "1. ", "a\n", "2. ", "b\n", "\n". A
     * single-line section gets an empty prefix instead of "1. ".
     */
    private fun createBody(vararg sections: InfoSection): CharSequence {
        val fontBold = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
        val fontKeyBold = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
        val fontLight = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)

        val metaList = mutableListOf<SpanMeta>()

        for (section in sections) {
            metaList += SpanMeta("${section.name}\n", Color.WHITE, fontBold, false)

            // Lines are numbered only when a section has more than one
            var index: Int? = if (section.lines.size > 1) 1 else null
            for (line in section.lines) {
                metaList += SpanMeta(
                    if (index == null) "" else "$index. ",
                    Color.parseColor("#44D62C"),
                    fontKeyBold,
                    false
                )

                metaList += SpanMeta(
                    "$line\n",
                    Color.parseColor("#aaFFFFFF"),
                    fontLight,
                    false
                )
                // Advances only a non-null counter, so a single-line section keeps its null index
                // and empty prefix for its one line.
                index?.let { index = it + 1 }
            }

            // The blank line between sections has no color or font of its own.
            metaList += SpanMeta("\n", null, null, false)
        }

        return UIUtils.makeSpan(*metaList.toTypedArray())
    }

    /**
     * Copies whatever the two views show at that moment, subtitle first, then a blank line, then
     * the body. It does not rebuild the text from the view data.
     */
    private fun getInfoAsString(): String {
        return buildString {
            append(tvSubtitle.text)
            append("\n\n")
            append(tvBody.text)
        }
    }

    private fun showInformation(info: DebugInfoViewData) {
        // Set before any view is touched, so later loading states keep this render on screen.
        hasExistingData = true

        tvSubtitle.text = "${info.cortexUser.loginState}"
        visible(tvSubtitle)

        val infoSections = mutableListOf<InfoSection>()

        // Device ID
        infoSections += InfoSection(
            name = "M-KIT Device ID",
            lines = listOf(
                "${info.deviceId}"
            )
        )

        // If the fragment has no activity, both sizes are null and print as "null". The Device
        // section also lists input devices whose source bits fully include gamepad or joystick.
        // Ids that InputDeviceManager cannot resolve are dropped.
        val screenSize = activity?.getScreenSizePx()
        // Converts each pixel dimension to dp and truncates it with toInt.
        val dpSize = screenSize?.run {
            Size(
                pxToDp(resources, width).toInt(),
                pxToDp(resources, height).toInt()
            )
        }

        // Device
        infoSections += InfoSection(
            name = "Device",
            lines = listOf(
                "Version Code = 70013049",
                "Version Name = 7.1.3049",
                "Screen Size = ${screenSize}Px (${dpSize}Dp)",
                "Resource folder = ${resources.getString(R.string.value_folder)}",
                "Logger Name = ${info.loggerName}",
                "Time = ${now().toDebugTimeString()} ${TimeZone.getDefault().displayName}",
                "Connected Controllers = ${
                InputDevice.getDeviceIds().asList()
                    .mapNotNull { InputDeviceManager.findInputDevice(it) }
                    .filter {
                        (it.sources and InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
                                (it.sources and InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                    }
                    .joinToString(", ") {
                        "${it.name} (Product ID: ${it.productId}, Vendor Id: ${it.vendorId}, " +
                                "Descriptor: ${it.descriptor})"
                    }
                }"
            )
        )

        // User Info
        infoSections += InfoSection(
            name = "User",
            lines = listOf(
                "M-KIT loginState = ${info.mkitLoginState}",
                "Razer ID = ${info.cortexUser.displayRazerId}",
                "Razer UUID = ${info.cortexUser.razerUserUUID}",
                "Email = ${info.cortexUser.email}",
                "Email Verified = ${info.cortexUser.isEmailVerified}",
                "GA(Firebase) User ID = ${info.cortexUser.getRazerGAUserId()}",
                "Register At = ${info.cortexUser.userRegisteredDate?.toDebugTimeString()}",
                "Razer Silver Balance = ${info.silverBalance}",
                "Razer Silver Wallet disabled = ${info.silverWalletDisabled}",
                "Razer Gold currency = ${info.goldWallet?.goldCurrency}",
                "Razer Gold Balance = ${info.goldWallet?.goldBalance}",
                "Google SKU ItemCurrency = ${info.googleSKUItemCurrency}"
            )
        )

        infoSections += InfoSection(
            name = "App",
            lines = listOf(
                "userIsoCountry = ${info.userIsoCountry}",
                "goamaCountryOverride = ${info.goamaCountryOverride}",
                "inAppMessagingId = ${info.inAppMessagingId}",
                "fcmTokenCurrent = ${info.fcmTokenCurrent}",
                "fcmTokenSent = ${info.fcmTokenSent}",
                "fcmTokenSentTime = ${info.fcmTokenSentTime?.toDebugTimeString()}",
                "simMeta = ${info.simMeta?.toString()}",
                "Google Advertising ID = ${info.googleAdvertisingId}"
            )
        )

        // Remote Config
        infoSections += InfoSection(
            name = "Remote",
            lines = listOf(
                "Is VPN Detected = ${info.isVPNDetected}",
                "firebaseConfigFetchTime = ${info.lastFirebaseConfigFetchTime?.toDebugTimeString()}",
                "firebaseRemoteConfigVersion = ${info.firebaseRemoteConfigVersion}",
                "firebaseRegion = ${info.firebaseRegion}",
                "serverEnvironment = ${info.appEnv?.serverEnvironment}",
                "serverEnvironment.graphQLCortexUrl = ${info.appEnv?.serverEnvironment?.graphQLCortexUrl}",
                "razerGoldEnvironment.baseApiUrl = ${info.appEnv?.razerGoldEnvironment?.baseApiUrl}",
                "razerIDEnvironment = ${info.appEnv?.razerIDEnvironment}",
                "displayAdProvider = ${info.displayAdProvider}",
                "rewardedVideoProvider = ${info.rewardedVideoProvider}",
                "goamaEnvironment = ${info.appEnv?.goamaEnvironment}",
                "fyberFairbidEnvironment = ${info.appEnv?.fyberFairbidEnvironment}",
                "fyberMarketplaceEnvironment = ${info.appEnv?.fyberMarketplaceEnvironment}",
                "tapjoyEnvironment.name = ${"${info.appEnv?.tapjoyEnvironment?.name ?: "N/A"}"}" +
                        ", callback=${info.appEnv?.tapjoyEnvironment?.callbackServerEnvironment?.name ?: "N/A"}",
                "contentfulEnvironment.branchName = ${info.appEnv?.contentfulEnvironment?.environment}"
            )
        )

        // The whole gold wallet object is rendered through its string form, which prints "null"
        // when it is absent.
        infoSections += InfoSection(
            name = "Account Info",
            lines = listOf(
                "${info.goldWallet}"
            )
        )

        // Added only when the list is non-null and not empty. Each entry is shown through its
        // toString.
        info.userFailedRewards?.takeUnless { it.isEmpty() }
            ?.let { rewards ->
                infoSections += InfoSection(
                    name = "User Rewards Fails",
                    lines = rewards.map { "$it" }
                )
            }

        // Added whenever the value is non-null.
        info.lastUserFailedRewardAlerted
            ?.let { rewards ->
                infoSections += InfoSection(
                    name = "Last Alerted Failed Reward",
                    lines = listOf("$rewards")
                )
            }

        // Added for any non-null token, even an empty one. Masking in the log below applies only
        // to a non-empty token.
        info.jwt
            ?.let {
                infoSections += InfoSection(
                    name = "JWT",
                    lines = listOf(it)
                )
            }

        // Sections appear in the same order they were added above.
        val body = createBody(*infoSections.toTypedArray())
        tvBody.text = body
        // Turns off all-caps so that values such as emails and tokens keep their own case.
        tvBody.isAllCaps = false
        visible(tvBody)

        // Also write the debug info to the log, without the JWT
        val logText = info.jwt?.takeIf { it.isNotEmpty() }
            ?.let { body.toString().replace(it, "***") }
            ?: body.toString()
        // The logged text is the body only, without the subtitle. Each occurrence of the token is
        // replaced by "***", and the JWT heading stays in. A null or empty token leaves the body
        // unchanged.
        Timber.d(logText)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before anything can
        // resolve viewModel.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume. Once data exists, the new result replaces the old one
        // without showing the spinner.
        viewModel.fetchInformation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets clickable spans in the body text respond to touches.
        tvBody.movementMethod = LinkMovementMethod.getInstance()

        // Status values other than the three handled below leave the layout unchanged.
        viewModel.debugInfoLiveData.observe(
            this@DebugInfoDialog,
            { resource ->
                when (resource.status) {
                    // loading
                    0 -> {
                        // The spinner and hidden buttons appear only before the first success.
                        // After that, a loading state changes nothing on screen.
                        if (!hasExistingData) {
                            loadableLayout.showLoading()
                            invisible(buttonsLayout)
                        }
                    }
                    // error
                    2 -> {
                        // A null error message shows as an empty message.
                        loadableLayout.showMessage(
                            text = resource.message ?: "",
                            action = resource.errorActions?.firstOrNull().let {
                                // The label comes from the first error action's text, or "OK" if
                                // there are no actions or the text is null. Whatever the label,
                                // tapping starts a new fetch.
                                MessageAction(
                                    it?.text ?: "OK",
                                    {
                                        viewModel.fetchInformation()
                                    }
                                )
                            }
                        )
                        // The copy and dismiss buttons stay hidden while the error is shown.
                        invisible(buttonsLayout)
                    }
                    // success
                    1 -> {
                        loadableLayout.showDefault()
                        // A success that carries null data throws a NullPointerException here.
                        showInformation(resource.data!!)
                        // The buttons appear only after the body has been filled, so the copy
                        // action reads rendered text.
                        visible(buttonsLayout)
                    }
                }
            }
        )
    }

    override fun onPositiveButtonClicked() {
        // Does nothing when the dialog is detached and context is null.
        context?.copyToClipboard(
            label = "Cortex Debug Info",
            text = getInfoAsString()
        )
    }
}
