/*
 * Holds the icons, texts, button labels, action ids and layout flags for a dialog, and builds them
 * from string and drawable resource ids through a companion factory. Plain values can be passed to
 * the constructor directly, while fromResources resolves each resource id first. Only
 * fromResources reads Resources, so it must run where a Resources instance is at hand.
 */
package com.daltanor.cortex.ui.base

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.daltanor.cortex.R

/**
 * Unset action ids default to 1 for positive, -1 for negative and 2 for checkbox, so the three
 * stay distinct even when a caller sets none of them.
 */
class DialogContent(
        val titleIcon: Drawable? = null,
        val titleText: CharSequence = "",
        val titleBanner: Drawable? = null,
        val subtitle: CharSequence? = null,
        val body: CharSequence = "",
        val positiveActionId: Int = 1,
        val positiveBtn: String = "",
        val negativeActionId: Int = -1,
        val negativeBtn: String? = null,
        val isTitleBelowIcon: Boolean = false,
        val extraHorizontalPaddingDp: Float? = null,
        val checkboxActionId: Int = 2,
        val checkBoxValue: Boolean = false,
        val checkBoxText: String? = null
) {
    companion object {
        /**
         * Arguments go to the constructor by position, so titleMessageId fills subtitle and
         * primaryMessageId fills body. Icon and banner are loaded only when their ids are
         * non-null, with no theme. Checkbox fields are not passed and keep their defaults. The
         * negative label is always resolved, so negativeBtn is never null here.
         */
        fun fromResources(
                res: Resources,
                @StringRes titleId: Int,
                @StringRes titleMessageId: Int,
                @StringRes primaryMessageId: Int,
                positiveActionId: Int,
                @StringRes positiveButtonTextId: Int = R.string.yes,
                negativeActionId: Int,
                @StringRes negativeButtonTextId: Int = R.string.button_no_thanks,
                @DrawableRes titleIconRes: Int? = null,
                @DrawableRes titleBannerRes: Int? = null,
                isTitleBelowIcon: Boolean = false,
                extraHorizontalPaddingDp: Float? = null

        ) = DialogContent(
                titleIconRes?.let { iconRes ->
                    ResourcesCompat.getDrawable(res, iconRes, null)
                },
                res.getString(titleId),
                titleBannerRes?.let { bannerRes ->
                    ResourcesCompat.getDrawable(res, bannerRes, null)
                },
                res.getString(titleMessageId),
                res.getString(primaryMessageId),
                positiveActionId,
                res.getString(positiveButtonTextId),
                negativeActionId,
                res.getString(negativeButtonTextId),
                isTitleBelowIcon,
                extraHorizontalPaddingDp

        )
    }
}
