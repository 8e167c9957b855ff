/*
 * Four constants ordered BOTTOM, TOP, LEFT, RIGHT, and that order sets their ordinal values.
 */
package ui.balloon;

public enum BalloonSide { 
  BOTTOM,
  TOP,
  LEFT,
  RIGHT
}
