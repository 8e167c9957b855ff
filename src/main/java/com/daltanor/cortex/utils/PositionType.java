/*
 * Enumerates the MultiLines and SingleLine values, with no further data or behaviour.
 */
package com.daltanor.cortex.utils;

public enum PositionType {
  MultiLines,
  SingleLine
}
