/*
 * Static geometry helpers for android.graphics rectangles: centre, horizontal flip, rounding,
 * shrinking and conversion from Rect to RectF. Every method except isSizeZero returns a new object
 * and leaves its argument as it was.
 */
package com.daltanor.cortex.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

@SuppressWarnings("unused")
public final class RectFUtilsKt {
  public static final PointF center(@NonNull RectF rect) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    return new PointF(rect.centerX(), rect.centerY());
  }

  @NonNull
  public static final RectF flipHorizontal(@NonNull RectF rect) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    // Left and right are swapped without normalising, so a rect with left < right comes back with
    // left > right and a negative width.
    return new RectF(rect.right, rect.top, rect.left, rect.bottom);
  }

  public static final boolean isSizeZero(@NonNull RectF rect) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    // This is true only when both width and height are zero, so a zero-width but tall rect does
    // not count.
    return rect.width() == 0.0f && rect.height() == 0.0f;
  }

  @NonNull
  public static final Rect roundToRect(@NonNull RectF rect) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    // Each edge is rounded on its own, with ties going up: left 1.5 becomes 2 and right 3.4
    // becomes 3.
    return new Rect(MathKt.roundToInt(rect.left), MathKt.roundToInt(rect.top), MathKt.roundToInt(rect.right), MathKt.roundToInt(rect.bottom));
  }

  public static final RectF shrinkByOffset(@NonNull RectF rect, float horizontal, float vertical) {
    Intrinsics.checkNotNullParameter(rect, "rect");

    RectF rectF = new RectF(rect);
    // Both sides of each axis move in by the same amount, so width 100 with horizontal 10 becomes
    // 80. Negative offsets grow the rect.
    rectF.left += horizontal;
    rectF.right -= horizontal;
    rectF.top += vertical;
    rectF.bottom -= vertical;
    return rectF;
  }

  public static final RectF shrinkByOffset(@NonNull RectF rect, float spacing) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    return shrinkByOffset(rect, spacing, spacing);
  }

  @NonNull
  public static final RectF toRectF(@NonNull Rect rect) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    return new RectF(rect.left, rect.top, rect.right, rect.bottom);
  }

  public static final boolean isSizeZero(@NonNull Rect rect) {
    Intrinsics.checkNotNullParameter(rect, "rect");
    return rect.width() == 0 && rect.height() == 0;
  }
}
