/*
 * Holds one static method, noop, which takes no arguments and does nothing.
 */
package app.di2;

public final class ModuleHelper {
  public static final void noop() {
  }
}
