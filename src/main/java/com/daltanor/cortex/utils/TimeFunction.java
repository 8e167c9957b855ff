/*
 * Interface exposing began and ended flags, a current PointF and reset.
 */
package com.daltanor.cortex.utils;

import android.graphics.PointF;

public interface TimeFunction {
  boolean getHasBegan();

  boolean isEnded();

  PointF getPoint();

  void reset();
}
