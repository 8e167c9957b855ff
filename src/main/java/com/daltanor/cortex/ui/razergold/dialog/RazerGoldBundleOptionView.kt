/*
 * A hexagon-styled option tile that shows one RazerGoldBundle and passes it to a click listener.
 * Assigning razerGoldBundle fills in the image, gold amount and price, or hides the content group
 * when it is null. The click handler reads the bundle at click time, so the listener can be set
 * before or after the bundle.
 */
package com.daltanor.cortex.ui.razergold.dialog

import android.content.Context
import android.icu.util.Currency
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.util.createTwoDecimalFormat
import app.util.setDebouncedClickListener as onClickThrottled
import app.util.getCurrencySymbol
import app.util.hide
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.RazerGoldBundle
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat
import java.util.Locale
import com.daltanor.cortex.ui.razergold.dialog.RazerGoldBundleClickListener as OnRazerGoldBundleClickListener

class RazerGoldBundleOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val bundleImageView: CortexImageView by lazy { findViewById(R.id.bundle_image) }
    private val bundleAmountTextView: TextView by lazy { findViewById(R.id.bundle_amount) }
    private val bundlePriceTextView: TextView by lazy { findViewById(R.id.bundle_price) }
    private val bundleContent: Group by lazy { findViewById(R.id.bundle_content) }

    /**
     * Each assignment redraws the tile right away, so the lazy views must already be inflated by
     * init.
     */
    var razerGoldBundle: RazerGoldBundle? = null
        set(value) {
            field = value
            if (value != null) {
                bundleContent.show()
                value.thumbnailUrl?.let { bundleImageView.loadImage(it) }

                value.goldAmount
                    ?.let { goldAmount ->
                        val amount = goldAmount.toDouble().toInt()
                        val numberFormat = NumberFormat.getInstance().format(amount)
                        bundleAmountTextView.text = "$numberFormat Gold"
                    }

                val currencySymbol = value.currencyCode.getCurrencySymbol()
                // A whole price like 10.0 uses the plain US format and shows "10", while 9.99
                // takes the two-decimal formatter and shows "9.99".
                val numberFormatter = if (value.price % 1 == 0.0) {
                    NumberFormat.getInstance(Locale.US)
                } else {
                    createTwoDecimalFormat(Locale.US).apply {
                        currency = Currency.getInstance(value.currencyCode)
                    }
                }
                val formattedPrice = numberFormatter.format(value.price)
                // Symbol and number are joined with a space, e.g. "$ 9.99".
                bundlePriceTextView.text = "$currencySymbol $formattedPrice"
            } else {
                bundleContent.hide()
            }
        }

    init {
        // Inflates the child layout into this view, which the lazy findViewById lookups depend on.
        inflate(context, R.layout.view_razer_gold_bundle_option, this)
        setBackgroundResource(R.drawable.silver_hex_hollow)
        foreground = ContextCompat.getDrawable(context, R.drawable.btn_foreground_selector_hex)
    }

    fun setOnRazerGoldBundleClickListener(listener: OnRazerGoldBundleClickListener) {
        onClickThrottled {
            // A null bundle at click time makes the click do nothing.
            razerGoldBundle?.let { listener.onRazerGoldBundleClick(it) }
        }
    }
}
