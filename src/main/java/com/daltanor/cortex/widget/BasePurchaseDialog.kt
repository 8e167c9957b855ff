/*
 * Base bottom-sheet fragment for purchase dialogs: it inflates one shared layout, and subclasses
 * fill in its title, thumbnail, wallet balances, redeem button and footer texts. Every view
 * property is looked up lazily from rootView, so none may be read before onCreateView has assigned
 * it. After changing which texts are visible, subclasses call adjustFooterLayout, which sets the
 * footer and content margins to match the visible views.
 */
package com.daltanor.cortex.widget

import android.app.Dialog
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import app.dialog2.ExpandableBottomSheetFragment
import app.ui.extensions.getDimensionPx
import java.text.NumberFormat
import app.util.createTwoDecimalFormat
import app.util.hide
import app.util.isLargeScreen
import app.util.isWideScreen
import app.util.setMargins
import app.util.setTopMargin
import app.util.show

open class BasePurchaseDialog : ExpandableBottomSheetFragment() {
    /**
     * Assigned in onCreateView; each lazy property below reads it on first access and keeps that
     * lookup from then on.
     */
    lateinit var rootView: View

    val loadableLayout: LoadableLayout by lazy {
        rootView.findViewById<LoadableLayout>(R.id.loadable_base_purchase_dialog)
    }

    private val backgroundImage: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.image_base_purchase_dialog_bg)
    }

    val layoutContent: ConstraintLayout by lazy {
        rootView.findViewById<ConstraintLayout>(R.id.layout_base_purchase_dialog_content)
    }

    val tvTitle: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_base_purchase_dialog_title)
    }

    val tvSubtitle: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_base_purchase_dialog_subtitle)
    }

    val thumbnailLayout: FrameLayout by lazy {
        rootView.findViewById<FrameLayout>(R.id.layout_base_purchase_dialog_item)
    }

    val walletLayout: PurchaseDialogWalletLayout by lazy {
        rootView.findViewById<PurchaseDialogWalletLayout>(R.id.layout_base_purchase_wallet)
    }

    val btnRedeem: Button by lazy {
        rootView.findViewById<Button>(R.id.btn_base_purchase_dialog_redeem)
    }

    val progressBarRedeemButton: ProgressBar by lazy {
        rootView.findViewById<ProgressBar>(R.id.progress_bar_purchase_dialog_redeem)
    }

    val btnCancel: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_base_purchase_dialog_cancel)
    }

    val tvTos: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_tos)
    }

    val tvWarning: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_base_purchase_dialog_warning)
    }

    val footerLayout: ViewGroup by lazy {
        rootView.findViewById<ViewGroup>(R.id.layout_base_purchase_dialog_footer)
    }

    /**
     * Moves the fragment's root view, not layoutContent, and does nothing while that view is null;
     * requestLayout makes the new margin take effect.
     */
    fun setContentTopMargin(topMargin: Int) {
        view?.setTopMargin(topMargin = topMargin)
        view?.requestLayout()
    }

    fun setRedeemEnabled(enabled: Boolean) {
        btnRedeem.isEnabled = enabled
    }

    /**
     * The Long price is subtracted from the Double balance, e.g. own 10.5 and price 3 give 7.5
     * before formatting; the result goes negative, unclamped, when price exceeds own.
     */
    fun showGoldBalance(price: Long, own: Double) {
        walletLayout.showBalances(
            existingBalance = createTwoDecimalFormat().format(own),
            toBeDeducted = getString(R.string.cosmetic_silver_spend, createTwoDecimalFormat().format(price)),
            futureBalance = createTwoDecimalFormat().format(own - price),
            currency = CortexCurrency.GOLD
        )
    }

    /**
     * Widens the Int balance to Long before subtracting, e.g. 1200 - 300 = 900, each formatted
     * with the default locale's grouping.
     */
    fun showSilverBalance(price: Long, own: Int) {
        walletLayout.showBalances(
            existingBalance = NumberFormat.getInstance().format(own.toLong()),
            toBeDeducted = getString(R.string.cosmetic_silver_spend, NumberFormat.getInstance().format(price)),
            futureBalance = NumberFormat.getInstance().format(own.toLong() - price),
            currency = CortexCurrency.ZSILVER
        )
    }

    /**
     * Forcing STATE_EXPANDED makes the sheet open at full height instead of its peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A zero dim amount leaves the screen behind the sheet undimmed; the dialog already exists
        // here because onCreateDialog runs first.
        dialog?.window?.setDimAmount(0f)
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_base_purchase_dialog, container, false)
        setDismissOnScreenRotate(false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the first read of loadableLayout, so it only works after rootView was set in
        // onCreateView.
        loadableLayout.setDark(true)
    }

    /**
     * Sets up the dialog's own views (buttons, texts); subclasses call it once their view exists.
     */
    open fun initView() {}

    /**
     * Returns quietly when the fragment has no context, and clears the container first so it holds
     * one thumbnail at a time; a null size lays the view out at wrap_content, pinned top-start.
     */
    fun showThumbnailView(view: View, size: Size? = null) {
        context ?: return
        thumbnailLayout.removeAllViews()
        view.layoutParams = (size?.let {
            FrameLayout.LayoutParams(it.width, it.height)
        } ?: FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )).apply {
            gravity = Gravity.START or Gravity.TOP
        }
        thumbnailLayout.addView(view)
    }

    /**
     * The runnable runs first, so the visibility changes it makes are what the branches below
     * test.
     */
    open fun adjustFooterLayout(runnable: Runnable) {
        runnable.run()

        // The first true branch wins, so the case with both texts visible must stay above the
        // single-text cases.
        when {
            tvTos.isVisible && tvWarning.isVisible -> {
                footerLayout.show()
                val margin = resources.getDimensionPx(R.dimen._3dp)
                // With both texts shown, the warning gets no vertical margin and the terms text
                // gets 3dp above and below.
                tvWarning.setMargins(top = 0f, bottom = 0f)
                tvTos.setMargins(top = margin, bottom = margin)
            }

            tvTos.isVisible -> {
                footerLayout.show()
                val margin = resources.getDimensionPx(R.dimen._6dp)
                tvTos.setMargins(top = margin, bottom = margin)
            }

            tvWarning.isVisible -> {
                footerLayout.show()
                val margin = resources.getDimensionPx(R.dimen._6dp)
                // In this case only the terms text's margins change: none on top and 6dp below.
                tvTos.setMargins(top = 0f, bottom = margin)
            }

            else -> {
                // With no footer text, the footer is hidden, and on wide screens the thumbnail
                // gets a 48dp bottom margin instead.
                footerLayout.hide()
                context?.also {
                    if (it.isWideScreen()) {
                        val marginBottom = resources.getDimensionPx(R.dimen._48dp)
                        thumbnailLayout.setMargins(bottom = marginBottom)
                    }
                }
            }
        }

        // Runs after the footer branch, whichever it was: with no title and no subtitle on a large
        // screen, the content is pushed down by 240dp.
        if (tvTitle.isGone && tvSubtitle.isGone) {
            context?.also {
                if (it.isLargeScreen()) {
                    val margin = resources.getDimensionPx(R.dimen._240dp)
                    setContentTopMargin(margin.toInt())
                }
            }
        }
    }
}
