/*
 * Interface with one getter that returns a long timestamp.
 */
package com.daltanor.cortex.exceptions;

public interface ContentNotFoundError {
  long getTimestamp();
}
