/*
 * Works out a discover app's button action from its store action and whether its package is
 * installed, then turns that action into a localized label.
 */
package com.daltanor.cortex.models.ui

import android.content.Context
import app.util.isPackageInstalled
import com.daltanor.cortex.R

fun DiscoverApp.getActionText(context: Context): String {
    // A non-null dynamic action overrides the store action. For example, a DOWNLOAD store action
    // for an installed package becomes PLAY and shows the play label.
    val dynamicAction = getDynamicAction(context)

    val actionType = dynamicAction ?: resourceAction.actionType

    return when (actionType) {
        DisplayActionType.PLAY -> {
            context.getString(R.string.label_play)
        }
        DisplayActionType.LAUNCH -> {
            context.getString(R.string.label_launch)
        }
        DisplayActionType.DOWNLOAD -> {
            context.getString(R.string.label_install)
        }
        else -> {
            // VIEW and REDEEM end up here: the server label is used if present, otherwise the view
            // label.
            resourceAction.rawLabel ?: context.getString(R.string.label_view)
        }
    }
}

/**
 * Returns null for actions that do not depend on installation, so callers fall back to the store
 * action. Installable actions always resolve: not installed gives DOWNLOAD, installed LAUNCH stays
 * LAUNCH, and installed DEFAULT or DOWNLOAD becomes PLAY.
 */
fun DiscoverApp.getDynamicAction(context: Context): DisplayActionType? {
    val storeAction = resourceAction.actionType
    val dynamicAction = when {
        storeAction.isInstallableAppAction ->
            when {
                context.isPackageInstalled(packageName) -> if (storeAction == DisplayActionType.LAUNCH) {
                    DisplayActionType.LAUNCH
                } else {
                    DisplayActionType.PLAY
                }
                else -> DisplayActionType.DOWNLOAD
            }
        else -> null
    }

    return dynamicAction
}
