/*
 * Shows a dialog of diagnostic details about the device, the signed-in user, the app and its
 * remote configuration, and lets the user copy them as plain text. After injection in onAttach,
 * the fragment observes the view model's resource stream and asks for a refresh on every resume.
 * The loading, error and success states switch the loadable layout and the button row on or off.
 * On success, populateDebugInfo gathers named sections of lines, renders them into the body
 * through buildSpannedText, and logs the same text without the token section. The positive button
 * copies the subtitle and body through buildReportText.
 */
package app.debug

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Size
import android.view.InputDevice
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.DialogParams
import app.dialog2.StyledDialogFragment
import app.ui.extensions.pxToDp
import app.util.StyledMessage
import app.util.TextUtils2
import app.util.copyToClipboard
import app.util.createGson
import app.util.formatDateTime
import app.util.getScreenSize
import app.util.makeInvisible
import app.util.now
import app.util.show
import ads.LandscapeDeviceMonitor
import ads.NetworkMonitor as NetworkManager
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.debug.DebugInfoViewModel
import com.daltanor.cortex.widget.ToastAction
import logging.Logger2
import org.json.JSONObject
import java.util.TimeZone
import javax.inject.Inject

class DebugInfoFragment : StyledDialogFragment() {

    companion object {
        fun create(): DebugInfoFragment {
            return DebugInfoFragment()
        }
    }

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set once the first successful result is shown, so later refreshes keep the existing content
     * visible instead of swapping it for the loading view.
     */
    private var contentLoaded: Boolean = false

    /**
     * The factory is read lazily on the first access of viewModel, in onViewCreated or onResume,
     * which is after onAttach has injected it.
     */
    private val viewModel: DebugInfoViewModel by viewModels { viewModelFactory }

    /**
     * Built on first access because it reads resources, which needs the fragment attached; the
     * empty subtitle and body are filled in later by populateDebugInfo.
     */
    private val debugInfoConfig: DialogParams by lazy {
        val debugInfoTitle = resources.getString(R.string.debug_info_title_en)
        val copyToClipboardForReport = resources.getString(R.string.copy_to_clipboard_en)
        val dismiss = resources.getString(R.string.dismiss_button)
        DialogParams(
            title = debugInfoTitle,
            subtitle = "",
            body = "",
            positiveButtonIcon = 0,
            positiveButton = copyToClipboardForReport,
            negativeButtonIcon = 0,
            negativeButton = dismiss,
            showCloseButton = false,
        )
    }

    override fun getContent(): DialogParams = debugInfoConfig

