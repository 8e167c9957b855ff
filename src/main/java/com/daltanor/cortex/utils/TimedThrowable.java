/*
 * Throwable that pairs a wrapped throwable, which is also its cause, with a time value and its
 * TimeUnit. Equality and hashing use all three values.
 */
package com.daltanor.cortex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class TimedThrowable extends Throwable {
  private final Throwable value;
  private final long time;
  private final TimeUnit unit;

  public TimedThrowable(Throwable value, long time, TimeUnit unit) {
    // checkParams runs inside the super call, so value and unit are null-checked before the
    // superclass is built.
    super(checkParams(value, unit));
    this.value = value;
    this.time = time;
    this.unit = unit;
  }

  private static Throwable checkParams(Throwable value, TimeUnit unit) {
    Intrinsics.checkNotNullParameter(value, "value");
    Intrinsics.checkNotNullParameter(unit, "unit");

    return value;
  }

  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    if (!(other instanceof TimedThrowable)) return false;
    TimedThrowable that = (TimedThrowable)other;
    // Two wrappers of the same throwable with the same time and unit are equal, whatever their own
    // stack traces. The wrapped values compare through their own equals.
    if (!ObjectHelper.equals(this.value, that.value)) return false;
    if (this.time != that.time) return false;
    return ObjectHelper.equals(this.unit, that.unit);
  }

  public int hashCode() {
    int valueHash = this.value.hashCode();
    // The three hashes are combined with multiplier 31, covering the same fields that equals
    // compares.
    int result = valueHash * 31 + (int) (this.time ^ this.time >>> 31);
    result = result * 31 + this.unit.hashCode();
    return result;
  }

  public final long time() {
    return time;
  }

  @NonNull
  public String toString() {
    return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
  }

  @NonNull
  public final TimeUnit unit() {
    return unit;
  }

  public final Throwable value() {
    return value;
  }
}
