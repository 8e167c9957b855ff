/*
 * Callback contract for one Achievement being opened, hidden, claimed, shared or dismissed; each
 * method receives that achievement.
 */
package achievement.ui;

import com.daltanor.cortex.models.api.achievement.Achievement;

public interface AchievementCallbacks {
    void onOpened(Achievement achievement);
    void onHidden(Achievement achievement);
    void onClaimed(Achievement achievement);
    void onShared(Achievement achievement);
    void onDismissed(Achievement achievement);
}
