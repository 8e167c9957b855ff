package ui.balloon;

public final class IntMath {
  // Integer.MIN_VALUE stands for "no value" and maps to null.
  public static final Integer toIntegerOrNull(int value) {
    Integer boxed = Integer.valueOf(value);
    if (value == Integer.MIN_VALUE)
      return null;
    return boxed;
  }
  
  /**
   * Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE.
   */
  public static final int negateIf(int value, boolean negate) {
    if (negate)
      value = -value; 
    return value;
  }
}
