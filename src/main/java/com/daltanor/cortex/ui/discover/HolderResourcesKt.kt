/*
 * Gives holders their item view's Resources through a public function backed by a file-private
 * property.
 */
package com.daltanor.cortex.ui.discover

import android.content.res.Resources
import app.dialog2.ViewBoundModel

fun ViewBoundModel.resources(): Resources = resources

private val ViewBoundModel.resources: Resources
    get() = itemView.resources
