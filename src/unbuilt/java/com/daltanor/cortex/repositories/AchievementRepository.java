package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.api.achievement.Achievement;
import com.daltanor.cortex.models.api.achievement.Career;
import com.daltanor.cortex.models.api.achievement.ClaimedEntity;
import com.daltanor.cortex.models.api.reward.Reward;
import com.daltanor.cortex.models.ui.CareerRow;
import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.models.ui.DailyQuestCard;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.ui.main.AchievementToastData;

import g.c.a0;
import g.c.t0.a;
import io.reactivex.Completable;

import java.util.List;

/**
 * Contract for achievement, career and daily banner data. Methods returning Completable report
 * only success or failure; the career list and daily banners are exposed only through
 * observeCareers and observeDailyBanners.
 */
public interface AchievementRepository {
    Completable fetchAchieveLayout(final boolean asTablet, final boolean skipCache);
    a0<List<Achievement>> fetchAchievements(final String packageName);
    Completable updateAchievementAsShown(final Achievement achievement);
    a0<ClaimedEntity> claimAchievement(final Achievement achievement);
    Completable updateNewCareerAsShown(final Career career);
    Completable updateEnvelopeCardAsClicked();
    a0<Career> fetchCareer(final String careerId);
    Completable fetchCareers(final boolean ignoreLPLogin, final boolean clearOldLP);
    a<Resource<List<CareerRow>>> observeCareers();
    Completable fetchDailyBanners(final boolean ignoreLPLogin, final boolean clearOldLP);
    /**
     * Elements are typed as Object, so consumers must check each element's type before using it.
     */
    a<Resource<List<Object>>> observeDailyBanners();
    a0<ClaimedEntity> claimDailyBanner(final DailyBanner banner);
    a0<List<DailyQuestCard>> fetchDailyQuestCards();
    Completable checkForAwaitingClaimAchievements();
    Completable checkForNewlyCompletedAchievements(final boolean enableToast);
    a0<Reward> claimDailyLootBanner(DailyBanner banner);
    void reset();
    void setViewTimestamp(final OOBECard oobeCard);
    a<List<AchievementToastData>> observeNewlyCompletedAchievements();
    a<Long> observeDailyResetTime();
}
