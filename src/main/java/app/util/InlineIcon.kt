/*
 * Maps src names from HTML img tags to drawable resources and builds an Html.ImageGetter that
 * resolves them. The getter matches names case-insensitively, loads the drawable with
 * getDrawableCompat and sizes it to its intrinsic dimensions. An unknown name or a failed load
 * gives null.
 */
package app.util

import android.content.Context
import android.text.Html
import androidx.annotation.DrawableRes
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency

enum class InlineIcon(val srcAttrValue: String, @DrawableRes val drawableRes: Int) {
    Refresh("refresh", R.drawable.ic_refresh_white_14dp),
    ThreeDots("threedots", R.drawable.ic_3dots_white_16dp),
    Cross("cross", R.drawable.ic_cross_white_16dp),
    Arrow("arrow", R.drawable.ic_arrow_right_white),
    Silver("silver", R.drawable.ic_silver_16dp),
    CurrencySilver(CortexCurrency.ZSILVER.name, R.drawable.ic_silver_16dp),
    CurrencyGold(CortexCurrency.GOLD.name, R.drawable.ic_gold_16dp),
    CurrencyExp(CortexCurrency.EXP.name, R.drawable.ic_exp_16dp)
    ;

    companion object {
        fun createImageGetter(context: Context) = Html.ImageGetter { source ->
            val icon = values().firstOrNull { it.srcAttrValue.equals(source, ignoreCase = true) }
            icon?.let {
                getDrawableCompat(context, it.drawableRes)
                    ?.also { drawable ->
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    }
            }
        }
    }
}
