/*
 * Immutable description of one styled text span: the text plus an optional colour, typeface, text
 * size in pixels, underline flag and click callback. Only text must be non-null. A null in any
 * other object field means that style was not given.
 */
package com.daltanor.cortex.utils;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SpanMeta {
  private final String text;
  private final Integer color;
  private final Typeface typeFace;
  private final boolean isUnderlineText;

  public final Integer getTextSizePx() {
    return this.textSizePx;
  }

  private final Integer textSizePx;
  private final Function0<Unit> onClick;

  public final Integer getColor() {
    return this.color;
  }

  public final Function0<Unit> getOnClick() {
    return this.onClick;
  }

  public final String getText() {
    return this.text;
  }

  public final Typeface getTypeFace() {
    return this.typeFace;
  }

  public final boolean isUnderlineText() {
    return this.isUnderlineText;
  }

  /**
   * This is the full constructor: text is null-checked, and every other object argument may be
   * null.
   */
  public SpanMeta(String text, @ColorInt Integer color, Typeface typeFace, boolean isUnderlineText, Integer textSizePx, Function0<Unit> onClick) {
    Intrinsics.checkNotNullParameter(text, "text");
    this.text = text;
    this.color = color;
    this.typeFace = typeFace;
    this.isUnderlineText = isUnderlineText;
    this.textSizePx = textSizePx;
    this.onClick = onClick;
  }

  // The shorter forms leave out trailing arguments with the defaults the mask constructor below
  // gives them: no colour, typeface, text size or click handler, and underlined text.
  public SpanMeta(String text) {
    this(text, null, null, true, null, null);
  }

  public SpanMeta(String text, @ColorInt Integer color) {
    this(text, color, null, true, null, null);
  }

  public SpanMeta(String text, @ColorInt Integer color, Typeface typeFace) {
    this(text, color, typeFace, true, null, null);
  }

  public SpanMeta(String text, @ColorInt Integer color, Typeface typeFace, boolean isUnderlineText) {
    this(text, color, typeFace, isUnderlineText, null, null);
  }

  public SpanMeta(String text, @ColorInt Integer color, Typeface typeFace, boolean isUnderlineText, Integer textSizePx) {
    this(text, color, typeFace, isUnderlineText, textSizePx, null);
  }

  public SpanMeta(String text, Integer color, Typeface typeFace, boolean isUnderlineText, Integer textSizePx, Function0 onClick, int mask, DefaultConstructorMarker marker) {
    // Bit 1 is never tested because text has no default. Bits 2, 4, 8, 16 and 32 reset colour,
    // typeface, underline, text size and onClick, in that order. Mask 10, for example, drops the
    // colour and forces underline on.
    this(text, (mask & 2) != 0 ? null : color, (mask & 4) != 0 ? null : typeFace, (mask & 8) != 0 ? true : isUnderlineText, (mask & 16) != 0 ? null : textSizePx, (mask & 32) != 0 ? null : onClick);
  }
}
