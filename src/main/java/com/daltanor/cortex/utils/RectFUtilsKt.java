package com.daltanor.cortex.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

@SuppressWarnings("unused")
public final class RectFUtilsKt {
  public static final PointF center(@NonNull RectF $this$center) {
    Intrinsics.checkNotNullParameter($this$center, "$this$center");
    return new PointF($this$center.centerX(), $this$center.centerY());
  }

  @NonNull
  public static final RectF flipHorizontal(@NonNull RectF $this$flipHorizontal) {
    Intrinsics.checkNotNullParameter($this$flipHorizontal, "$this$flipHorizontal");
    // Swaps left and right, so width turns negative: (10,0,30,5) becomes (30,0,10,5), width -20.
    // Top and bottom stay.
    return new RectF($this$flipHorizontal.right, $this$flipHorizontal.top, $this$flipHorizontal.left, $this$flipHorizontal.bottom);
  }

  public static final boolean isSizeZero(@NonNull RectF $this$isSizeZero) {
    Intrinsics.checkNotNullParameter($this$isSizeZero, "$this$isSizeZero");
    // True only when both sides are zero. Width 0 with height 5 is not size zero.
    return $this$isSizeZero.width() == 0.0f && $this$isSizeZero.height() == 0.0f;
  }

  @NonNull
  public static final Rect roundToRect(@NonNull RectF $this$roundToRect) {
    Intrinsics.checkNotNullParameter($this$roundToRect, "$this$roundToRect");
    return new Rect(MathKt.roundToInt($this$roundToRect.left), MathKt.roundToInt($this$roundToRect.top), MathKt.roundToInt($this$roundToRect.right), MathKt.roundToInt($this$roundToRect.bottom));
  }

  public static final RectF shrinkByOffset(@NonNull RectF $this$shrinkByOffset, float horizontal, float vertical) {
    Intrinsics.checkNotNullParameter($this$shrinkByOffset, "$this$shrinkByOffset");

    // Works on a copy, so the receiver is unchanged. Offsets above half the size invert it: width
    // 10 shrunk by 6 per side gives -2.
    RectF rectF = new RectF($this$shrinkByOffset);
    rectF.left += horizontal;
    rectF.right -= horizontal;
    rectF.top += vertical;
    rectF.bottom -= vertical;
    return rectF;
  }

  public static final RectF shrinkByOffset(@NonNull RectF $this$shrinkByOffset, float spacing) {
    Intrinsics.checkNotNullParameter($this$shrinkByOffset, "$this$shrinkByOffset");
    return shrinkByOffset($this$shrinkByOffset, spacing, spacing);
  }

  @NonNull
  public static final RectF toRectF(@NonNull Rect $this$toRectF) {
    Intrinsics.checkNotNullParameter($this$toRectF, "$this$toRectF");
    return new RectF($this$toRectF.left, $this$toRectF.top, $this$toRectF.right, $this$toRectF.bottom);
  }

  public static final boolean isSizeZero(@NonNull Rect $this$isSizeZero) {
    Intrinsics.checkNotNullParameter($this$isSizeZero, "$this$isSizeZero");
    // As for RectF, both width and height must be zero.
    return $this$isSizeZero.width() == 0 && $this$isSizeZero.height() == 0;
  }
}
