/*
 * Declares asynchronous primary and fallback DisplayAd fetches as RxJava Singles, plus show and
 * onDestroy hooks.
 */
package ads;

import android.app.Activity;

import com.daltanor.cortex.models.DisplayAd;

import io.reactivex.Single;

public interface DisplayAdProvider {

    Single<DisplayAd> getPrimaryAd();

    Single<DisplayAd> getFallbackAd();

    void show(Activity activity);

    void onDestroy();
}
