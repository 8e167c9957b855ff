package nativeloader;

/** Holds the delegate that loads native libraries. */
public class NativeLoader {
  private static NativeLoaderDelegate delegate;

  private NativeLoader() {
  }

  /**
   * One-shot: a second call throws, even with the same delegate. Passing null leaves the loader
   * uninitialized.
   */
  public static synchronized void init(NativeLoaderDelegate nativeLoaderDelegate) {
    if (NativeLoader.delegate != null) {
      throw new IllegalStateException("Cannot re-initialize NativeLoader.");
    }

    NativeLoader.delegate = nativeLoaderDelegate;
  }

  public static synchronized boolean isInitialized() {
    return NativeLoader.delegate != null;
  }

  /**
   * Loads the named library through the delegate without flags.
   */
  public static boolean loadLibrary(String shortName) {
    return loadLibraryWithFlags(shortName, 0);
  }

  /**
   * Loads the named library through the delegate with the given flags.
   */
  public static boolean loadLibraryWithFlags(String shortName, int flags) {
    NativeLoaderDelegate delegate;
    synchronized (NativeLoader.class) {
      delegate = NativeLoader.delegate;
      if (delegate == null) {
        throw new IllegalStateException(
                "NativeLoader has not been initialized.  To use standard native library loading, call " +
                        "NativeLoader.init(new SystemDelegate()).");
      }
    }

    // Called outside the lock, so a slow load doesn't block init or isInitialized on other
    // threads.
    return delegate.load(shortName, flags);
  }
}
