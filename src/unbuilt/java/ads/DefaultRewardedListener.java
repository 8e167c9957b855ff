/*
 * Implements RewardedListener with an empty body, adding no members of its own.
 */
package ads;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class DefaultRewardedListener implements RewardedListener {
}
