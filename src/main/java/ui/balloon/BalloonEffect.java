/*
 * Two constants: NONE comes first and HEARTBEAT is the only other one.
 */
package ui.balloon;

public enum BalloonEffect { 
  NONE,
  HEARTBEAT
}
