/*
 * Checked exception that only passes its message string to Exception.
 */
package com.daltanor.cortex.exceptions;

public class ClaimRewardException extends Exception {

  public ClaimRewardException(String errMsg) {
    super(errMsg);
  }
}
