/*
 * Builds a code-made debug dialog whose controls change stored settings: the server environment
 * with an optional custom GraphQL URL, the rewarded video and display ad providers, a Goama
 * country override, plus a button that copies the device ID. Dependencies are injected in
 * onAttach, before onCreateDialog reads them. Each spinner pairs an index function that re-reads
 * the stored value on every call with a listener that writes preferences only when the picked
 * position differs from that index. Provider and country picks are saved at once, while the server
 * pick waits in selectedServerEnvironment until Apply stores it and relaunches the app.
 */
package com.daltanor.cortex.ui.debug

import com.daltanor.cortex.managers.CortexUserManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.configuration.AppEnvironment
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.managers.BillingManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.FyberFairbidManager
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.RewardedVideoSource
import com.daltanor.cortex.managers.TapjoyManager
import com.daltanor.cortex.managers.FyberMarketplaceManager
import com.daltanor.cortex.repositories.CosmeticRepository
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.WalletSource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.FragmentActivity
import logging.Logger2
import app.util.copyToClipboard
import com.daltanor.cortex.configuration.ServerEnvironment
import java.util.Locale
import kotlin.jvm.internal.Ref

class DebugDialog : DialogFragment() {
    @Inject lateinit var cortexPref: CortexPreferences
    @Inject lateinit var mAppEnv: AppEnvironment
    @Inject lateinit var walletSource: WalletSource
    @Inject lateinit var cortexUserManager: CortexUserManager
    @Inject lateinit var rewardedVideoSource: RewardedVideoSource
    @Inject lateinit var cosmeticRepository: CosmeticRepository
    @Inject lateinit var tapjoyManager: TapjoyManager
    @Inject lateinit var billingManager: BillingManager
    @Inject lateinit var errorMessageManager: ErrorMessageManager
    @Inject lateinit var fyberFairbidManager: FyberFairbidManager
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var contentfulSource: ContentfulSource

    /**
     * Read-only alias of the injected environment, used by the nested ServerUrlTextWatcher through
     * its dialog reference.
     */
    val appEnv: AppEnvironment get() = mAppEnv

    val disposable = CompositeDisposable()

    /**
     * Assigned in onCreateDialog and cleared by ServerSpinnerListener, so it must exist before
     * that listener acts on a new position.
     */
    lateinit var serverUrlInput: EditText

    /** The environment chosen here; stored and applied (the app restarts) with "Apply". */
    private var selectedServerEnvironment: ServerEnvironment? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so every lateinit field is set before any lifecycle
        // callback or listener reads it; reading one earlier throws
        // UninitializedPropertyAccessException.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // Converts 16dp to pixels, e.g. a density of 2.0 gives 32 px on each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }

        // Server environment, and a custom GraphQL URL for it
        val environments = ServerEnvironment.getAll()
        val serverSpinner = spinner(activity, environments.map { it.name })
        // Matches by name, so a current environment carrying an overridden URL still finds its
        // list entry; an unknown name selects position 0.
        val current = ServerEnvironmentIndexOfFunction(environments).invoke(appEnv.serverEnvironment)
        serverSpinner.setSelection(current)
        // The position box starts at the preselected index, so a callback reporting that same
        // position changes nothing and shows no toast.
        serverSpinner.onItemSelectedListener = ServerSpinnerListener(environments, Ref.IntRef().apply { element = current }, this)
        serverUrlInput = EditText(activity).apply {
            // The hint shows the current environment's URL; leaving the field empty keeps the
            // spinner environment's own URL.
            hint = appEnv.serverEnvironment.graphQLCortexUrl
            addTextChangedListener(ServerUrlTextWatcher(serverSpinner, this@DebugDialog))
        }
        content.addView(label(activity, "Server environment"))
        content.addView(serverSpinner)
        content.addView(serverUrlInput)

