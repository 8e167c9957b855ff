/*
 * Six constants, with START and END listed separately from LEFT and RIGHT.
 */
package ui.balloon;

public enum BalloonPlacement { 
  LEFT,
  RIGHT,
  START,
  END,
  TOP,
  BOTTOM
}
