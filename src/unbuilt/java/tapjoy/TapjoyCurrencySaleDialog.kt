/*
 * Shows a timed, non-cancelable currency sale banner whose arguments come from newInstance and are
 * read lazily. Tapping the banner logs analytics, shows a loading overlay and asks
 * TapjoyCurrencySaleViewModel to load the named placement. The view model's endTime, isLoading and
 * navigationEvents streams then retarget the timer, toggle the overlay and deliver one SaleEvent.
 * Once that event is handled, the dialog closes itself. Timer expiry or the dismiss tap also close
 * it.
 */
package tapjoy

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logCurrencySaleDismissTap
import app.analytics.logCurrencySaleGoTap
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import app.dialog2.TallDialog
import app.util.dismissFragmentSafely
import app.util.setDimensionRatio
import app.util.setThrottledClickListener
import ads.TapjoyRewardedVideoManager
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.achieve.TimerTextView
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleViewModel
import com.daltanor.cortex.widget.CortexImageView
import javax.inject.Inject
import logging.Logger2 as Logger

class TapjoyCurrencySaleDialog : TallDialog() {

	@Inject
	lateinit var viewModelFactory: ViewModelFactory

	@Inject
	lateinit var analyticsManager: AnalyticsManager

	/**
	 * Each argument reader throws IllegalArgumentException only when arguments is null.
	 * Bundle.getLong never returns null, so a missing EXTRA_SALE_END_TIME yields 0 rather than an
	 * exception.
	 */
	private val bannerUrl by lazy {
		arguments?.getString(EXTRA_BANNER_URL) ?: throw IllegalArgumentException("EXTRA_BANNER_URL not specified")
	}
	private val saleEndTime by lazy {
		arguments?.getLong(EXTRA_SALE_END_TIME) ?: throw IllegalArgumentException("EXTRA_SALE_END_TIME not specified")
	}
	private val placementName by lazy {
		arguments?.getString(EXTRA_PLACEMENT_NAME)
			?: throw IllegalArgumentException("EXTRA_PLACEMENT_NAME not specified")
	}
	/**
	 * factoryProducer reads viewModelFactory when the view model is first accessed, so that access
	 * must come after injection in onAttach.
	 */
	private val viewModel by viewModels<TapjoyCurrencySaleViewModel>(factoryProducer = { viewModelFactory })
	/**
	 * These lookups need rootView, which is set in onCreateView. Touching them earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private val bannerView by lazy { rootView.findViewById<CortexImageView>(R.id.tapjoy_banner) }
	private val dismissView by lazy { rootView.findViewById<ImageView>(R.id.iv_dismiss) }
	private val timerView by lazy { rootView.findViewById<TimerTextView>(R.id.tv_timer) }
	private lateinit var rootView: View

	companion object {
		private const val EXTRA_BANNER_URL = "EXTRA_BANNER_URL"
		private const val EXTRA_SALE_END_TIME = "EXTRA_SALE_END_TIME"
		private const val EXTRA_PLACEMENT_NAME = "EXTRA_PLACEMENT_NAME"

		fun newInstance(bannerUrl: String, saleEndTime: Long, placementName: String): TapjoyCurrencySaleDialog {
			return TapjoyCurrencySaleDialog().apply {
				arguments = Bundle().apply {
					putString(EXTRA_BANNER_URL, bannerUrl)
					putLong(EXTRA_SALE_END_TIME, saleEndTime)
					putString(EXTRA_PLACEMENT_NAME, placementName)
				}
			}
		}
	}

	override fun onAttach(context: Context) {
		// Injection runs before anything reads viewModelFactory or analyticsManager in later
		// callbacks.
		AppComponentHolder.component.inject(this)
		super.onAttach(context)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		rootView = inflater.inflate(R.layout.fragment_tapjoy_currency_sale_dialog, container, false)
		dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
		// Color 0 is fully transparent, so only the inflated layout is visible around the banner.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
		return rootView
	}

	override fun onDestroy() {
		// Dropping the listener keeps the timer from calling onTimerFinished after the fragment is
		// destroyed.
		timerView.clearListener()
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// Back press and outside taps cannot close the dialog. Only the dismiss tap, timer expiry
		// or a sale event close it.
		isCancelable = false

		// The banner takes the loaded image's aspect ratio. For example, a 600 by 300 image gives
		// "600:300".
		bannerView.loadImageWithSizeCallback(bannerUrl) { (width, height) ->
			bannerView.setDimensionRatio("$width:$height")
		}

		bannerView.setThrottledClickListener {
			analyticsManager.logCurrencySaleGoTap()
			// The rewarded video manager gets the host activity before the placement loads.
			// Loading is shown at once, and the isLoading observer later hides it.
			TapjoyRewardedVideoManager.setActivity(requireActivity())
			showLoading()
			viewModel.loadPlacement(placementName)
		}

		// The end time from the arguments is only the starting target; onEndTimeChanged may
		// replace it.
		timerView.setTargetTime(saleEndTime)
		timerView.setTimerListener(::onTimerFinished)

		dismissView.setThrottledClickListener {
			analyticsManager.logCurrencySaleDismissTap()
			dismissFragmentSafely()
		}

		// Observers are bound to the view lifecycle, so they stop delivering when the view is
		// destroyed.
		viewModel.endTime.observe(viewLifecycleOwner, ::onEndTimeChanged)
		viewModel.isLoading.observe(viewLifecycleOwner, ::onLoadingChanged)
		viewModel.navigationEvents.observe(viewLifecycleOwner, ::onSaleEvent)
	}

	private fun onTimerFinished() {
		dismissFragmentSafely()
	}

	private fun onEndTimeChanged(endTime: Long) {
		timerView.setTargetTime(endTime)
	}

	private fun onLoadingChanged(isLoading: Boolean) {
		if (isLoading) {
			showLoading()
		} else {
			hideLoading()
		}
	}

	private fun onSaleEvent(event: BaseViewModel.NavigationDestination?) {
		// Events that arrive while the fragment is detached are ignored. Every other event,
		// including an unrecognised one, ends in dismissal.
		if (!isAdded) {
			return
		}
		when (event) {
			is SaleEvent.ShowContent -> event.offerwall.showContent(requireActivity())
			is SaleEvent.OpenMainScreen -> openMainScreen()
			is SaleEvent.ShowMessage -> if (event.showDialog) {
				(activity as? MainActivity)?.showCortexAlertDialog(
					title = getString(R.string.error_wallet_title),
					header = getString(R.string.error_wallet_subtitle),
					body = event.msg
				)
			} else {
				Toast.makeText(context, event.msg, Toast.LENGTH_SHORT).show()
			}
			else -> Logger.warn("Unknown target $event")
		}
		dismissFragmentSafely()
	}

	private fun showLoading() {
		(activity as? BaseDialogActivity)?.showLoadingDialog("TapjoyCurrencySaleDialog")
	}

	private fun openMainScreen() {
		(activity as? MainActivity)?.showOfferwallLoginDialog()
	}

	private fun hideLoading() {
		(activity as? BaseDialogActivity)?.dismissLoadingDialog("TapjoyCurrencySaleDialog")
	}
}