        // Rewarded video provider
        val rewardedVideoProviders = listOf(TapjoyManager.name, FyberFairbidManager.name)
        // A lambda rather than a value, so the index function and listener see whatever the
        // listener last wrote to preferences; with nothing stored, Tapjoy's name is the default.
        val rewardedVideoValue = { cortexPref.rewardedVideoProvider ?: TapjoyManager.name }
        val rewardedVideoIndex = RewardedVideoIndexOfFunction(rewardedVideoProviders, rewardedVideoValue)
        val rewardedVideoSpinner = spinner(activity, rewardedVideoProviders)
        // indexOf gives -1 for a stored name not in the list, so maxOf shows the first entry
        // instead, e.g. -1 becomes 0.
        rewardedVideoSpinner.setSelection(maxOf(rewardedVideoIndex.invoke(), 0))
        rewardedVideoSpinner.onItemSelectedListener =
            RewardedVideoProviderSpinnerListener(rewardedVideoValue, rewardedVideoIndex, rewardedVideoProviders, this)
        content.addView(label(activity, "Rewarded video provider"))
        content.addView(rewardedVideoSpinner)

        // Display ad provider
        val displayAdProviders = listOf(FyberFairbidManager.name, FyberMarketplaceManager.name)
        // Same re-reading pattern as the rewarded video value, defaulting to the Fairbid name.
        val displayAdValue = { cortexPref.displayAdProvider ?: FyberFairbidManager.name }
        val displayAdIndex = DisplayAdIndexOfFunction(displayAdProviders, displayAdValue)
        val displayAdSpinner = spinner(activity, displayAdProviders)
        displayAdSpinner.setSelection(maxOf(displayAdIndex.invoke(), 0))
        displayAdSpinner.onItemSelectedListener =
            DisplayAdProviderSpinnerListener(displayAdValue, displayAdIndex, displayAdProviders, this)
        content.addView(label(activity, "Display ad provider"))
        content.addView(displayAdSpinner)

        // Goama country; the device's own country clears the override
        val initialCountry = Locale.getDefault().country.lowercase(Locale.ENGLISH)
        // Lowercased two-letter ISO codes, so a stored override in any case can be found by
        // LowerCaseIndexOfFunction.
        val countries = Locale.getISOCountries().map { it.lowercase(Locale.ENGLISH) }
        val countryValue = { cortexPref.goamaCountryOverride ?: initialCountry }
        val countryIndex = LowerCaseIndexOfFunction(countries, countryValue)
        val countrySpinner = spinner(activity, countries)
        countrySpinner.setSelection(maxOf(countryIndex.invoke(), 0))
        countrySpinner.onItemSelectedListener =
            GoamaCountrySpinnerListener(countryValue, countryIndex, countries, this, initialCountry)
        content.addView(label(activity, "Goama country"))
        content.addView(countrySpinner)

        val copyDeviceId = CopyDeviceIdAction(activity, this)
        content.addView(Button(activity).apply {
            text = "Copy device ID"
            setOnClickListener { copyDeviceId.invoke() }
        })

        // Apply only commits the server choice; provider and country choices are already saved by
        // their listeners, so Close keeps them too.
        return AlertDialog.Builder(activity)
            .setTitle("Debug")
            .setView(android.widget.ScrollView(activity).apply { addView(content) })
            .setPositiveButton("Apply") { _, _ -> applyServerEnvironment() }
            .setNegativeButton("Close", null)
            .create()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    fun showMessage(message: String) {
        // Returns without a toast once the fragment is detached and has no context.
        Toast.makeText(context ?: return, message, Toast.LENGTH_SHORT).show()
    }

    /** Remembers [environment] for "Apply"; [notify] tells the choice. */
    fun selectServerEnvironment(environment: ServerEnvironment, notify: Boolean) {
        selectedServerEnvironment = environment
        Logger2.i("selectServerEnvironment: $environment")
        if (notify) showMessage("Server is ${environment.name} (${environment.graphQLCortexUrl})")
    }

