/*
 * Five animation constants with NONE first, so NONE has ordinal 0.
 */
package ui.balloon;

public enum BalloonAnimation { 
  NONE,
  ELASTIC,
  FADE,
  CIRCULAR,
  OVERSHOOT
}
