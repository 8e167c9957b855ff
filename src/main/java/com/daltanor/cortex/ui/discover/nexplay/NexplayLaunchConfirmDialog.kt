/*
 * Shows a dialog that counts down and then launches Nexus streaming for one stream id, unless the
 * user launches at once or cancels first. The fragment must come from newInstance so that the id
 * is in its arguments. onResume starts a Timer whose task posts each tick to the launch button,
 * and that post shows the count and decrements it. onPause and onDismiss cancel the timer, and
 * because countingNumber survives a pause, the next resume carries on from where it stopped.
 * Launching from the button, launching when the count runs out, and cancelling all record
 * analytics and dismiss the dialog.
 */
package com.daltanor.cortex.ui.discover.nexplay

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.ui.base.BaseDialogFragment
import app.util.AppLauncher
import com.daltanor.cortex.utils.setSafeOnClickListener
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class NexplayLaunchConfirmDialog : BaseDialogFragment() {
    /**
     * Lazy, so the arguments are read on first use; it throws IllegalArgumentException if the
     * fragment was built without a stream id.
     */
    private val streamId: String by lazy {
        arguments?.getString(EXTRA_STREAM_ID) ?: throw IllegalArgumentException("extra_stream_id not specified")
    }

    /**
     * Next number to show: only the posted UI-thread action decrements it, and the timer task
     * launches once it is below 1.
     */
    private var countingNumber = COUNT_DOWN_FROM_NUMBER
    private var timer: Timer? = null
    private lateinit var rootView: View
    /**
     * These lazy lookups read rootView, so they must not be touched before onCreateView has
     * assigned it.
     */
    private val launchButton: Button by lazy {
        rootView.findViewById(R.id.btn_launch)
    }

    private val cancelText: TextView by lazy {
        rootView.findViewById(R.id.tv_cancel)
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so analyticsManager is ready for every later
        // callback.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    companion object {
        const val TAG = "NexplayLaunchConfirmDialog"
        private const val EXTRA_STREAM_ID = "extra_stream_id"
        /**
         * With 3 and 1000 ms the task runs at about 0, 1, 2 and 3 s: it shows 3, 2 and 1, and on
         * the fourth run it launches.
         */
        private const val COUNT_DOWN_FROM_NUMBER = 3
        private const val COUNT_DOWN_INTERVAL = 1000L

        @JvmStatic
        fun newInstance(streamId: String): NexplayLaunchConfirmDialog {
            return NexplayLaunchConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_STREAM_ID, streamId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style only affects a dialog that onCreateDialog builds
        // afterwards.
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_nexplay_launch_confirm_dialog, container, false)

        // The transparent window leaves only the inflated layout's own background visible.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cancelling here keeps a pending task from launching after the dialog has closed.
        timer?.cancel()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        // Stops the countdown while the dialog is away; onResume starts a new one from the count
        // reached.
        timer?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Back presses go to onBackPressed, which returns false, so neither back nor any other key
        // is consumed here.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
            } else {
                false
            }
        }

        // Counts down once per interval and launches the stream when it reaches zero
        timer = Timer().apply {
            // The first run is immediate, then one every COUNT_DOWN_INTERVAL on the Timer's own
            // thread, which is why all view work is posted to launchButton.
            schedule(object : TimerTask() {
                override fun run() {
                    if (countingNumber < 1) {
                        // Cancels this task; the dialog is then dismissed on the UI thread, so a
                        // later resume does not launch again.
                        cancel()
                        // requireContext throws if the fragment is no longer attached when the
                        // count runs out.
                        AppLauncher.openNexusStreaming(requireContext(), streamId)
                        analyticsManager.eventNexplayLaunched()
                        // dismissAllowingStateLoss does not throw if state was already saved,
                        // which dismiss would do from this posted action.
                        launchButton.post { dismissAllowingStateLoss() }
                    } else {
                        launchButton.post {
                            // Skips the update if the fragment was detached before the posted
                            // action ran.
                            if (!isDetached) {
                                launchButton.text = getString(R.string.nexplay_launch_confirm_button, countingNumber.toString())
                                countingNumber--
                            }
                        }
                    }
                }
            }, 0, COUNT_DOWN_INTERVAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Outside touches and back do not cancel the dialog, so it closes only through the
        // handlers below or the countdown.
        isCancelable = false
        launchButton.setSafeOnClickListener {
            // Stopping the timer first keeps the countdown from launching a second time after this
            // tap.
            timer?.cancel()
            analyticsManager.eventActionNexplayLaunchConfirmTap()
            AppLauncher.openNexusStreaming(requireContext(), streamId)
            analyticsManager.eventNexplayLaunched()
            dismiss()
        }

        // The string resource is parsed as HTML with legacy mode before it is shown.
        cancelText.text = HtmlCompat.fromHtml(getString(R.string.nexplay_launch_cancel_button), HtmlCompat.FROM_HTML_MODE_LEGACY)
        cancelText.setOnClickListener {
            timer?.cancel()
            analyticsManager.eventActionNexplayLaunchCancelTap()
            dismiss()
        }
    }

    /**
     * Returning false leaves the back event unhandled by the key listener.
     */
    fun onBackPressed(): Boolean {
        return false
    }
}
