/*
 * Each declaration only hands its receiver to a static as the first argument, or for the last two,
 * calls the receiver-style extension with the given context. None adds logic of its own.
 */
package com.daltanor.cortex.utils

import android.app.usage.UsageEvents
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.webkit.WebView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import java.util.Optional

/**
 * The extension form in which Kotlin callers use the statics of RectFUtilsKt, TimeFunctionKt, WebViewUtilsKt,
 * UsageEventsKt, EpoxyKt and OptionalUtilsKt, and the getDrawableCompat(context, id) and getColorCompat(context, id)
 * forms of UIUtilsKt.kt's extensions.
 */
fun RectF.isSizeZero(): Boolean = RectFUtilsKt.isSizeZero(this)
/**
 * The Rect form calls the same static name as the RectF form; which static runs depends on the
 * static's parameter types.
 */
fun Rect.isSizeZero(): Boolean = RectFUtilsKt.isSizeZero(this)
fun RectF.shrinkByOffset(horizontal: Float, vertical: Float): RectF = RectFUtilsKt.shrinkByOffset(this, horizontal, vertical)
fun RectF.shrinkByOffset(spacing: Float): RectF = RectFUtilsKt.shrinkByOffset(this, spacing)
fun RectF.flipHorizontal(): RectF = RectFUtilsKt.flipHorizontal(this)
/**
 * Forwards to TimeFunctionKt, with bound as the second argument.
 */
fun PointF.flipDiagonally(bound: RectF): PointF = TimeFunctionKt.flipDiagonally(this, bound)
fun WebView.allowAssetFolderAccess() = WebViewUtilsKt.allowAssetFolderAccess(this)
/**
 * A computed property, so each read calls the static again.
 */
val UsageEvents.Event.isForeground: Boolean get() = UsageEventsKt.isForeground(this)
val UsageEvents.Event.isBackground: Boolean get() = UsageEventsKt.isBackground(this)
fun EpoxyController.setup(context: Context) = EpoxyKt.setup(this, context)
fun Carousel.isCyclic(): Boolean = EpoxyKt.isCyclic(this)
fun Rect.toRectF(): RectF = RectFUtilsKt.toRectF(this)
fun <K> Optional<K>.getOrNull(): K? = OptionalUtilsKt.getOrNull(this)
/**
 * The receiver type is an unbounded K, so this extension is offered on every value, nullable ones
 * included.
 */
fun <K> K.toOptional(): Optional<K> = OptionalUtilsKt.toOptional(this)
/**
 * The context moves from receiver to first argument, and the result type is whatever the extension
 * returns.
 */
fun getDrawableCompat(context: Context, drawableRes: Int) = context.getDrawableCompat(drawableRes)
fun getColorCompat(context: Context, colorRes: Int) = context.getColorCompat(colorRes)
