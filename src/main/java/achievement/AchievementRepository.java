/*
 * Declares the achievement, career, banner, reward and daily-quest operations as RxJava 2 types.
 * Single is used for one-shot fetches and claims, Completable for actions that only signal success
 * or failure, and BehaviorSubject for streams that replay their latest value to each new
 * subscriber. Callers can subscribe to the subjects for ongoing state while issuing fetches and
 * claims separately. The interface itself imposes no call order.
 */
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

import io.reactivex.Single;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public interface AchievementRepository {

    Single<Boolean> observeEnabled();

    io.reactivex.Completable setEnabled(boolean isEnabled);

    /**
     * Returning the BehaviorSubject rather than an Observable lets any holder both subscribe and
     * push values, so all users of one implementation share the same stream.
     */
    BehaviorSubject<List<AchievementToastData>> observeAchievements();

    BehaviorSubject<Long> observeLastSync();

    BehaviorSubject<Resource<List<CareerRow>>> observeCareerRows();

    BehaviorSubject<Resource<List<Object>>> observeRewards();

    Single<Career> fetchCareer(String userId, boolean forceRefresh);

    io.reactivex.Completable updateCareer(boolean showNotification, Career updatedCareer);

    Single<ClaimedEntity> claimDailyBanner(DailyBanner dailyBannerInfo);

    Single<ClaimedEntity> claimAchievementReward(Achievement achievementData);

    io.reactivex.Completable claimAchievement(Achievement achievementData);

    io.reactivex.Completable unclaimAchievement(Achievement achievementData);

    io.reactivex.Completable markCareerSeen(Career career);

    Single<List<Achievement>> fetchAchievements(String categoryId);

    Single<List<com.daltanor.cortex.models.ui.DailyQuestCard>> fetchDailyQuestCards(boolean groupUpdate, boolean forceRefresh);

    io.reactivex.Completable updateSettings(boolean isResetClock, boolean isSilent);

    io.reactivex.Completable updatePreferences(boolean isResetClock, boolean isSilent);

    io.reactivex.Completable syncSettings(boolean isRefreshCareer, boolean isByPassNewDayRule);

    io.reactivex.Completable refresh();

    io.reactivex.Completable updateBanner(boolean silent, Banner entity);

    /**
     * This and reset() return void, so unlike the other actions they give callers no completion or
     * error signal.
     */
    void markOobeCardShown(OOBECard oobeCard);

    void reset();
}
