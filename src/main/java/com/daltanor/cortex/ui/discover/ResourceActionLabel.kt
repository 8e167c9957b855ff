/*
 * Chooses the button label for a resource action, falling back to string resources when no custom
 * label applies.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DisplayActionType
import com.daltanor.cortex.models.ui.ResourceAction
import com.daltanor.cortex.utils.GameUtils

/**
 * Only a null rawLabel falls back to the view string; an empty one is returned as is.
 */
fun ResourceAction.getActionLabel(ctx: Context) = rawLabel ?: ctx.getString(R.string.label_view)

fun ResourceAction.getFeatureAppActionLabel(
    ctx: Context, appId: String? = null
): String = when {
    // A custom label wins only for non-DEFAULT actions. For DEFAULT, a given appId yields play or
    // install even when rawLabel is set.
    actionType != DisplayActionType.DEFAULT && !rawLabel.isNullOrEmpty() -> getActionLabel(ctx)
    appId != null -> if (GameUtils.isGameInstalled(appId, ctx)) {
        ctx.resources.getString(R.string.label_play)
    } else {
        ctx.resources.getString(R.string.label_install)
    }
    else -> getActionLabel(ctx)
}
