/*
 * Confirmation dialog that opens a stream after a short countdown unless the user cancels.
 * newInstance stores the stream id, and onAttach injects analytics. onViewCreated wires the launch
 * button and cancel text. Each onResume starts a Timer that ticks once a second on its own thread
 * and posts UI updates through the launch button. onPause and onDismiss stop the timer.
 * secondsLeft is kept across a pause, so the countdown resumes where it stopped.
 */
package app.epoxy.tile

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
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackNexplayLaunchCancelTap
import app.analytics.trackNexplayLaunchConfirmTap
import app.analytics.trackNexplayLaunched
import app.dialog2.PriorityDialogFragment
import app.di.AppComponentHolder
import app.util.AppLauncher
import app.util.dismissFragmentSafely
import app.util.setDebouncedClickListener as setDelayedClickListener
import com.daltanor.cortex.R
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class LaunchConfirmDialog : PriorityDialogFragment() {

    /**
     * Filled in by onAttach before super.onAttach, so it is set before any lifecycle callback that
     * tracks events.
     */
    @Inject lateinit var analyticsManager: AnalyticsManager
    private lateinit var rootView: View
    /**
     * Replaced with a fresh Timer on every resume.
     */
    private var countdownTimer: Timer? = null
    /**
     * Read on first use. requireNotNull throws IllegalArgumentException when the dialog was
     * created without newInstance's argument.
     */
    private val streamId: String by lazy {
        val streamId = arguments?.getString(EXTRA_STREAM_ID)
        requireNotNull(streamId) { "extra_stream_id not specified" }
    }
    /**
     * The timer thread reads this and CountdownTask decrements it on the UI thread. If each posted
     * task runs before the next tick, the button shows 3, 2 and 1 at 0, 1 and 2 seconds, and the
     * tick at 3 seconds sees 0 and launches.
     */
    private var secondsLeft = 3
    /**
     * Both lookups need rootView, so they are only valid from onCreateView on.
     */
    private val launchButton: Button by lazy { rootView.findViewById<Button>(R.id.btn_launch) }
    private val cancelText: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_cancel) }

    // Shows the remaining seconds on the launch button and counts down by one
    private class CountdownTask(private val dialog: LaunchConfirmDialog) : Runnable {
        override fun run() {
            // A detached dialog skips the update.
            if (!dialog.isDetached) {
                dialog.launchButton.text =
                    dialog.getString(R.string.nexplay_launch_confirm_button, dialog.secondsLeft.toString())
                dialog.secondsLeft--
            }
        }
    }

    private fun onCancelClicked(view: View) {
        countdownTimer?.cancel()
        analyticsManager.trackNexplayLaunchCancelTap()
        this.dismissFragmentSafely()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey()
        } else {
            false
        }
    }

    /**
     * Returning false leaves the back key to the dialog's own handling, and with isCancelable
     * false that does not dismiss it.
     */
    fun onBackKey(): Boolean = false

    override fun onAttach(context: Context) {
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_nexplay_launch_confirm_dialog, container, false)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops the countdown so a dismissed dialog cannot still launch the stream.
        countdownTimer?.cancel()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        // No countdown while the dialog is away; onResume starts a new one from secondsLeft.
        countdownTimer?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        dialog?.setOnKeyListener(::onDialogKey)
        // A cancelled Timer cannot be scheduled again, so a new one is created after the old one
        // is stopped.
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Runs on the Timer's background thread, first at once and then every 1000 ms, so view
        // work is posted to the UI thread.
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (secondsLeft < 1) {
                    // Cancelling this task first makes the launch happen only once.
                    cancel()
                    AppLauncher.openNexusStreaming(requireContext(), streamId)
                    analyticsManager.trackNexplayLaunched()
                    launchButton.post { this@LaunchConfirmDialog.dismissFragmentSafely() }
                } else {
                    launchButton.post(CountdownTask(this@LaunchConfirmDialog))
                }
            }
        }, 0, 1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches cannot close the dialog; only the two buttons or the
        // countdown do.
        isCancelable = false

        launchButton.setDelayedClickListener {
            // The countdown is stopped first so the stream is not opened a second time when it
            // reaches zero.
            countdownTimer?.cancel()
            analyticsManager.trackNexplayLaunchConfirmTap()
            AppLauncher.openNexusStreaming(requireContext(), streamId)
            analyticsManager.trackNexplayLaunched()

            this.dismissFragmentSafely()
        }

        // The string resource holds HTML markup, which is turned into styled text.
        cancelText.text = HtmlCompat.fromHtml(getString(R.string.nexplay_launch_cancel_button), HtmlCompat.FROM_HTML_MODE_LEGACY)
        cancelText.setOnClickListener(::onCancelClicked)
    }

    companion object Factory {
        private const val EXTRA_STREAM_ID = "extra_stream_id"

        /**
         * The only path shown that sets the stream id argument that streamId requires.
         */
        fun newInstance(streamId: String): LaunchConfirmDialog {
            return LaunchConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_STREAM_ID, streamId)
                }
            }
        }
    }
}
