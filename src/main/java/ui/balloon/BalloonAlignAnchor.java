/*
 * Two constants, ALIGN_BALLOON and ALIGN_ANCHOR, with ordinals 0 and 1 respectively.
 */
package ui.balloon;

public enum BalloonAlignAnchor { 
  ALIGN_BALLOON,
  ALIGN_ANCHOR
}
