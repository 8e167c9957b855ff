/*
 * Shows a dialog that asks the user to grant one permission, with texts picked from the
 * PermissionType stored in the arguments and optionally replaced by custom strings and action ids.
 * newInstance writes those arguments, and the lazy properties and getters read them back. The view
 * model is set up with the type in onCreateView, drives the "do not ask again" checkbox through
 * viewData, and gets the positive click through requestPermission. Whether the user agreed is kept
 * in a flag and sent to analytics when the dialog is dismissed.
 */
package com.daltanor.cortex.ui.main.permissions

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.ui.base.DialogContent
import com.daltanor.cortex.ui.base.StyleableAlertDialog
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setMarginDp
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.MockPermissionDialogLayout
import javax.inject.Inject
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_ALLOWED
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DENIED

class PermissionRequestFragment : StyleableAlertDialog() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory lambda runs only on first access of viewModel, so viewModelFactory must already
     * be injected; onAttach does this before onCreateView first reads viewModel.
     */
    private val viewModel by viewModels<PermissionRequestViewModel> { viewModelFactory }

    /**
     * newInstance stores type.name, so valueOf maps it back to the same constant. Reading this
     * without arguments, or with a name that matches no constant, throws IllegalArgumentException.
     */
    private val permissionType by lazy {
        arguments?.getString(EXTRA_PERMISSION_TYPE)?.let {
            PermissionType.valueOf(it)
        } ?: throw IllegalArgumentException("EXTRA_PERMISSION_TYPE not specified")
    }

    /**
     * Built once, on first read, from resources, so it can only be read while the fragment is
     * attached. Custom title, subtitle and body from the arguments take precedence over the
     * per-type strings chosen here.
     */
    override val dialogContent: DialogContent by lazy {
        var positiveText = resources.getString(R.string.yes)
        var negativeText = resources.getString(R.string.button_no_thanks)

        val title: String
        val subtitle: String
        val body: String

        when (permissionType) {
            PermissionType.DO_NOT_DISTURB -> {
                title = resources.getString(R.string.permission_dnd_title)
                subtitle = resources.getString(R.string.permission_dnd_subtitle)
                body = resources.getString(R.string.permission_dnd_body)
            }
            PermissionType.USAGE_ACCESS_GAMING_MODE -> {
                title = resources.getString(R.string.permission_usage_access_title)
                subtitle = resources.getString(R.string.permission_usage_access_subtitle)
                body = resources.getString(R.string.permission_usage_access_body)
            }
            PermissionType.USAGE_ACCESS_ANALYZER -> {
                // Title and subtitle stay empty here because onViewCreated puts a mock permission
                // layout into the body for this type; the negative button uses the "later" text
                // instead of "no thanks".
                title = ""
                subtitle = ""
                body = resources.getString(R.string.analyzer_usage_access_permission_dialog_body)

                negativeText = resources.getString(R.string.later_button)
            }
            PermissionType.VIBRATE_ON_TOUCH -> {
                title = resources.getString(R.string.permission_vibrate_on_touch_title)
                subtitle = resources.getString(R.string.permission_vibrate_on_touch_subtitle)
                body = resources.getString(R.string.permission_vibrate_on_touch_body)
            }
            PermissionType.SHOW_FPS -> {
                title = resources.getString(R.string.permission_show_fps_title)
                subtitle = resources.getString(R.string.permission_show_fps_subtitle)
                body = resources.getString(R.string.permission_show_fps_body)
            }
            PermissionType.BRIGHTNESS -> {
                title = resources.getString(R.string.permission_brightness_title)
                subtitle = resources.getString(R.string.permission_brightness_subtitle)
                body = resources.getString(R.string.permission_brightness_body)
            }
            PermissionType.NOTIFICATION -> {
                title = resources.getString(R.string.permission_notification_title)
                subtitle = resources.getString(R.string.permission_notification_subtitle)
                body = resources.getString(R.string.permission_notification_body)

                // Only this type changes the positive button, from "yes" to "ok".
                positiveText = resources.getString(R.string.ok)
            }
            else -> {
                // Any other type shows empty texts unless custom strings were passed.
                title = ""
                subtitle = ""
                body = ""
            }
        }

        // Default action ids are used when no custom ones were passed in the arguments
        DialogContent(
            titleText = customTitle ?: title,
            subtitle = customSubtitle ?: subtitle,
            body = customBody ?: body,
            positiveActionId = customAllowedActionId ?: DIALOG_ACTION_ALLOWED,
            positiveBtn = positiveText,
            negativeActionId = customDeniedActionId ?: DIALOG_ACTION_DENIED,
            negativeBtn = negativeText
        )
    }

    /**
     * Set to true only by a positive click and never set back to false. onDismiss reports it, so a
     * dismissal without that click reports false.
     */
    private var agreedRequestPermission = false

    private val customTitle: String? get() = arguments?.getString(EXTRA_CUSTOM_TITLE)
    private val customSubtitle: String? get() = arguments?.getString(EXTRA_CUSTOM_SUBTITLE)
    private val customBody: String? get() = arguments?.getString(EXTRA_CUSTOM_BODY)
    /**
     * getInt returns 0 for a missing key, so 0 counts as "not set". For example, newInstance(type,
     * allowedActionId = 0) still ends up with DIALOG_ACTION_ALLOWED.
     */
    private val customAllowedActionId: Int?
        get() = arguments?.getInt(EXTRA_CUSTOM_ALLOWED_ACTION_ID)?.takeIf { it != 0 }
    private val customDeniedActionId: Int?
        get() = arguments?.getInt(EXTRA_CUSTOM_DENIED_ACTION_ID)?.takeIf { it != 0 }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Inject fields are set before any later
        // lifecycle step uses them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The same screen name is reported for every permission type.
        analyticsManager.screen(this, "dialog_analyzer_permissions")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Each branch reports whether the positive button was clicked. Both usage-access types
        // share one event, and NOTIFICATION and any other type send nothing.
        when (permissionType) {
            PermissionType.BRIGHTNESS -> {
                analyticsManager.eventActionBrightnessPermissionDialogDismiss(agreedRequestPermission)
            }
            PermissionType.DO_NOT_DISTURB -> {
                analyticsManager.eventActionDndPermissionDialogDismiss(agreedRequestPermission)
            }
            PermissionType.SHOW_FPS -> {
                analyticsManager.eventActionFpsPermissionDialogDismiss(agreedRequestPermission)
            }
            PermissionType.USAGE_ACCESS_ANALYZER, PermissionType.USAGE_ACCESS_GAMING_MODE -> {
                analyticsManager.eventActionUsageAccessPermissionDialogDismiss(agreedRequestPermission)
            }
            PermissionType.VIBRATE_ON_TOUCH -> {
                analyticsManager.eventActionVibratePermissionDialogDismiss(agreedRequestPermission)
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model gets its type before the base class builds the dialog view.
        context?.let {
            viewModel.init(permissionType)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the analyzer type replaces the body. The layout is inflated with bodyContentLayout
        // as parent, for its layout params, but not attached; setBodyContent places it, and then
        // setMarginDp sets 6 dp margins on it.
        if (permissionType == PermissionType.USAGE_ACCESS_ANALYZER) {
            val dialogContent = layoutInflater.inflate(
                R.layout.layout_permission_mock_with_body,
                bodyContentLayout, false
            )
            val mockView =
                dialogContent.findViewById<MockPermissionDialogLayout>(
                    R.id.layout_analyzer_permission_dialog_mock
                )

            setBodyContent(dialogContent)
            dialogContent.setMarginDp(6f, end = 6f)

            // Starts the animated switch in the mock dialog so the user sees which toggle to turn
            // on.
            mockView.startSwitchCheckAnimation()
        }
    }

    override fun initCheckBox(checkBox: CheckBox) {
        // Observed with the fragment as lifecycle owner. A null isDoNotAskAgain hides the
        // checkbox; otherwise the box shows the stored value.
        viewModel.viewData.observe(this, Observer {
            when (val isDoNotAskAgain = it.isDoNotAskAgain) {
                null -> {
                    checkBox.gone()
                }
                else -> {
                    checkBox.isChecked = isDoNotAskAgain
                    checkBox.visible()
                }
            }
        })
    }

    override fun onCheckedChanged(checkBox: CheckBox, isChecked: Boolean) {
        // Changes to a hidden checkbox are not sent back. In initCheckBox, isChecked is set before
        // visible(), so that update is not echoed to the view model if the base class forwards it
        // here.
        if (checkBox.visibility == View.VISIBLE) {
            viewModel.setDoNotAskAgain(isChecked)
        }
    }

    override fun onPositiveButtonClicked() {
        // The flag is set before the request so onDismiss reports agreement even if the request
        // changes focus or dismisses the dialog.
        agreedRequestPermission = true
        viewModel.requestPermission()
    }

    /**
     * A negative click leaves agreedRequestPermission false, and that is what onDismiss reports.
     */
    override fun onNegativeButtonClicked() {
        // Do nothing
    }

    override val alertStyle: AlertStyle get() = AlertStyle.Grey

    companion object {

        const val TAG = "PermissionRequestFragment"

        private const val EXTRA_PERMISSION_TYPE = "EXTRA_PERMISSION_TYPE"
        private const val EXTRA_CUSTOM_TITLE = "EXTRA_CUSTOM_TITLE"
        private const val EXTRA_CUSTOM_SUBTITLE = "EXTRA_CUSTOM_SUBTITLE"
        private const val EXTRA_CUSTOM_BODY = "EXTRA_CUSTOM_BODY"
        private const val EXTRA_CUSTOM_ALLOWED_ACTION_ID = "EXTRA_CUSTOM_ALLOWED_ACTION_ID"
        private const val EXTRA_CUSTOM_DENIED_ACTION_ID = "EXTRA_CUSTOM_DENIED_ACTION_ID"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            type: PermissionType,
            title: String? = null,
            subtitle: String? = null,
            body: String? = null,
            allowedActionId: Int? = null,
            deniedActionId: Int? = null,
            extras: Bundle? = null
        ): PermissionRequestFragment {
            val fragment = PermissionRequestFragment()
            // A passed extras bundle is reused and filled in place instead of copied. Null
            // parameters are not written, so the getters return null and the defaults apply. The
            // type is written last, so it replaces any EXTRA_PERMISSION_TYPE already in extras.
            fragment.arguments = (extras ?: Bundle()).apply {
                title?.let { putString(EXTRA_CUSTOM_TITLE, it) }
                subtitle?.let { putString(EXTRA_CUSTOM_SUBTITLE, it) }
                body?.let { putString(EXTRA_CUSTOM_BODY, it) }
                allowedActionId?.let { putInt(EXTRA_CUSTOM_ALLOWED_ACTION_ID, it) }
                deniedActionId?.let { putInt(EXTRA_CUSTOM_DENIED_ACTION_ID, it) }
                putString(EXTRA_PERMISSION_TYPE, type.name)
            }

            return fragment
        }
    }
}
