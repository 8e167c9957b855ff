/*
 * Shows a tall dialog that walks the user through one or more permissions and reports each choice
 * back to the host activity and to analytics. create packs the request, mode and optional texts
 * into the arguments, and onViewCreated hands the permission types and mode to
 * PermissionsDialogViewModel. The view model drives the screen through navigation events, which
 * onEvent turns into a system request, a granted-style or denied-style page, an ongoing
 * notification, or dismissal. Button taps read the permission tagged on the button by the last
 * page shown, so a page must be shown before a tap reports a type. Animated switch rows preview
 * what the user must turn on.
 */
package permission.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.trackBrightnessPermission
import app.analytics.trackScreen
import app.analytics.trackDndPermission
import app.analytics.trackFpsPermission
import app.analytics.trackUsageStatsPermission
import app.analytics.trackVibrateOnTouchPermission
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.ActivityCallback
import app.dialog2.TallDialog
import app.ui.extensions.getDimensionPx
import app.util.NotificationChannels
import app.util.NotificationHelper
import app.util.setMargins as applyTranslationX
import app.util.cancelNotifications
import app.util.createContentIntent
import app.util.dismissFragmentSafely
import app.util.isRtlLocale
import app.util.notify
import com.daltanor.cortex.R
import com.daltanor.cortex.models.P2P_PERMISSION_TYPES
import com.daltanor.cortex.models.MultiPermissionRequest
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.isPermissionGranted
import com.daltanor.cortex.models.requestPermission
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.main.permissions.PermissionsDialogViewModel
import javax.inject.Inject

class PermissionsDialogFragment : TallDialog() {
    companion object {
        /**
         * Argument keys below are read back only through this fragment's own getters, so create is
         * the only supported way to fill them.
         */
        private const val EXTRA_MULTI_PERMISSIONS_REQUEST = "EXTRA_MULTI_PERMISSIONS_REQUEST"
        private const val EXTRA_REQUEST_MODE = "EXTRA_REQUEST_MODE"
        private const val EXTRA_CUSTOM_TITLE = "EXTRA_CUSTOM_TITLE"
        private const val EXTRA_CUSTOM_SUBTITLE = "EXTRA_CUSTOM_SUBTITLE"
        private const val EXTRA_CUSTOM_BODY = "EXTRA_CUSTOM_BODY"
        private const val EXTRA_PERMISSION = "EXTRA_PERMISSION"
        /**
         * Notification id shared by showNotification, which posts it, and onResume, which cancels
         * it.
         */
        private const val KEY_NOTIFICATION_WEB_TASK_REMINDER_ID = 8000

        /**
         * Event codes passed to ActivityCallback.sendEvent, one each for allow, deny and
         * dismissal.
         */
        private const val ACTIVITY_EVENT_ON_PERMISSION_ALLOWED = 181
        private const val ACTIVITY_EVENT_ON_PERMISSION_DENIED = 182
        private const val ACTIVITY_EVENT_ON_PERMISSION_DIALOG_DISMISSED = 183

        private const val MODE_SERIAL = "serial"
        private const val MODE_PARELLEL = "concurrent"

        fun create(
            mode: String,
            permissionRequest: MultiPermissionRequest,
            title: String? = null,
            subtitle: String? = null,
            body: String? = null,
            bundle: Bundle? = null
        ): PermissionsDialogFragment {
            val fragment = PermissionsDialogFragment()
            // When a bundle is given, that same object is filled and becomes the arguments; it is
            // not copied. Title, subtitle and body are stored only when non-null, so the getters
            // fall back to per-type texts otherwise.
            val args = bundle ?: Bundle()
            title?.let { args.putString(EXTRA_CUSTOM_TITLE, it) }
            subtitle?.let { args.putString(EXTRA_CUSTOM_SUBTITLE, it) }
            body?.let { args.putString(EXTRA_CUSTOM_BODY, it) }
            args.putString(EXTRA_REQUEST_MODE, mode)
            args.putParcelable(EXTRA_MULTI_PERMISSIONS_REQUEST, permissionRequest)
            fragment.arguments = args
            return fragment
        }
    }

