/*
 * Two constants, ALIGN_ANCHOR then ALIGN_FIXED, with no fields or behaviour attached.
 */
package ui.balloon;

public enum BalloonAlignMode { 
  ALIGN_ANCHOR,
  ALIGN_FIXED
}