    /**
     * Stores the chosen environment (and its GraphQL URL when it differs from the named one's),
     * rebuilds the object graph on it and starts the app again from its launcher activity.
     */
    private fun applyServerEnvironment() {
        // Apply does nothing until a spinner change or a URL edit has chosen an environment.
        val environment = selectedServerEnvironment ?: return
        val named = ServerEnvironment.findByName(environment.name)
        cortexPref.serverEnvironment = environment.name
        // The override is stored only when the URL differs from the named environment's, e.g. a
        // typed URL equal to the named one saves null; if no named environment is found, the URL
        // is always stored.
        cortexPref.serverBaseUrlOverride =
            environment.graphQLCortexUrl.takeIf { it != named?.graphQLCortexUrl }
        // Preferences are already written here, so a missing activity skips only the relaunch.
        val activity = activity ?: return
        val app = activity.application as com.daltanor.cortex.CortexApplication
        DependencyInjector.initialize(app)
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
            // NEW_TASK is required when starting from the application context; CLEAR_TASK drops
            // the existing task so the launcher activity starts fresh.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            app.startActivity(it)
        }
        // Finishes this activity and those below it in the task that share its affinity, leaving
        // the relaunched task.
        activity.finishAffinity()
    }

    private fun label(context: Context, text: String) = TextView(context).apply { this.text = text }

    private fun spinner(context: Context, items: List<String>) = AppCompatSpinner(context).apply {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items)
    }

    companion object {
        @JvmStatic
        fun newInstance(): DebugDialog = DebugDialog()
    }

    /**
     * Gives the list position of the stored rewarded video provider, or -1 when it is not listed.
     */
    private class RewardedVideoIndexOfFunction(
        private val items: List<String>,
        private val selectedValue: () -> String
    ) : () -> Int {

        override fun invoke(): Int {
            return items.indexOf(selectedValue.invoke())
        }
    }

    private class RewardedVideoProviderSpinnerListener(
        private val selectedValue: () -> String,
        private val selectedIndex: () -> Int,
        private val items: List<String>,
        private val dialog: DebugDialog,
    ) :
        AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val rewardedVideoProvider = selectedValue.invoke()
            val previousRewardedVideoProviderIndex = selectedIndex.invoke()
            // Skips a callback whose position equals the stored value's index, so the initial
            // callback writes nothing; if the stored name is unlisted (index -1), the first
            // callback at position 0 stores the first provider.
            if (position > -1 && position != previousRewardedVideoProviderIndex) {
                val rewardedVideoProviderString = items[position]
                dialog.cortexPref.setRewardedVideoProvider(rewardedVideoProviderString)
                dialog.showMessage("Rewarded Video provider is $rewardedVideoProviderString")
            }
        }
    }

    private class DisplayAdIndexOfFunction(
        private val items: List<String>,
        private val selectedValue: () -> String
    ) : () -> Int {

        override fun invoke(): Int {
            return items.indexOf(selectedValue.invoke())
        }
    }

    private class DisplayAdProviderSpinnerListener(
        private val selectedValue: () -> String,
        private val selectedIndex: () -> Int,
        private val items: List<String>,
        private val dialog: DebugDialog,
    ) :
        AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val displayAdProvider = selectedValue.invoke()
            val previousDisplayAdProviderIndex = selectedIndex.invoke()
            // Same guard as the rewarded video listener: only a position different from the stored
            // provider's index is written and announced.
            if (position > -1 && position != previousDisplayAdProviderIndex) {
                val displayAdProviderString = items[position]
                dialog.cortexPref.setDisplayAdProvider(displayAdProviderString)
                dialog.showMessage("DisplayAd provider is $displayAdProviderString")
            }
        }
    }

    private class CopyDeviceIdAction(
        private val activity: FragmentActivity,
        private val dialog: DebugDialog,
    ) : Function0<Unit> {

        fun copyDeviceId() {
            // The clipboard text holds the device model and the ID from
            // CortexUserManager.getDeviceId, ready to paste into a message.
            activity.copyToClipboard(
                "Device ID",
                "Please add my ${Build.MODEL} as tester device. My device ID is ${CortexUserManager.getDeviceId()}")
            Toast.makeText(activity, "Device ID copied. Please send it to dev.", Toast.LENGTH_SHORT)
                .show()
        }

        override fun invoke() {
            copyDeviceId()
        }
    }

    private class LowerCaseIndexOfFunction(
        private val items: List<String>,
        private val selectedValue: () -> String
    ) : () -> Int {
        override fun invoke(): Int {
            // Lowercases the stored value before lookup, e.g. "US" becomes "us" and matches the
            // lowercased list.
            return items.indexOf(selectedValue.invoke().lowercase(Locale.ENGLISH))
        }
    }

    private class GoamaCountrySpinnerListener(
        private val selectedValue: () -> String,
        private val selectedIndex: () -> Int,
        private val items: List<String>,
        private val dialog: DebugDialog,
        private val initialCountry: String
    ) :
        AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val country = selectedValue.invoke()
            // A -1 index clamps to 0, so when the stored country is not listed, picking the first
            // entry writes nothing while any other pick is saved.
            val previousCountry = maxOf(selectedIndex.invoke(), 0)
            if (position > -1 && position != previousCountry) {
                val newCountry = items[position]
                // Clear the override when the initial country is chosen again
                dialog.cortexPref.setGoamaCountryOverride(if (newCountry == initialCountry) null else newCountry)
                dialog.showMessage("Goama country is $newCountry")
            }
        }
    }

    private class ServerUrlTextWatcher(
        private val spinner: AppCompatSpinner,
        private val dialog: DebugDialog,
    ) : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            val text = editable.toString()
            // Maps the spinner position into a fresh environment list; a position outside it falls
            // back to the app's current environment.
            val environment = ServerEnvironment.getAll().getOrNull(spinner.selectedItemPosition)
                ?: dialog.appEnv.serverEnvironment
            // Empty text selects the spinner's environment with its own base URL, so clearing the
            // field never leaves a blank or partial base URL selected.
            if (text.isNotEmpty()) {
                // copy keeps the environment's name, so applyServerEnvironment can compare this
                // URL with the named environment's.
                dialog.selectServerEnvironment(environment.copy(graphQLCortexUrl = text), true)
            } else {
                dialog.selectServerEnvironment(environment, false)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private class ServerSpinnerListener(
        private val environments: List<ServerEnvironment>,
        private val previousPosition: Ref.IntRef,
        private val dialog: DebugDialog,
    ) :
        AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // getOrNull turns a position outside the list into null, which the guard below
            // rejects.
            val selectedServerEnvironment = environments.getOrNull(position)
            Logger2.i("initServerSpinner: onItemSelected: selectedServerEnvironment=$selectedServerEnvironment position=$position")
            // Acts only on a real environment at a position different from the last one seen.
            if (position > -1 && selectedServerEnvironment != null && previousPosition.element != position) {
                dialog.selectServerEnvironment(selectedServerEnvironment, true)
                // Clearing the URL field fires afterTextChanged with empty text. The watcher
                // then selects the spinner's environment, so the environment just chosen is kept.
                dialog.serverUrlInput.setText("")
                Toast.makeText(dialog.context, "Press apply to restart", Toast.LENGTH_SHORT).show()
            }
            // Recorded on every callback, so the next comparison is against the latest position.
            previousPosition.element = position
        }
    }

    // Falls back to the first environment when no name matches
    private class ServerEnvironmentIndexOfFunction(
        private val environments: List<ServerEnvironment>
    ) : (ServerEnvironment) -> Int {

        override fun invoke(env: ServerEnvironment): Int {
            return maxOf(environments.indexOfFirst { it.name == env.name }, 0)
        }
    }
}
