/*
 * Exposes one constant prefix string, TAG, through the static getter getTag.
 */
package app.di2;

public final class OkHttpLogTag {
  private static final String TAG = "[OkHttp]: ";

  public static final String getTag() {
    return TAG;
  }
}
