package com.daltanor.cortex.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import kotlin.a0.d.n;

@SuppressWarnings("unused")
public final class TimeFunctionKt {
  @NonNull
  public static final PointF flipDiagonally(@NonNull PointF $this$flipDiagonally, @NonNull RectF bound) {
    n.g($this$flipDiagonally, "$this$flipDiagonally");
    n.g(bound, "bound");

    // Flips both axes. The order does not matter, since each flip touches one coordinate.
    return flipVertically(flipHorizontally($this$flipDiagonally, bound), bound);
  }

  @NonNull
  public static final PointF flipHorizontally(@NonNull PointF $this$flipHorizontally, @NonNull RectF bound) {
    n.g($this$flipHorizontally, "$this$flipHorizontally");
    n.g(bound, "bound");

    // Mirrors against the width only and ignores bound.left: with width 100, x 30 becomes 70 even
    // when the bound starts at 50.
    return new PointF(bound.width() - $this$flipHorizontally.x, $this$flipHorizontally.y);
  }

  public static final PointF flipVertically(@NonNull PointF $this$flipVertically, @NonNull RectF bound) {
    n.g($this$flipVertically, "$this$flipVertically");
    n.g(bound, "bound");

    return new PointF($this$flipVertically.x, bound.height() - $this$flipVertically.y);
  }
}
