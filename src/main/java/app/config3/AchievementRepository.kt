/*
 * Wraps the GraphQL client so achievements, careers and daily banners load as RxJava Singles on
 * the io scheduler, with raw query targets turned into Achievement, Career, Banner and CareerLite
 * models. Targets whose model reports isSupported() as false are dropped. Some loads also publish
 * their results into BehaviorSubjects. fetchOnceOffCareers feeds the careers subject, while
 * getDailyBanners and refreshDailyBanners feed the banner and reset-time subjects, so observers of
 * getCareers or getBanners see data only after one of those fetches succeeds. claimReward takes
 * either an acknowledge path or a reward-claim path, depending on the achievement's reward
 * currency.
 */
package app.config3

import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.achievement.Achievable
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.BannerLayout
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.CareerLite
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.graphql.AchievementsQuery
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation
import com.daltanor.cortex.models.graphql.CareerLitesQuery
import com.daltanor.cortex.models.graphql.CareersQuery
import com.daltanor.cortex.models.graphql.ClaimRewardMutation
import com.daltanor.cortex.models.graphql.CompletedAchievementsQuery
import com.daltanor.cortex.models.graphql.GenerateDailyCardsMutation
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import api.graphql.GraphQlApiClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import io.reactivex.subjects.BehaviorSubject
import com.apollographql.apollo3.api.Optional

