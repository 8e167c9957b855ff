/*
 * Composite function of two linear segments, begin to end and then end back to begin. Each segment
 * gets half of the total duration.
 */
package com.daltanor.cortex.utils;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

public final class ReversableLinearFunction extends CompositeFunction {
  private final PointF begin;
  private final PointF end;
  private final long total;

  public ReversableLinearFunction(PointF begin, PointF end, long total) {
    // Integer division drops an odd remainder, so total 5 gives two segments of 2. The null checks
    // sit inside the super arguments because nothing may run before super.
    super(new LinearFunction(checkPoint(begin, "begin"), checkPoint(end, "end"), total / 2),
        new LinearFunction(end, begin, total / 2));

    this.begin = begin;
    this.end = end;
    this.total = total;
  }

  private static PointF checkPoint(PointF point, String name) {
    Intrinsics.checkNotNullParameter(point, name);
    return point;
  }

  public final PointF getBegin() {
    return begin;
  }

  public final PointF getEnd() {
    return end;
  }

  public final long getTotal() {
    return total;
  }
}
