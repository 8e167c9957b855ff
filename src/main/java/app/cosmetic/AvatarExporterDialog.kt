/*
 * Shows a preview of an avatar, with its profile image inside a frame image, and lets the user
 * save it as an image. Storage permission is requested as soon as the view exists; if it is
 * denied, the dialog closes. A slider sets equal padding on all four sides of the preview. The
 * positive button checks permission again and then asks the view model to export. The dialog
 * reacts to the export result it observes: a spinner while loading, a toast on error, and a toast
 * followed by closing on success.
 */
package app.cosmetic

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.PriorityDialogFragment
import app.ui.extensions.getDimensionPx
import app.util.PermissionUtils
import app.util.hide
import app.util.setPaddingPx
import app.util.show
import com.google.android.material.slider.Slider
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.inventory.AvatarExporterViewModel
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.LoadableLayout
import javax.inject.Inject
import kotlin.math.roundToInt

class AvatarExporterDialog : PriorityDialogFragment() {

    companion object {

        fun create(): AvatarExporterDialog {
            return AvatarExporterDialog()
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory is only read when the view model is first used, so injection in onAttach must
     * happen before onViewCreated touches it.
     */
    private val viewModel: AvatarExporterViewModel by viewModels {
        viewModelFactory
    }

    private lateinit var rootView: View

    /**
     * Holds the callback for the one permission request in flight. A second request made before
     * the first returns replaces it, so only the newest caller hears the answer.
     */
    private var pendingPermissionResult: ((Boolean) -> Unit)? = null

    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = result[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
            // The callback is taken and cleared before it runs, so a callback that starts a new
            // request can store its own callback without it being wiped afterwards.
            val callback = pendingPermissionResult
            pendingPermissionResult = null
            callback?.invoke(granted)
        }

    /**
     * Each view is looked up on first access through rootView, so none may be touched before
     * onCreateView has set rootView.
     */
    private val btnNegative: Button by lazy {
        rootView.findViewById<Button>(R.id.btn_negative)
    }

    private val btnPositive: Button by lazy {
        rootView.findViewById<Button>(R.id.btn_positive)
    }

    private val ivProfile: CortexImageView by lazy {
        rootView.findViewById<CortexImageView>(R.id.iv_profile)
    }

    private val ivFrame: CortexImageView by lazy {
        rootView.findViewById<CortexImageView>(R.id.iv_frame)
    }

    private val sliderPadding: Slider by lazy {
        rootView.findViewById<Slider>(R.id.slider_padding_adjust)
    }

    private val previewContainer: ViewGroup by lazy {
        rootView.findViewById<ViewGroup>(R.id.preview_container)
    }

    private val loadableLayout: LoadableLayout by lazy {
        rootView.findViewById<LoadableLayout>(R.id.loadable_layout_content)
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so viewModelFactory is set before any code in the
        // superclass can reach the view model.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Medium)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_avatar_exporter, container, false)
        rootView = view
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        return view
    }

    override fun onResume() {
        super.onResume()
        // Back presses are passed to onBackKeyPressed. Other keys return false, which leaves them
        // to the dialog's default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackKeyPressed()
            } else {
                false
            }
        }
    }

    fun onBackKeyPressed(): Boolean {
        // Returning false does not consume the back press, so the dialog still closes as usual.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadableLayout.setDark(true)

        viewModel.getAvatarOverlays().observe(viewLifecycleOwner) { avatar ->
            bindOverlays(avatar)
        }
        viewModel.getExportResult().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Resource.Status.LOADING -> {
                    loadableLayout.showLoading()
                }
                Resource.Status.ERROR -> {
                    loadableLayout.reset()
                    toast(result.message ?: "Error")
                }
                Resource.Status.SUCCESS -> {
                    loadableLayout.reset()
                    val uri = result.data
                    toast("Image save to gallery. ${uri?.toString()}")
                    dismissAllowingStateLoss()
                }
            }
        }

        // Asks for permission at once, before any export. Only a denial acts here, by closing the
        // dialog; a grant does nothing more.
        context?.let { contextReturn ->
            requestStoragePermission(contextReturn) { granted ->
                if (!granted) {
                    toast("Permission not granted")
                    dismissAllowingStateLoss()
                }
            }
        }

        sliderPadding.setLabelFormatter { value->
            formatPercent(value)
        }
        sliderPadding.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                // Slider value is a percentage of the frame image width
                val imageWidthPx = resources.getDimensionPx(R.dimen.avatar_frame_image_width)
                // For example, a slider value of 10 with a frame width of 200px gives 20px of
                // padding on each side.
                val paddingPx = (value / 100f) * imageWidthPx
                applyPadding(paddingPx)
            }
        }

        btnPositive.setOnClickListener {
            exportWithPermission()
        }
        btnNegative.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun exportWithPermission() {
        val context = context ?: return

        requestStoragePermission(context) { granted ->
            if (!granted) {
                toast("Permission not granted")
                dismissAllowingStateLoss()
                return@requestStoragePermission
            }

            // The output is always 1024px. The preview's current left and top padding, set by the
            // slider, is passed so the export can match the layout on screen.
            viewModel.exportAvatar(
                ExportOption(
                    imageSizePx = 1024f,
                    leftTopPaddingPx = Point(
                        previewContainer.paddingLeft,
                        previewContainer.paddingTop
                    )
                )
            )
        }
    }

    private fun requestStoragePermission(context: Context, onResult: (Boolean) -> Unit) {
        // When permission is already held, onResult runs at once, on the same call, and no system
        // prompt appears.
        if (PermissionUtils.hasStoragePermission(context)) {
            onResult(true)
        } else {
            pendingPermissionResult = onResult
            storagePermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    private fun formatPercent(value: Float): String {
        val numberSb = StringBuilder()
        // Rounds to the nearest whole number, so 12.6 is shown as "13%".
        val result = numberSb.append(value.roundToInt())
            .append("%")
        return result.toString()
    }

    private fun applyPadding(padding: Float) {
        previewContainer.setPaddingPx(padding, padding, padding, padding)
        // Asks for a new layout so the frame and profile images are measured again inside the new
        // padding.
        previewContainer.requestLayout()
    }

    private fun bindOverlays(avatar: Avatar) {
        // Each image is hidden when either the overlay or its URL is null, so a missing part never
        // leaves an old image showing.
        avatar.frame?.imageUrl?.let { url ->
            ivFrame.loadImage(url)
            ivFrame.show()
        } ?: ivFrame.hide()

        avatar.profile?.imageUrl?.let { url ->
            ivProfile.loadImage(url)
            ivProfile.show()
        } ?: ivProfile.hide()
    }
}