    override fun getStyle(): DialogStyle = DialogStyle.Default

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so both lateinit fields are set before any later
        // lifecycle step reads them; reading them earlier throws
        // UninitializedPropertyAccessException.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so that returning to the dialog shows current values; once
        // contentLoaded is true the old content stays up while the reload runs.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Lets links inside the body's spans respond to taps.
        body.movementMethod = LinkMovementMethod.getInstance()
        viewModel.viewDataLiveData.observe(this) {
            onResourceChanged(it)
        }
    }

    /**
     * If the fragment is detached, context is null and nothing is copied.
     */
    override fun onPositiveClicked() {
        (context ?: return).copyToClipboard("Cortex Debug Info", buildReportText())
    }

    /**
     * A titled group of lines rendered as one block of the body.
     */
    private class Section(val name: String, val lines: List<String>)

    /**
     * Turns each section into a white bold title line followed by its lines; each piece is a
     * separate styled message, and all of them are joined into one CharSequence.
     */
    private fun buildSpannedText(vararg sections: Section): CharSequence {
        val jaktInBold = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
        val jaktInBlack = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
        val jaktLight = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
        val messages = mutableListOf<StyledMessage>()
        sections.forEach { section ->
            messages.add(StyledMessage("${section.name}\n", Color.WHITE, jaktInBold))
            // Lines are numbered only when a section has more than one, so a section of three
            // lines gets the prefixes "1. ", "2. " and "3. ", while a single line gets none.
            var eachLineNumbering: Int? = if (section.lines.size > 1) 1 else null
            section.lines.forEach { line ->
                val prefix = eachLineNumbering?.let {
                    "$it. "
                } ?: ""
                messages.add(StyledMessage(prefix, Color.parseColor("#44D62C"), jaktInBlack))
                messages.add(StyledMessage("$line\n", Color.parseColor("#aaFFFFFF"), jaktLight))
                // Stays null for unnumbered sections, since plus is only reached through the safe
                // call.
                eachLineNumbering = eachLineNumbering?.plus(1)
            }
            // Empty line that separates this section from the next.
            messages.add(StyledMessage("\n"))
        }
        return TextUtils2.concatenate(*messages.toTypedArray())
    }

    /**
     * Plain String concatenation calls toString on the body text, so the copied report keeps the
     * characters but drops the colors and fonts.
     */
    private fun buildReportText(): String =
        subtitle.text.toString() + "\n\n" +
            body.text

    /**
     * Status 0 is loading, 2 is error and 1 is success; any other value changes nothing.
     */
    private fun onResourceChanged(resource: Resource<DebugInfoViewData>) {
        when (resource.status) {
            // loading
            0 -> {
                // Only the very first load shows the spinner and hides the buttons.
                if (!contentLoaded) {
                    loadableLayout.showLoading()
                    buttonsLayout.makeInvisible()
                }
            }
            // error
            2 -> {
                // Only the first error action supplies the button label, with "OK" used when there
                // is none; tapping the button retries through refresh.
                val errorAction = resource.errorActions.firstOrNull()
                loadableLayout.showMessage(
                    resource.message.orEmpty(),
                    ToastAction(errorAction?.text ?: "OK") {
                        viewModel.refresh()
                    }
                )
                buttonsLayout.makeInvisible()
            }
            // success
            1 -> {
                loadableLayout.reset()
                // A success result is expected to carry data; a null here throws
                // NullPointerException.
                populateDebugInfo(resource.data!!)
                buttonsLayout.show()
            }
        }
    }

    @Suppress("LongMethod")
    private fun populateDebugInfo(info: DebugInfoViewData) {
        // Marks content as shown so that onResourceChanged stops showing the loading view on later
        // refreshes.
        contentLoaded = true

        // The subtitle also forms the first part of the copied report.
        subtitle.text = info.cortexUser.loginState.toString()
        subtitle.show()

        val sections = mutableListOf<Section>()

        val deviceStrings = listOf(
            info.deviceId.toString()
        )
        sections.add(Section("M-KIT Device ID", deviceStrings))

        // This is null when the fragment is detached from its activity, and the screen size line
        // then reads "nullPx (nullDp)".
        val screenSizePx = activity?.let { activity ->
            activity.getScreenSize()
        }
        // Size prints as width x height, for example "1080x2400"; toInt drops any fractional dp.
        val screenSizeDp = screenSizePx?.let { screenSizePx ->
            Size(
                resources.pxToDp(screenSizePx.width).toInt(),
                resources.pxToDp(screenSizePx.height).toInt()
            )
        }

        // Device IDs whose lookup returns null are dropped. A device counts as a controller only
        // when every bit of the gamepad mask or of the joystick mask is set in its sources. When
        // nothing matches, the result is an empty string.
        val controllers = InputDevice.getDeviceIds()
            .mapNotNull { deviceId ->
                LandscapeDeviceMonitor.getInputDevice(deviceId)
            }
            .filter { inputDevice ->
                // Match when input device is a controller
                (inputDevice.sources and InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (inputDevice.sources and InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
            }
            .joinToString(", ") { controller ->
                "${controller.name} (Product ID: ${controller.productId}, Vendor Id: ${controller.vendorId}, " +
                    "Descriptor: ${controller.descriptor})"
            }

        val appStrings = listOf(
            "Version Code = 70083684",
            "Version Name = 7.8.3684",
            "Screen Size = $screenSizePx" + "Px (${screenSizeDp}Dp)",
            "Resource folder = ${resources.getString(R.string.value_folder)}",
            "Logger Name = ${info.loggerName}",
            "Time = ${now().formatDateTime()} ${TimeZone.getDefault().displayName}",
            "Connected Controllers = $controllers"
        )
        sections.add(Section("Device", appStrings))

        val userStrings = listOf(
            "M-KIT loginState = ${info.mkitLoginState}",
            "Razer ID = ${info.cortexUser.displayRazerId}",
            "Razer UUID = ${info.cortexUser.razerUserUUID}",
            "Email = ${info.cortexUser.email}",
            "Email Verified = ${info.cortexUser.isEmailVerified}",
            "GA(Firebase) User ID = ${info.cortexUser.razerGAUserId}",
            "Register At = ${info.cortexUser.userRegisteredDate?.let { it.formatDateTime() }}",
            "Razer Silver Balance = ${info.silverBalance}",
            "Razer Silver Wallet disabled = ${info.silverWalletDisabled}",
            "Razer Gold currency = ${info.goldWallet?.goldCurrency}",
            "Razer Gold Balance = ${info.goldWallet?.goldBalance}",
            "Google SKU ItemCurrency = ${info.googleSKUItemCurrency}"
        )
        sections.add(Section("User", userStrings))

        val appStringsExtra = listOf(
            "ipAddress = ${info.ipAddress}",
            "gateway = ${networkManager.getVpnGatewayAddress()}",
            "last_first_visit_date = ${info.firstVisitDate}",
            "last_first_visit_timestamp = ${info.firstVisitTimestamp?.let { it.formatDateTime() }}",
            "userIsoCountry = ${info.userIsoCountry}",
            "goamaCountryOverride = ${info.goamaCountryOverride}",
            "inAppMessagingId = ${info.inAppMessagingId}",
            "fcmTokenCurrent = ${info.fcmTokenCurrent}",
            "fcmTokenSent = ${info.fcmTokenSent}",
            "fcmTokenSentTime = ${info.fcmTokenSentTime?.let { it.formatDateTime() }}",
            "simMeta = ${info.simMeta?.toString()}",
            "Google Advertising ID = ${info.googleAdvertisingId}"
        )
        sections.add(Section("App", appStringsExtra))

        // Serializing to JSON and reading it back gives one line per top-level field without
        // listing the fields by hand; nested objects appear as their JSON text.
        val installationObject = createGson().toJson(info.installation)
        val json = JSONObject(installationObject)
        val installationStrings = mutableListOf<String>()
        json.keys().forEach {
            installationStrings.add("$it = ${json[it]}")
        }
        sections.add(Section("Installation", installationStrings))

        val remoteConfigStrings = listOf(
            "Is VPN Detected = ${info.isVPNDetected}",
            "firebaseConfigFetchTime = ${info.lastFirebaseConfigFetchTime?.let { it.formatDateTime() }}",
            "firebaseRemoteConfigVersion = ${info.firebaseRemoteConfigVersion}",
            "firebaseRegion = ${info.firebaseRegion}",
            "serverEnvironment = ${info.appEnv?.environment}",
            "serverEnvironment.graphQLCortexUrl = ${info.appEnv?.environment?.graphQLCortexUrl}",
            "razerGoldEnvironment.baseApiUrl = ${info.appEnv?.razerGoldEnvironment2?.apiUrl}",
            "razerIDEnvironment = ${info.appEnv?.razerIdEnvironment}",
            "displayAdProvider = ${info.displayAdProvider}",
            "rewardedVideoProvider = ${info.rewardedVideoProvider}",
            "goamaEnvironment = ${info.appEnv?.goamaEnvironment2}",
            "fyberFairbidEnvironment = ${info.appEnv?.fyberFairbidEnvironment2}",
            "fyberMarketplaceEnvironment = ${info.appEnv?.fyberMarketplaceEnvironment2}",
            "tapjoyEnvironment.name = ${info.appEnv?.tapjoyEnvironment2?.name ?: "N/A"}",
            "contentfulEnvironment.branchName = ${info.appEnv?.channel?.environment}"
        )
        sections.add(Section("Remote", remoteConfigStrings))

        val walletStrings = listOf(
            info.goldWallet.toString()
        )
        sections.add(Section("Account Info", walletStrings))

        // The failed rewards section appears only when the list exists and has entries.
        if (info.userFailedRewards != null) {
            if (info.userFailedRewards.isNotEmpty()) {
                val userFailedRewardStrings = info.userFailedRewards.map { it.toString() }
                sections.add(Section("User Rewards Fails", userFailedRewardStrings))
            }
        }

        if (info.lastUserFailedRewardAlerted != null) {
            val lastUserFailedRewardAlerted = listOf(
                info.lastUserFailedRewardAlerted.toString()
            )
            sections.add(Section("Last Alerted Failed Reward", lastUserFailedRewardAlerted))
        }

        // Added last, and only when a token exists.
        info.jwt?.let {
            sections.add(Section("JWT", listOf(it)))
        }

        val sectionedText = buildSpannedText(
            *sections.toTypedArray()
        )

        // The positive button copies this text, so the copied report includes the token section
        // even though the log leaves it out. The log filter matches the section name "JWT"
        // exactly, so renaming that section would let the token into the log.
        body.text = sectionedText
        body.isAllCaps = false
        body.show()

        // The token is shown on screen but kept out of the log
        Logger2.i(buildSpannedText(*sections.filter { it.name != "JWT" }.toTypedArray()).toString())
    }
}
