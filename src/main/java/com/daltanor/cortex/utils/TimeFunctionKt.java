package com.daltanor.cortex.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class TimeFunctionKt {
  @NonNull
  public static final PointF flipDiagonally(@NonNull PointF $this$flipDiagonally, @NonNull RectF bound) {
    Intrinsics.checkNotNullParameter($this$flipDiagonally, "$this$flipDiagonally");
    Intrinsics.checkNotNullParameter(bound, "bound");

    // Flips both axes. The order does not matter, since each flip touches one coordinate.
    return flipVertically(flipHorizontally($this$flipDiagonally, bound), bound);
  }

  @NonNull
  public static final PointF flipHorizontally(@NonNull PointF $this$flipHorizontally, @NonNull RectF bound) {
    Intrinsics.checkNotNullParameter($this$flipHorizontally, "$this$flipHorizontally");
    Intrinsics.checkNotNullParameter(bound, "bound");

    // Mirrors against the width only and ignores bound.left: with width 100, x 30 becomes 70 even
    // when the bound starts at 50.
    return new PointF(bound.width() - $this$flipHorizontally.x, $this$flipHorizontally.y);
  }

  public static final PointF flipVertically(@NonNull PointF $this$flipVertically, @NonNull RectF bound) {
    Intrinsics.checkNotNullParameter($this$flipVertically, "$this$flipVertically");
    Intrinsics.checkNotNullParameter(bound, "bound");

    return new PointF($this$flipVertically.x, bound.height() - $this$flipVertically.y);
  }
}
