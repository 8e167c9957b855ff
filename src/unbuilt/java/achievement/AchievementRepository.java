package achievement;

import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.api.achievement.Achievement;
import com.daltanor.cortex.models.api.achievement.Banner;
import com.daltanor.cortex.models.api.achievement.Career;
import com.daltanor.cortex.models.api.achievement.ClaimedEntity;
import com.daltanor.cortex.models.ui.CareerRow;
import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.models.ui.OOBECard;

import app.zenledor.AchievementToastData;

import io.reactivex.a0_2;

import subjects.BehaviorSubject;

import java.util.List;

/**
 * Contract for achievement data: career, rewards, claims, settings and sync. markOobeCardShown and
 * reset are the only methods that return nothing; all others return a reactive type or a subject.
 */
public interface AchievementRepository {

    a0_2<Boolean> observeEnabled();

    io.reactivex.b_2 setEnabled(boolean isEnabled);

    BehaviorSubject<List<AchievementToastData>> observeAchievements();

    BehaviorSubject<Long> observeLastSync();

    BehaviorSubject<Resource<List<CareerRow>>> observeCareerRows();

    BehaviorSubject<Resource<List<Object>>> observeRewards();

    a0_2<Career> fetchCareer(String userId, boolean forceRefresh);

    io.reactivex.b_2 updateCareer(boolean showNotification, Career updatedCareer);

    a0_2<ClaimedEntity> claimDailyBanner(DailyBanner dailyBannerInfo);

    a0_2<ClaimedEntity> claimAchievementReward(Achievement achievementData);

    io.reactivex.b_2 claimAchievement(Achievement achievementData);

    io.reactivex.b_2 unclaimAchievement(Achievement achievementData);

    io.reactivex.b_2 markCareerSeen(Career career);

    a0_2<List<Achievement>> fetchAchievements(String categoryId);

    /**
     * updateSettings and updatePreferences take the same two flags, in the same order.
     */
    io.reactivex.b_2 updateSettings(boolean isResetClock, boolean isSilent);

    io.reactivex.b_2 updatePreferences(boolean isResetClock, boolean isSilent);

    /**
     * Both flags are plain booleans next to each other, so check the argument order at each call.
     */
    io.reactivex.b_2 syncSettings(boolean isRefreshCareer, boolean isByPassNewDayRule);

    io.reactivex.b_2 refresh();

    io.reactivex.b_2 updateBanner(boolean silent, Banner entity);

    void markOobeCardShown(OOBECard oobeCard);

    void reset();
}