class AchievementRepository(
    private val apiGraphQL: GraphQlApiClient
) {
    private val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * These subjects are created without a seed value, so subscribers get nothing until a fetch or
     * a clear call publishes one. After that, each new subscriber immediately receives the latest
     * value.
     */
    private val careersSubject: BehaviorSubject<List<Career>> = BehaviorSubject.create()
    private val bannersSubject: BehaviorSubject<List<Banner>> = BehaviorSubject.create()
    private val resetTimeSubject: BehaviorSubject<Long> = BehaviorSubject.create()


    /**
     * Called from doOnSuccess of both daily banner loads. It publishes the reset time before the
     * banners, so a banner observer that reads the reset subject already sees the matching time.
     */
    private fun storeDailyLayout(repository: AchievementRepository, layout: BannerLayout) {
        repository.resetTimeSubject.onNext(layout.dailyAchievementResetTime)
        repository.bannersSubject.onNext(layout.achievementBanners)
    }

    /**
     * The throwable is ignored. Only the banner list is emptied, so observers drop stale banners,
     * while the reset-time subject keeps its last value.
     */
    private fun onBannerError(repository: AchievementRepository, e: Throwable) {
        repository.clearBanners()
    }
    /**
     * Emits true when the API returns at least one daily quest card id; errors from the call pass
     * through unchanged.
     */
    fun hasDailyQuest(): Single<Boolean> =
        apiGraphQL
            .getDailyQuestCardIds()
            .map(List<*>::isNotEmpty)
            .subscribeOn(Schedulers.io())

    fun getCountSubject(): BehaviorSubject<Int> = countSubject

    fun getCareers(): BehaviorSubject<List<Career>> = careersSubject

    fun getBanners(): BehaviorSubject<List<Banner>> = bannersSubject

    /**
     * Filters by id alone, so the match may be composite, daily or plain; findSupportedAchievable
     * decides which model type to build.
     */
    fun getAchievableById(id: String): Single<Achievable> {
        val input = ActiveAchievementTargetFilterInput(
            id = Optional.Present(id)
        )
        return apiGraphQL
            .getAchievements(input)
            .map(::findSupportedAchievable)
            .subscribeOn(Schedulers.io())
    }

    fun getAchievementById(achievementId: String): Single<Achievement> {
        val input = ActiveAchievementTargetFilterInput(Optional.Present(achievementId))

        return apiGraphQL
            .getAchievements(input)
            .map(::findSupportedAchievement)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Any failure of the title lookup becomes an empty string instead of an error, so callers must
     * handle that value themselves.
     */
    fun getAchievementInstanceId(achievementId: String): Single<String> =
        apiGraphQL
            .getAchievementTitle(achievementId)
            .onErrorReturnItem("")
            .subscribeOn(Schedulers.io())

    /**
     * Requests only once-off targets whose parent is the given career; unsupported ones are
     * removed, and the result may be an empty list.
     */
    fun getCareerAchievements(careerId: String): Single<List<Achievement>> {
        val input = ActiveAchievementTargetFilterInput(
            recurrenceType = Optional.Present(AchievementTargetRecurrenceType.ONCE_OFF),
            parentId = Optional.Present(careerId)
        )
        return apiGraphQL
            .getAchievements(input)
            .map(::filterSupportedAchievements)
            .subscribeOn(Schedulers.io())
    }

    /**
     * No support filtering happens here, and an empty response still succeeds as an empty layout.
     * A failure does not clear the banner subject, unlike refreshDailyBanners. Because doOnSuccess
     * follows subscribeOn, the subjects emit on an io thread.
     */
    fun getDailyBanners(): Single<BannerLayout> {
        val input = ActiveAchievementTargetFilterInput(
            recurrenceType = Optional.Present(AchievementTargetRecurrenceType.DAILY)
        )
        return apiGraphQL
            .getAchievements(input)
            .map(::toBannerLayout)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { storeDailyLayout(this, it)}
    }

    /**
     * composite = true restricts the query to composite targets. The first supported one becomes
     * the Career; otherwise the Single fails with AppDataNotFoundException.
     */
    fun getCareerById(careerId: String): Single<Career> {
        val input = ActiveAchievementTargetFilterInput(
            id = Optional.Present(careerId),
            composite = Optional.Present(true)
        )
        return apiGraphQL
            .getCareers(input)
            .map(::findSupportedCareer)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The returned map has one key for every requested id; ids absent from the response map to
     * CareerLite.empty.
     */
    fun getCareerLites(careerIds: List<String>): Single<Map<String, CareerLite>> {
        return apiGraphQL
            .getCareerLites(careerIds)
            .map { responseList -> mapCareerLitesById(careerIds, responseList) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * A successful load replaces the careers subject's value with the filtered list. A failed load
     * leaves the previous list in place.
     */
    fun fetchOnceOffCareers(): Single<List<Career>> {
        val input = ActiveAchievementTargetFilterInput(
            recurrenceType = Optional.Present(AchievementTargetRecurrenceType.ONCE_OFF),
            composite = Optional.Present(true)
        )
        return apiGraphQL
            .getCareers(input)
            .map(::filterSupportedCareers)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { publishCareers(this, it) }
    }

    /**
     * A null response list is treated as empty.
     */
    fun getNewlyCompletedAchievements(): Single<List<Achievement>> =
        apiGraphQL
            .getCompletedAchievements()
            .map(::filterCompletedAchievements)
            .subscribeOn(Schedulers.io())

    /**
     * Yields false rather than an error when the response is null or its success flag is not true.
     */
    fun registerCompletedAchievement(instanceId: String): Single<Boolean> =
        apiGraphQL
            .registerAchievementNotified(instanceId)
            .map(::isRegistrationSuccessful)
            .subscribeOn(Schedulers.io())

    /**
     * The acknowledgment path needs meta.instanceId; without it the call fails immediately with no
     * network request. The result then carries only the achievement. Any other currency is claimed
     * by rewardUUID, and the reward is attached to the result.
     */
    fun claimReward(achievement: Achievement): Single<ClaimedEntity> {
        return if (achievement.progress.rewardCurrency == CortexCurrency.ACKNOWLEDGMENT) {
            // acknowledgment-only achievements are acknowledged instead of claimed
            val instanceId = achievement.meta.instanceId
                ?: return Single.error(AppDataNotFoundException("AchievementID not available"))
            apiGraphQL
                .acknowledgeAchievement(instanceId)
                .map { buildAcknowledgedEntity(achievement, it) }
                .subscribeOn(Schedulers.io())
        } else {
            // A missing rewardUUID is sent as an empty string instead of failing locally.
            val s = achievement.meta.rewardUUID ?: ""
            apiGraphQL
                .claimReward(s)
                .map(::toClaimedReward)
                .map { buildClaimedEntity(achievement, it) }
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Emitting an empty list, rather than emitting nothing, makes current subscribers receive an
     * update.
     */
    fun clearCareers() { careersSubject.onNext(emptyList()) }

    fun clearBanners() { bannersSubject.onNext(emptyList()) }

    /**
     * toDailyLayout throws when the mutation returns no cards. doOnError sits after both the map
     * and doOnSuccess, so that throw and any API failure both empty the banner subject before the
     * error reaches the subscriber.
     */
    fun refreshDailyBanners(): Single<BannerLayout> =
        apiGraphQL
            .generateDailyCards()
            .map(::toDailyLayout)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { storeDailyLayout(this, it)}
            .doOnError{ onBannerError(this, it)}

    /**
     * Each target is classified in order. composite == true gives a Career (a null flag counts as
     * not composite), otherwise DAILY recurrence gives a Banner, otherwise an Achievement. The
     * first supported result wins: for [unsupported Career, supported Achievement] the Achievement
     * is returned.
     */
    private fun findSupportedAchievable(targets: List<AchievementsQuery.ActiveAchievementTarget>): Achievable {
        for (target in targets) {
            val gameAchievementTarget = target.achievementFragment
            val achievable = if (gameAchievementTarget.composite == true) {
                Career(gameAchievementTarget).takeIf { it.isSupported() }
            } else if (gameAchievementTarget.recurrenceType == AchievementTargetRecurrenceType.DAILY) {
                Banner(gameAchievementTarget).takeIf { it.isSupported() }
            } else {
                Achievement(gameAchievementTarget).takeIf { it.isSupported() }
            }
            if (achievable != null) {
                return achievable
            }
        }
        throw AppDataNotFoundException("Achievement not found or not supported")
    }

    /**
     * Unlike findSupportedAchievable, every target becomes an Achievement, whatever its composite
     * or recurrence fields are.
     */
    private fun findSupportedAchievement(targets: List<AchievementsQuery.ActiveAchievementTarget>): Achievement {
        for (target in targets) {
            val achievement = Achievement(target.achievementFragment).takeIf { it.isSupported() }
            if (achievement != null) {
                return achievement
            }
        }
        throw AppDataNotFoundException("Achievement not found or not supported")
    }

    /**
     * All targets are converted first, then filtered, so the response order is kept.
     */
    private fun filterSupportedAchievements(targets: List<AchievementsQuery.ActiveAchievementTarget>): List<Achievement> =
        targets.map { target -> Achievement(target.achievementFragment) }.filter { it.isSupported() }

    private fun toBannerLayout(targets: List<AchievementsQuery.ActiveAchievementTarget>): BannerLayout =
        BannerLayout(targets.map { it.achievementFragment })

    private fun findSupportedCareer(targets: List<CareersQuery.ActiveAchievementTarget>): Career {
        for (target in targets) {
            val career = Career(target.achievementFragment).takeIf { it.isSupported() }
            if (career != null) {
                return career
            }
        }
        throw AppDataNotFoundException("Career not found or not supported")
    }

    /**
     * For ids ["a","b"] with only "a" in the response, the result is {a: CareerLite(target, "a"),
     * b: CareerLite.empty("b")}, and a log line is written for "b". Duplicate requested ids
     * collapse to one key, and if the response repeats an id, the first match is used.
     */
    private fun mapCareerLitesById(
        careerIds: List<String>,
        targets: List<CareerLitesQuery.ActiveAchievementTarget>
    ): Map<String, CareerLite> {
        val result = HashMap<String, CareerLite>()
        careerIds.forEach { id ->
            val targetById = targets.firstOrNull { id == it.id }
            if (targetById != null) {
                result[id] = CareerLite(targetById, id)
            } else {
                Logger.log("Career $id not found")
                result[id] = CareerLite.empty(id)
            }
        }
        return result.toMap()
    }

    private fun filterSupportedCareers(targets: List<CareersQuery.ActiveAchievementTarget>): List<Career> =
        targets.map { target -> Career(target.achievementFragment) }.filter { it.isSupported() }

    private fun publishCareers(repository: AchievementRepository, list: List<Career>) {
        repository.careersSubject.onNext(list)
    }

    private fun filterCompletedAchievements(targets: List<CompletedAchievementsQuery.CompletedAchievementTarget>?): List<Achievement> =
        targets.orEmpty().map { Achievement(it.achievementFragment) }.filter { it.isSupported() }

    /**
     * Only an explicit true counts; a null response or a null flag gives false.
     */
    private fun isRegistrationSuccessful(data: RegisterCompletedAchievementMutation.RegisterAchievementNotified?) =
        data?.success == true

    /**
     * The result holds the achievement alone and has no reward.
     */
    private fun buildAcknowledgedEntity(
        achievement: Achievement,
        it: AcknowledgeAchievementMutation.RegisterAchievementAcknowledged
    ) =
        ClaimedEntity(
            achievement = achievement
        )

    /**
     * Every reward built here is tagged with the source label "achievement".
     */
    private fun toClaimedReward(it: ClaimRewardMutation.ClaimReward) =
        Reward(it.rewardFragment, "achievement")

    private fun buildClaimedEntity(achievement: Achievement, reward: Reward) =
        ClaimedEntity(
            achievement = achievement,
            reward = reward
        )

    /**
     * An empty card list is raised as an error so refreshDailyBanners can clear the banners,
     * instead of publishing an empty layout.
     */
    private fun toDailyLayout(targets: List<GenerateDailyCardsMutation.GenerateDailyCard>): BannerLayout {
        if (targets.isEmpty()) {
            throw AppDataNotFoundException("Daily quest is empty")
        }
        return BannerLayout(targets.map { it.achievementFragment })
    }
}
