/*
 * Adapts a Kotlin Function1 to the RxJava Consumer interface by calling the function on each value
 * and discarding its result.
 */
package com.daltanor.cortex.ui.goama;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer implements Consumer {
  private final Function1 function;

  FunctionConsumer(Function1 function) {
    this.function = function;
  }

  @Override
  public final void accept(Object value) {
    Object result = function.invoke(value);
    // A null result throws NullPointerException here, so the wrapped function has to return
    // non-null even though the value is ignored.
    Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
  }
}
