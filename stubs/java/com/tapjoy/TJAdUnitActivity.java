/*
 * Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served; a plain ad
 * stand-in): the activity Tapjoy shows its content in; with no content it is never
 * started.
 */
package com.tapjoy;

import android.app.Activity;

public class TJAdUnitActivity extends Activity {
}
