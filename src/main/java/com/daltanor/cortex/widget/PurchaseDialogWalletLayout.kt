/*
 * Shows a wallet summary for a purchase: the current balance, the amount to deduct and the
 * resulting balance, with the resulting balance tinted and given an icon by currency. Callers pass
 * already formatted strings to showBalances, which only sets text and styling and does no
 * arithmetic. Child views are looked up lazily after init has inflated the layout.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import logging.Logger2

class PurchaseDialogWalletLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val tvExistingBalance: TextView by lazy {
        findViewById(R.id.tv_base_purchase_wallet_existing_balance)
    }
    private val tvAmountToBeDeducted: TextView by lazy {
        findViewById(R.id.tv_base_purchase_wallet_amount_to_deduct)
    }
    /**
     * Searches from the top of the hierarchy this view sits in, unlike the two fields above, which
     * search only this view's own children.
     */
    private val tvFutureBalance: TextView by lazy {
        rootView.findViewById(R.id.tv_base_purchase_wallet_future_balance)
    }
    private val ivFutureBalanceCurrency: ImageView by lazy {
        rootView.findViewById(R.id.iv_base_purchase_wallet_future_balance_currency)
    }

    init {
        inflate(context, R.layout.layout_base_purchase_dialog_wallet_layout, this)
    }

    fun showBalances(
            existingBalance: String,
            toBeDeducted: String,
            futureBalance: String,
            currency: CortexCurrency
    ) {
        tvExistingBalance.text = existingBalance
        tvAmountToBeDeducted.text = toBeDeducted
        tvFutureBalance.text = futureBalance

        // Any currency other than GOLD or ZSILVER only logs a warning, so the future balance keeps
        // whatever color and icon it had before.
        when (currency) {
            CortexCurrency.GOLD -> {
                tvFutureBalance.setTextColor(ContextCompat.getColor(context, R.color.yellow_gold))
                ivFutureBalanceCurrency.setImageResource(R.drawable.ic_gold_coin_20dp)
            }
            CortexCurrency.ZSILVER -> {
                tvFutureBalance.setTextColor(ContextCompat.getColor(context, R.color.razer_blue))
                ivFutureBalanceCurrency.setImageResource(R.drawable.ic_silver_coin)
            }
            else -> Logger2.warn("$currency not supported for setAmount display")
        }
    }
}
