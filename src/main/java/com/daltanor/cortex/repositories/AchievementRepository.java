/*
 * Declares the achievement, career, daily banner, daily quest and toast operations as an RxJava
 * contract with no behavior of its own. Actions return a Completable or a Single. Lists that
 * change over time are read from BehaviorSubjects, which hand each new subscriber the latest
 * value. For careers and daily banners, the fetch method returns a Completable that carries no
 * data. The matching observe method is the only route in this interface to the resulting rows, so
 * callers subscribe to it and trigger the fetch.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.api.achievement.Achievement;
import com.daltanor.cortex.models.api.achievement.Banner;
import com.daltanor.cortex.models.api.achievement.Career;
import com.daltanor.cortex.models.api.achievement.ClaimedEntity;
import com.daltanor.cortex.models.api.reward.Reward;
import com.daltanor.cortex.models.ui.CareerRow;
import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.models.ui.DailyQuestCard;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.ui.main.AchievementToastData;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Completable;

import java.util.List;

public interface AchievementRepository {
    Completable fetchAchieveLayout(final boolean asTablet, final boolean skipCache);
    Single<List<Achievement>> fetchAchievements(final String packageName);
    Completable updateAchievementAsShown(final Achievement achievement);
    Single<ClaimedEntity> claimAchievement(final Achievement achievement);
    Completable updateNewCareerAsShown(final Career career);
    Completable updateEnvelopeCardAsClicked();
    Single<Career> fetchCareer(final String careerId);
    Completable fetchCareers(final boolean ignoreLPLogin, final boolean clearOldLP);
    BehaviorSubject<Resource<List<CareerRow>>> observeCareers();
    Completable fetchDailyBanners(final boolean ignoreLPLogin, final boolean clearOldLP);
    /**
     * Elements are typed Object, so subscribers must check each item's runtime type before using
     * it.
     */
    BehaviorSubject<Resource<List<Object>>> observeDailyBanners();
    Single<ClaimedEntity> claimDailyBanner(final DailyBanner banner);
    Single<List<DailyQuestCard>> fetchDailyQuestCards();
    Completable checkForAwaitingClaimAchievements();
    Completable checkForNewlyCompletedAchievements(final boolean enableToast);
    /**
     * Unlike claimDailyBanner, which yields a ClaimedEntity for the same DailyBanner type, this
     * claim yields a Reward.
     */
    Single<Reward> claimDailyLootBanner(DailyBanner banner);
    /**
     * A banner pushed by the server replaces the cached one; an unknown banner refetches the list.
     */
    Completable updateDailyBanner(final boolean isAchieveTabActive, final Banner banner);
    /**
     * A career pushed by the server replaces the cached row; an unknown career refetches the list.
     */
    Completable updateCareer(final boolean isAchieveTabActive, final Career career);
    void reset();
    void setViewTimestamp(final OOBECard oobeCard);
    BehaviorSubject<List<AchievementToastData>> observeNewlyCompletedAchievements();
    BehaviorSubject<Long> observeDailyResetTime();
}