    // GIVEN attributes
    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * Injected in onAttach; onDismiss uses it to report each requested permission.
     */
    @Inject lateinit var analyticsManager: AnalyticsManager

    // LOCAL attributes
    private val viewModel by viewModels<PermissionsDialogViewModel> { viewModelFactory }
    /**
     * Set in onCreateView; every lazy view below resolves against it, so none may be touched
     * before the view is inflated.
     */
    private lateinit var rootView: View

    private val btnPositive by lazy { rootView.findViewById<Button>(R.id.btn_positive) }
    private val btnNegative by lazy { rootView.findViewById<TextView>(R.id.tv_negative) }

    private val llPermissionSwitchesPreview by lazy { rootView.findViewById<ViewGroup>(R.id.ll_permission_switches_preview) }
    private val tvTitle by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val tvContent by lazy { rootView.findViewById<TextView>(R.id.tv_content) }

    /**
     * At most one preview row per permission type; getSwitch creates entries and removeSwitch
     * removes them.
     */
    private val permissionSwitches = mutableMapOf<PermissionType, PermissionSwitchPreview>()
    /**
     * Last button choice per type, true for allow and false for deny; types never answered are
     * absent and count as denied in onDismiss.
     */
    private val permissionResults = mutableMapOf<PermissionType, Boolean>()

    /**
     * Null when the host activity does not implement ActivityCallback, in which case every
     * sendEvent call is skipped.
     */
    val activityCallback: ActivityCallback?
        get() = activity as? ActivityCallback

    override fun onAttach(context: Context) {
        // Injection runs before super so viewModelFactory is set before viewModels first creates
        // the view model.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permissions_dialog2, container, false)
            .also {
                rootView = it
                // Clears any rows already in the layout so the container holds only rows added by
                // PermissionSwitchPreview.show.
                llPermissionSwitchesPreview.removeAllViews()
            }
    }

