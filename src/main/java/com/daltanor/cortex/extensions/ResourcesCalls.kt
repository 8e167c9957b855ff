/*
 * Plain two-argument forms of the Resources unit-conversion extensions, each forwarding to the
 * extension on the given resources, with Int and Float overloads so callers can pass either type.
 */
package com.daltanor.cortex.extensions

import android.content.res.Resources

/**
 * The dpToPx(resources, value) form in which callers use the Resources extensions of Resources.kt.
 */
fun dpToPx(resources: Resources, value: Float): Float = resources.dpToPx(value)
fun dpToPx(resources: Resources, value: Int): Float = resources.dpToPx(value)
fun pxToDp(resources: Resources, value: Float): Float = resources.pxToDp(value)
fun pxToDp(resources: Resources, value: Int): Float = resources.pxToDp(value)
fun resToPx(resources: Resources, ref: Int): Float = resources.resToPx(ref)
fun resToDp(resources: Resources, ref: Int): Float = resources.resToDp(ref)
fun dimenToDp(resources: Resources, ref: Int): Float = resources.dimenToDp(ref)
