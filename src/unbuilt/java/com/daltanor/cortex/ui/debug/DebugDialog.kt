package com.daltanor.cortex.ui.debug

import ads.CortexUserManager
import android.os.Build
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

class DebugDialog {
    private class RewardedVideoIndexOfFunction(
        private val items: List<String>,
        private val selectedValue: () -> String
    ) : () -> Int {

        override fun invoke(): Int {
            // Gives -1 when the stored provider is not in items, so any real selection then counts
            // as a change and is saved.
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
            // Spinners also call this when set up or when the selection is set in code. Comparing
            // with the stored value's index skips re-saving and messaging in that case. -1 is the
            // "no position" value.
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
            // The copied text includes the device model along with the ID.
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
            // The stored value is lowercased with a fixed locale before lookup, so items are
            // expected in lowercase. Locale.ENGLISH avoids locale-specific case rules such as
            // Turkish dotted and dotless i.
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
            val previousCountry = selectedIndex.invoke()
            if (position > -1 && position != previousCountry) {
                // Storing null rather than the initial country keeps that country unset as an
                // override.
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
            // With no valid spinner selection (-1 or past the list), the custom URL is applied to
            // the currently configured environment.
            val environment = ServerEnvironment.environments.getOrNull(spinner.selectedItemPosition)
                ?: dialog.appEnv.serverEnvironment
            // Empty text is skipped, so clearing the field never replaces the selected environment
            // with a blank base URL.
            if (text.isNotEmpty()) {
                dialog.selectServerEnvironment(environment.copy(baseUrl = text), true)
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
            val selectedServerEnvironment = environments.getOrNull(position)
            Logger2.i("initServerSpinner: onItemSelected: selectedServerEnvironment=$selectedServerEnvironment position=$position")
            // previousPosition is shared through a Ref and updated on every callback. Repeated
            // callbacks for the same position are ignored, while an -1 or out-of-range position
            // only moves the marker.
            if (position > -1 && selectedServerEnvironment != null && previousPosition.element != position) {
                dialog.selectServerEnvironment(selectedServerEnvironment, true)
                // Clearing the URL field fires afterTextChanged with empty text. The watcher
                // ignores that, so the environment just chosen is kept.
                dialog.serverUrlInput.setText("")
                Toast.makeText(dialog.context, "Press apply to restart", Toast.LENGTH_SHORT).show()
            }
            previousPosition.element = position
        }
    }

    // Falls back to the first environment when no name matches
    private class ServerEnvironmentIndexOfFunction(
        private val environments: List<ServerEnvironment>
    ) : (ServerEnvironment) -> Int {

        override fun invoke(env: ServerEnvironment): Int {
            // Matches by name rather than equality, so a copy with a custom baseUrl still maps
            // back to its list entry.
            return maxOf(environments.indexOfFirst { it.name == env.name }, 0)
        }
    }
}
