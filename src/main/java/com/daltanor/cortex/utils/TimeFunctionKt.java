/*
 * Mirrors points across a bounding rectangle's size; flipDiagonally is a horizontal flip followed
 * by a vertical one.
 */
package com.daltanor.cortex.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class TimeFunctionKt {
  @NonNull
  public static final PointF flipDiagonally(@NonNull PointF point, @NonNull RectF bound) {
    Intrinsics.checkNotNullParameter(point, "point");
    Intrinsics.checkNotNullParameter(bound, "bound");

    return flipVertically(flipHorizontally(point, bound), bound);
  }

  @NonNull
  public static final PointF flipHorizontally(@NonNull PointF point, @NonNull RectF bound) {
    Intrinsics.checkNotNullParameter(point, "point");
    Intrinsics.checkNotNullParameter(bound, "bound");

    // Only the width is used, not bound.left, so the mirror line is x = width / 2. With width 100,
    // x 30 becomes 70, whatever the left edge is.
    return new PointF(bound.width() - point.x, point.y);
  }

  public static final PointF flipVertically(@NonNull PointF point, @NonNull RectF bound) {
    Intrinsics.checkNotNullParameter(point, "point");
    Intrinsics.checkNotNullParameter(bound, "bound");

    // The same rule applies to y with height: height 50 maps y 10 to 40.
    return new PointF(point.x, bound.height() - point.y);
  }
}
