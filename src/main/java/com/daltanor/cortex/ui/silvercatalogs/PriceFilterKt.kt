/*
 * Turns a price filter's label resource into text through the given context.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context

fun PriceFilter.toTitle(context: Context): String = context.getString(titleRes)
