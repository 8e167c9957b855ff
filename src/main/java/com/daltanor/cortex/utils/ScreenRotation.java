/*
 * Enumerates Port0, Land90, Port180, Land270 and Unknown, with no other data.
 */
package com.daltanor.cortex.utils;

public enum ScreenRotation {
  Port0,
  Land90,
  Port180,
  Land270,
  Unknown
}
