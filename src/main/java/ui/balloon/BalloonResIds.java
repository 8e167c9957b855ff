/*
 * Two int constants, inlined at compile time into every class reading them.
 */
package ui.balloon;

public final class BalloonResIds {
  public static final int layoutA = 2131558803;
  
  public static final int layoutB = 2131558804;
}
