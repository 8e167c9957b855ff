package com.daltanor.cortex.utils;

/**
 * Messages at or above this length are split by TestTree.log.
 */
@SuppressWarnings("unused")
public final class TestTreeKt {
  /** The maximum length of a single printed log message. */
  public static final int MAX_LOG_LENGTH = 1000;
}