    override fun onDestroyView() {
        // Stops every row animation and detaches the rows before the view goes away.
        clearSwitches()

        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sends the arguments themselves, which may still hold EXTRA_PERMISSION from the last
        // button tap.
        activityCallback?.sendEvent(ACTIVITY_EVENT_ON_PERMISSION_DIALOG_DISMISSED, arguments ?: Bundle())

        // Reports once per distinct requested type; both usage-access variants share one tracker,
        // and types with no branch, such as USAGE_ACCESS_P2P, are not reported.
        getPermissionTypes().forEach {
            val isGranted = permissionResults[it] ?: false
            when (it) {
                PermissionType.USAGE_ACCESS_ANALYZER,
                PermissionType.USAGE_ACCESS_GAMING_MODE -> analyticsManager.trackUsageStatsPermission(isGranted)
                PermissionType.SHOW_FPS -> analyticsManager.trackFpsPermission(isGranted)
                PermissionType.DO_NOT_DISTURB -> analyticsManager.trackDndPermission(isGranted)
                PermissionType.BRIGHTNESS -> analyticsManager.trackBrightnessPermission(isGranted)
                PermissionType.VIBRATE_ON_TOUCH -> analyticsManager.trackVibrateOnTouchPermission(isGranted)
                else -> Unit
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // Removes the ongoing notification posted by showNotification once the dialog is
            // visible again.
            it.cancelNotifications(KEY_NOTIFICATION_WEB_TASK_REMINDER_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model observes the fragment lifecycle before the flow starts.
        lifecycle.addObserver(viewModel)

        analyticsManager.trackScreen(this, AnalyticsScreen.SCREEN_DIALOG_PERMISSIONS)

        // Starts the flow with the deduplicated types in request order; the dialog's pages then
        // come only from navigationEvents.
        viewModel.startPermissionFlow(getPermissionTypes(), getRequestMode())

        btnPositive.setOnClickListener { onPositiveClick(it) }
        btnNegative.setOnClickListener { onNegativeClick(it) }

        // Bound to the view lifecycle so events stop arriving after onDestroyView.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { onEvent(it) }
    }

    private fun getCustomBody() = arguments?.getString(EXTRA_CUSTOM_BODY)

    private fun getCustomTitle() = arguments?.getString(EXTRA_CUSTOM_TITLE)

    private fun getSwitch(type: PermissionType): PermissionSwitchPreview {
        // Returns the existing row, or creates one, stores it and attaches it to the container
        // through show, which also starts its animation.
        return permissionSwitches[type]
            ?: PermissionSwitchPreview().apply {
                permissionSwitches[type] = this
                show()
            }
    }

    private fun clearSwitches() {
        // Copies the keys first because removeSwitch removes from permissionSwitches while
        // iterating.
        permissionSwitches.keys.toList().forEach { removeSwitch(it) }
    }

    private fun onPositiveClick(view: View) {
        // The arguments bundle itself is written to, so the permission name set here stays in the
        // arguments afterwards.
        val bundle = arguments ?: Bundle()

        // The tag comes from showGranted or showDenied; with no tag the allow event is still sent,
        // but without EXTRA_PERMISSION and without telling the view model.
        val type = view.getTag(R.id.type) as? PermissionType

        type?.let {
            permissionResults[it] = true
            bundle.putString(EXTRA_PERMISSION, type.name)
            // The dialog stays open; the view model decides the next step through
            // navigationEvents.
            viewModel.onUserAllowClicked(it)
        }

        activityCallback?.sendEvent(ACTIVITY_EVENT_ON_PERMISSION_ALLOWED, bundle)
    }

    private fun onNegativeClick(view: View) {
        val bundle = arguments ?: Bundle()

        (view.getTag(R.id.type) as? PermissionType)?.let { permission ->
            permissionResults[permission] = false
            bundle.putString(EXTRA_PERMISSION, permission.name)
        }

        activityCallback?.sendEvent(ACTIVITY_EVENT_ON_PERMISSION_DENIED, bundle)

        // Denying any step ends the whole dialog, including in concurrent mode.
        dismissFragmentSafely()
    }

    private fun onEvent(
        navigation: BaseViewModel.NavigationDestination
    ) {
        when (navigation) {
            is CloseDialog -> {
                dismissFragmentSafely()
            }
            is TitleEvent -> {
                showNotification(navigation.title)
            }
            is PermissionRequest -> {
                // The request is skipped when detached, but the view model is still told it was
                // made.
                context?.requestPermission(navigation.permissionType)

                viewModel.onPermissionRequested(navigation.permissionType)
            }
            is PermissionSettingsLink -> {
                // PermissionSettingsLink shows the normal title and body page, PermissionPrompt
                // the deny page.
                showGranted(navigation.permissionType)
            }
            is PermissionPrompt -> {
                showDenied(navigation.permissionType)
            }
            else -> Unit
        }
    }

    private fun getRequest(): MultiPermissionRequest {
        // A missing request is a hard failure; every caller of getPermissionTypes depends on it.
        return arguments?.getParcelable(EXTRA_MULTI_PERMISSIONS_REQUEST)
            ?: throw Exception("Permission request not specified")
    }

    /**
     * LinkedHashSet drops duplicates and keeps request order, so [DO_NOT_DISTURB, SHOW_FPS,
     * DO_NOT_DISTURB] becomes {DO_NOT_DISTURB, SHOW_FPS}.
     */
    private fun getPermissionTypes() = LinkedHashSet(getRequest().types)

    private fun getRequestMode(): String {
        // With no mode given the flow is treated as serial.
        return arguments?.getString(EXTRA_REQUEST_MODE) ?: MODE_SERIAL
    }

    private fun isConcurrentMode() = getRequestMode() == MODE_PARELLEL

    /**
     * A custom body wins for every type. Otherwise, in concurrent mode any requested P2P type
     * switches every page to the generic P2P text.
     */
    private fun getBody(type: PermissionType): String {
        return getCustomBody() ?: run {
            if (isConcurrentMode() && getPermissionTypes().intersect(P2P_PERMISSION_TYPES).isNotEmpty()) {
                getString(R.string.permission_generic_p2p_content)
            } else {
                // This when has no else branch, so it must name every PermissionType; a new type
                // will not compile until it is added here, in getTitle and in getSubtitle.
                when (type) {
                    PermissionType.USAGE_ACCESS_ANALYZER -> resources.getString(R.string.analyzer_usage_access_permission_dialog_body)
                    PermissionType.USAGE_ACCESS_P2P -> getString(R.string.permission_usage_access_deny_content)
                    PermissionType.USAGE_ACCESS_GAMING_MODE -> resources.getString(R.string.permission_gamestats_body)
                    PermissionType.SHOW_FPS -> resources.getString(R.string.permission_show_fps_body)
                    PermissionType.SHOW_OVERLAY_TOAST -> getString(R.string.permission_manage_overlay_deny_content)
                    PermissionType.DO_NOT_DISTURB -> resources.getString(R.string.permission_dnd_body)
                    PermissionType.BRIGHTNESS -> resources.getString(R.string.permission_brightness_body)
                    PermissionType.VIBRATE_ON_TOUCH -> resources.getString(R.string.permission_vibrate_on_touch_body)
                    PermissionType.NOTIFICATION -> resources.getString(R.string.permission_notification_subtitle)
                }
            }
        }
    }

    private fun getTitle(permissionType: PermissionType): String {
        // A custom title replaces the per-type title on every page of the flow, but not on deny
        // pages.
        return getCustomTitle() ?: run {
            when (permissionType) {
                PermissionType.USAGE_ACCESS_ANALYZER,
                PermissionType.USAGE_ACCESS_P2P,
                PermissionType.SHOW_OVERLAY_TOAST -> getString(R.string.permission_p2p_title)
                PermissionType.USAGE_ACCESS_GAMING_MODE -> resources.getString(R.string.permission_gamestats_title)
                PermissionType.SHOW_FPS -> resources.getString(R.string.permission_show_fps_title)
                PermissionType.DO_NOT_DISTURB -> resources.getString(R.string.permission_dnd_title)
                PermissionType.BRIGHTNESS -> resources.getString(R.string.permission_brightness_title)
                PermissionType.VIBRATE_ON_TOUCH -> resources.getString(R.string.permission_vibrate_on_touch_title)
                PermissionType.NOTIFICATION -> resources.getString(R.string.permission_notification_title)
            }
        }
    }

    /**
     * Subtitles are the row labels on the switch previews; no custom subtitle is read here.
     */
    private fun getSubtitle(type: PermissionType): String {
        return when (type) {
            PermissionType.USAGE_ACCESS_ANALYZER,
            PermissionType.USAGE_ACCESS_P2P,
            PermissionType.USAGE_ACCESS_GAMING_MODE -> getString(R.string.permission_permit_usage_access)
            PermissionType.SHOW_FPS,
            PermissionType.SHOW_OVERLAY_TOAST -> getString(R.string.permission_permit_over_other_apps)
            PermissionType.DO_NOT_DISTURB -> resources.getString(R.string.permission_dnd_subtitle)
            PermissionType.BRIGHTNESS,
            PermissionType.VIBRATE_ON_TOUCH -> resources.getString(R.string.permission_vibrate_on_touch_subtitle)
            PermissionType.NOTIFICATION -> resources.getString(R.string.permission_notification_subtitle)
        }
    }

    private fun getDenyTitle(type: PermissionType): String {
        return getString(R.string.permission_deny_title)
    }

    private fun getDenyContent(type: PermissionType): String {
        // Types without their own deny text reuse getBody, so a custom body also appears on deny
        // pages.
        return when (type) {
            PermissionType.USAGE_ACCESS_P2P -> getString(R.string.permission_usage_access_deny_content)
            PermissionType.SHOW_OVERLAY_TOAST,
            PermissionType.NOTIFICATION -> getString(R.string.permission_manage_overlay_deny_content)
            else -> getBody(type)
        }
    }

    private fun showNotification(title: String) {
        // Posts an ongoing notification with the given title and empty text; onResume cancels it
        // by the same id.
        requireContext().notify(
            NotificationHelper.build2(
                requireContext(),
                NotificationChannels.PERMISSION_MSG_NOTIFICATION_CHANNEL_ID,
                title,
                "",
                requireContext().createContentIntent(),
                R.drawable.ic_notification,
                ongoing = true
            ),
            4,
            KEY_NOTIFICATION_WEB_TASK_REMINDER_ID
        )
    }

    private fun showDenied(targetPermission: PermissionType) {
        // Rebuilds the rows before the texts change so the rows match the page being shown.
        refreshSwitches(targetPermission)
        tvTitle.text = getDenyTitle(targetPermission)
        tvContent.text = getDenyContent(targetPermission)

        // Both buttons carry the target type so the click handlers know which permission the
        // choice applies to.
        btnPositive.setTag(R.id.type, targetPermission)
        btnNegative.setTag(R.id.type, targetPermission)
    }

    private fun showGranted(targetPermission: PermissionType) {
        refreshSwitches(targetPermission)
        tvTitle.text = getTitle(targetPermission)
        tvContent.text = getBody(targetPermission)

        btnPositive.setTag(R.id.type, targetPermission)
        btnNegative.setTag(R.id.type, targetPermission)
    }

    private fun refreshSwitches(targetPermission: PermissionType) {
        // Does nothing while detached, leaving the previous rows and texts in place.
        context?.let { context ->
            clearSwitches()

            // In concurrent mode every requested permission that is still missing gets a switch
            if (isConcurrentMode()) {
                // Only ungranted types get rows, in request order; for example, with
                // {DO_NOT_DISTURB, BRIGHTNESS} requested and DO_NOT_DISTURB already granted, only
                // the BRIGHTNESS row appears.
                getPermissionTypes()
                    .filterNot { context.isPermissionGranted(it) }
                    .forEach { type ->
                        getSwitch(type).tvPermissionName.text = getSubtitle(type)
                    }
            } else {
                // In serial mode only the permission on the current page is previewed.
                getSwitch(targetPermission).tvPermissionName.text = getSubtitle(targetPermission)
            }
        }
    }

    private fun removeSwitch(type: PermissionType) {
        // Only a type still in the map is hidden and detached, so removing one twice does nothing.
        permissionSwitches.remove(type)?.let {
            it.hide()
            llPermissionSwitchesPreview.removeView(it.rowView)
        }
    }

    /**
     * View to show a switch that preview the permission flow by animating it
     */
    internal inner class PermissionSwitchPreview {
        /**
         * Inflated against the container for its layout params but not attached; show adds it.
         */
        val rowView: View =
            layoutInflater.inflate(R.layout.layout_single_permission_switch_preview, llPermissionSwitchesPreview, false)

        val tvPermissionName by lazy { rowView.findViewById<TextView>(R.id.tv_permission_name) }
        private val thumb by lazy { rowView.findViewById<View>(R.id.view_switch_thumb) }

        // Distance the switch thumb slides, mirrored for right-to-left locales
        private val translationDistance = when {
            // Negative in right-to-left locales so the thumb slides toward the start side.
            isRtlLocale() -> -getDimensionPx(resources, R.dimen._20dp)
            else -> getDimensionPx(resources, R.dimen._20dp)
        }

        private var animator: Animator? = null

        private fun startAnimation() {
            // Cancels any earlier run so repeated calls never leave two animators on the same
            // thumb.
            animator?.cancel()
            // Slides the thumb from 0 to translationDistance over 1300 ms, then jumps back and
            // repeats until hide cancels it.
            animator = ObjectAnimator
                .ofFloat(thumb, "translationX", 0f, translationDistance)
                .setDuration(1300)
                .apply {
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = AccelerateDecelerateInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    start()
                }
        }

        fun show() {
            llPermissionSwitchesPreview.addView(rowView)
            // childCount already includes this row, so every row but the first is spaced from the
            // one above.
            val topMargin = if (llPermissionSwitchesPreview.childCount > 1) {
                getDimensionPx(resources, R.dimen._19dp)
            } else {
                0f
            }

            // Passes topMargin as the second of four values, leaving the other three null.
            rowView.applyTranslationX(null, topMargin, null, null)
            startAnimation()
        }

        fun hide() {
            // Cancelling the animator stops the endless repeat started in startAnimation.
            animator?.cancel()
            thumb.clearAnimation()
        }
    }
}
