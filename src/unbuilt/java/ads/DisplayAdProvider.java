package ads;

import android.app.Activity;

import com.daltanor.cortex.models.DisplayAd;

import io.reactivex.a0_2;

/**
 * Primary and fallback ads come from separate calls, each returning its own a0_2 of DisplayAd.
 */
public interface DisplayAdProvider {

    a0_2<DisplayAd> getPrimaryAd();

    a0_2<DisplayAd> getFallbackAd();

    void show(Activity activity);

    void onDestroy();
}
