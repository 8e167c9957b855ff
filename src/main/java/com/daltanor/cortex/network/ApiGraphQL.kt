/*
 * Wraps GraphQL requests on one injected Apollo client as RxJava streams, with one public method
 * per server operation. Nearly every public method builds its operation and passes it to
 * createSingleV2 with a transform that picks a field from the response. createSingleV2 executes
 * the call on the io scheduler and turns GraphQL errors into UpdateRequiredException or
 * GraphQLException. It runs the transform only when data is present, then passes any failure
 * through interpretError, which checks networkManager. The top-level successOrError applies the
 * same error-or-value rule to an already received response, with AppDataNotFoundException for
 * missing data.
 */
package com.daltanor.cortex.network

import com.apollographql.apollo3.exception.ApolloHttpException
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.utils.findErrorCause

import com.apollographql.apollo3.api.ApolloResponse as Response
import com.apollographql.apollo3.api.Operation

import java.util.Date

import com.apollographql.apollo3.exception.ApolloException
import com.daltanor.cortex.network.GraphQLException
import com.daltanor.cortex.exceptions.NetworkUnavailableException
import com.daltanor.cortex.exceptions.UpdateRequiredException
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.GoamaUser
import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery
import com.daltanor.cortex.models.graphql.AchievementTitleQuery
import com.daltanor.cortex.models.graphql.AchievementsQuery
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation
import com.daltanor.cortex.models.graphql.AppListQuery
import com.daltanor.cortex.models.graphql.CareerLitesQuery
import com.daltanor.cortex.models.graphql.CareersQuery
import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation
import com.daltanor.cortex.models.graphql.ClaimRewardMutation
import com.daltanor.cortex.models.graphql.ClearFirebaseTokenMutation
import com.daltanor.cortex.models.graphql.CompletedAchievementsQuery
import com.daltanor.cortex.models.graphql.ConvertGuestAccountMutation
import com.daltanor.cortex.models.graphql.CosmeticsQuery
import com.daltanor.cortex.models.graphql.CreateRewardMutation
import com.daltanor.cortex.models.graphql.CreateShareMutation
import com.daltanor.cortex.models.graphql.DailyLootQuery
import com.daltanor.cortex.models.graphql.DailyQuestCardIdsQuery
import com.daltanor.cortex.models.graphql.DeviceInfoQuery
import com.daltanor.cortex.models.graphql.DisburseGoldMutation
import com.daltanor.cortex.models.graphql.EliteRanksQuery
import com.daltanor.cortex.models.graphql.EquipCosmeticMutation
import com.daltanor.cortex.models.graphql.EquippedCosmeticQuery
import com.daltanor.cortex.models.graphql.GenerateDailyCardsMutation
import com.daltanor.cortex.models.graphql.GetGoamaAuthTokenQuery
import com.daltanor.cortex.models.graphql.GoldWalletQuery
import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery
import com.daltanor.cortex.models.graphql.InvalidateSilverBalanceCacheMutation
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.graphql.LevelInfoQuery
import com.daltanor.cortex.models.graphql.LoginStatusQuery
import com.daltanor.cortex.models.graphql.PermittedEventsQuery
import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import com.daltanor.cortex.models.graphql.RegisterDailyVideoClaimedMutation
import com.daltanor.cortex.models.graphql.RegisterDailyVideoShowedMutation
import com.daltanor.cortex.models.graphql.RegisterDtLogMutation
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation
import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import com.daltanor.cortex.models.graphql.SilverWalletQuery
import com.daltanor.cortex.models.graphql.TickerItemsQuery
import com.daltanor.cortex.models.graphql.UnequipCosmeticMutation
import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery
import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation
import com.daltanor.cortex.models.graphql.WelcomeCosmeticGiftClaimedQuery
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.CosmeticFilterInput
import com.daltanor.cortex.models.graphql.type.DtLogInput
import com.daltanor.cortex.models.graphql.type.GoamaHandshakeInput
import com.daltanor.cortex.models.graphql.type.InstalledApp
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType
import com.daltanor.cortex.models.graphql.type.ShareInput
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.utils.fromEpochToServerTime
import app.util.measureSingle
import com.apollographql.apollo3.ApolloCall as ApolloCall
import com.apollographql.apollo3.ApolloClient as ApolloClient
import kotlinx.coroutines.Job as Cancelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import io.reactivex.Single as Single
import io.reactivex.SingleSource as SingleSource
import io.reactivex.disposables.Disposable as Disposable
import io.reactivex.functions.Function as Function
import io.reactivex.Observable as Observable
import io.reactivex.schedulers.Schedulers as Schedulers
import timber.log.Timber
import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * Returns the millisecond epoch time when the receiver is a Date and null for any other type. For
 * example, Date(0) gives 0L and a String gives null.
 */
fun Any.dateToEpoch(): Long? {
    return when (this) {
        is Date -> this.time
        else -> null
    }
}
/**
 * Asks findErrorCause for an ApolloHttpException linked to this throwable and reports whether its
 * status code is 503. When no such exception is found, the safe call yields null, so the result is
 * false, just as it is for any other status.
 */
fun Throwable.isServerToServerTimeoutError(): Boolean {
    return this.findErrorCause(ApolloHttpException::class.java, true)?.statusCode == 503
}
@Throws(GraphQLException::class)
@JvmOverloads
fun <T : Operation.Data, R> Response<T>.successOrError(
    appDataNotFoundMessage: String? = null,
    getResponseObject: (Response<T>) -> R?
): R {
    // The operation name prefixes every message built below, so logs and exceptions show which
    // request failed.
    val operationName = this.operation.name()

    if (this.hasErrors()) {
        // hasErrors() was just true, so errors is non-null here. The third argument is only a
        // fallback text such as "Login: Unknown server error".
        throw GraphQLException(operationName, this.errors!!, operationName + ": Unknown server error").apply {
            // The exception is logged inside apply before it is thrown, so the log line has its
            // code, errorCode and message even if a caller swallows it.
            Timber.e(this, "Server Error: code=$code errorCode=$errorCode message=$message")
        }
    } else {
        // A caller-supplied message wins; otherwise an operation named "TickerItems" gives
        // "TickerItems: Data not found.".
        val appDataNotFoundExpType = appDataNotFoundMessage ?: "$operationName: Data not found."
        val appDataNotFoundException = AppDataNotFoundException(appDataNotFoundExpType)
        // The exception object is built once up front and shared by both failure paths below.
        val responseObject = try {
            getResponseObject.invoke(this)
        } catch (ex: Throwable) {
            // The original failure is only logged, at warning level. Callers receive the
            // AppDataNotFoundException without it as cause.
            Timber.w(ex)
            throw appDataNotFoundException
        }
        // A selector that returns null without throwing is treated the same as one that threw.
        return responseObject ?: throw appDataNotFoundException
    }
}

/**
 * Each request goes through cortexClient. networkManager is consulted only after a request has
 * failed, to decide how the error is reported.
 */
class ApiGraphQL(
    val networkManager: NetworkManager,
    private val cortexClient: ApolloClient
) {

    /**
     * On any error, checks connectivity at that moment. If the network is unavailable, the error
     * is replaced by a fresh NetworkUnavailableException, so an offline timeout or GraphQL error
     * reaches subscribers as that type and the original is dropped. An existing
     * NetworkUnavailableException, or any error while online, passes through unchanged.
     */
    private fun <T> Single<T>.interpretError(): Single<T> {
        return onErrorResumeNext(Function<Throwable, SingleSource<out T>> { throwable ->
            val e = when {
                !networkManager.isNetworkAvailable() && throwable !is NetworkUnavailableException -> NetworkUnavailableException()
                else -> throwable
            }
            Single.error(e)
        })
    }

    /**
     * Adds each pair to this call as an HTTP header, name first and value second, and returns the
     * same call so it can be chained. An empty argument list leaves the call as it is.
     */
    private fun <T : Operation.Data> ApolloCall<T>.addDefaultHeaders(vararg headers: Pair<String, String>): ApolloCall<T> {
        for (header in headers) {
            addHttpHeader(header.first, header.second)
        }
        return this
    }

    /**
     * Builds the Single used by almost every public method. Execution is lazy, so nothing is sent
     * until subscription. Errors are checked in a fixed order: GraphQL errors, then missing data,
     * then the caller's transform. The headers list defaults to empty and is applied just before
     * execute.
     */
    private fun <T : Operation.Data, R> ApolloCall<T>.createSingleV2(
        headers: List<Pair<String, String>> = emptyList(),
        transform: (Response<T>) -> R
    ): Single<R> {
        // Read once so the exception messages and the measureSingle label share the same operation
        // name.
        val name = operation.name()

        // rxSingle on Dispatchers.Unconfined starts the coroutine on whatever thread subscribes.
        // subscribeOn(Schedulers.io()) makes that an io thread, so execute() never runs on the
        // caller's thread. doOnError sits before map, so it logs only failures from execute
        // itself, not the exceptions thrown in map below.
        val observable = rxSingle(Dispatchers.Unconfined) { addDefaultHeaders(*headers.toTypedArray()).execute() }
            .subscribeOn(Schedulers.io())
            .doOnError(Timber::e)
            .map { response ->
                if (response.hasErrors()) {
                    // Safe because hasErrors() returned true.
                    val errors = response.errors!!
                    // If any error message, at any position in the list, contains
                    // "upgrade_required", the result is UpdateRequiredException instead of
                    // GraphQLException.
                    if (errors.any { it.message.contains("upgrade_required") }) {
                        throw UpdateRequiredException()
                    }
                    // Only the first error's message becomes the exception message; the full list
                    // is still passed along.
                    throw GraphQLException(name, errors, errors[0].message)
                } else {
                    // A response with neither errors nor data still fails, here with an empty
                    // error list, so transform can assume data is non-null.
                    if (response.data == null) {
                        throw GraphQLException(name, emptyList(), "An error has run into a panic state.")
                    } else {
                        // Anything the transform throws, such as a NullPointerException from `!!`
                        // on a missing field, becomes an error of the Single and then goes through
                        // interpretError.
                        transform(response)
                    }
                }
            }
            .interpretError()
            .measureSingle("Single($name)", "ApiGraphQL")
        return observable
    }

    /**
     * Adapts a coroutine Job to an Rx Disposable. Disposing cancels the job, and isDisposed
     * reports the job's cancelled state.
     */
    private fun getRx2Disposable(call: Cancelable): Disposable =
        object : Disposable {
            override fun dispose() {
                call.cancel()
            }

            override fun isDisposed(): Boolean = call.isCancelled
        }

    /**
     * Streams every response from the call's flow as an Observable. Each subscription launches its
     * own coroutine in GlobalScope, which the emitter's disposable cancels on dispose. Only
     * ApolloException from the flow is forwarded to onError.
     */
    private fun <T : Operation.Data> ApolloCall<T>.createObservable(): Observable<Response<T>> {
        val observable = Observable.create<Response<T>> { emitter ->
            val call = this@createObservable.copy()
            // The disposable is registered before collection starts, so disposing at any point
            // cancels the launched job. With Dispatchers.Unconfined, collection begins on the
            // subscribing thread until its first suspension.
            emitter.setDisposable(getRx2Disposable(GlobalScope.launch(Dispatchers.Unconfined) {
                try {
                    call.toFlow().collect { response -> emitter.onNext(response) }
                } catch (e: ApolloException) {
                    emitter.onError(e)
                }
            }))
        }
        return observable
    }

    /**
     * A null or empty package list returns an empty list at once, without sending a request.
     */
    fun listApps(packageNames: List<String>?): Single<List<AppListQuery.List>> {
        if (packageNames == null || packageNames.isEmpty()) {
            return Single.just(listOf())
        }
        return cortexClient.query(
            AppListQuery(packageNames)
        ).createSingleV2 { it.data!!.apps!!.list!!.filterNotNull() }
    }

    fun getTickerFeeds(): Single<List<TickerItemsQuery.TickerFeed>> {
        return cortexClient.query(
            TickerItemsQuery()
        ).createSingleV2 { it.data!!.tickerFeed!!.filterNotNull() }
    }

    fun acknowledgeAchievement(instanceId: String): Single<AcknowledgeAchievementMutation.RegisterAchievementAcknowledged> {
        return cortexClient.mutation(
            AcknowledgeAchievementMutation(instanceId)
        ).createSingleV2 { it.data!!.registerAchievementAcknowledged!! }
    }

    /**
     * Sends the same mutation as claimReward with no ad package name, so it behaves like
     * claimReward(uuid).
     */
    fun claimAchievement(uuid: String): Single<ClaimRewardMutation.ClaimReward> {
        return cortexClient.mutation(
            ClaimRewardMutation(uuid, null)
        ).createSingleV2 { it.data!!.claimReward!! }
    }

    @JvmOverloads
    fun claimCosmetic(
        id: String,
        redeemCode: String? = null,
        isVideoWatched: Boolean? = null
    ): Single<ClaimCosmeticMutation.ClaimCosmetic> {
        return cortexClient.mutation(
            ClaimCosmeticMutation(id, redeemCode, isVideoWatched)
        ).createSingleV2 { it.data!!.claimCosmetic!! }
    }

    fun claimReward(
        uuid: String,
        adPackageName: String? = null
    ): Single<ClaimRewardMutation.ClaimReward> {
        return cortexClient.mutation(
            ClaimRewardMutation(uuid, adPackageName)
        ).createSingleV2 { it.data!!.claimReward!! }
    }

    fun clearFirebaseToken(): Single<ClearFirebaseTokenMutation.ClearFirebaseToken> {
        return cortexClient.mutation(
            ClearFirebaseTokenMutation()
        ).createSingleV2 { it.data!!.clearFirebaseToken!! }
    }

    fun convertGuestAccount(): Single<Boolean> {
        return cortexClient.mutation(
            ConvertGuestAccountMutation()
        ).createSingleV2 { it.data!!.convertGuestAccount!!.success!! }
    }

    @JvmOverloads
    fun createReward(
        originType: CortexRewardOriginType,
        origin: String? = null
    ): Single<CreateRewardMutation.CreateReward> {
        // The mutation's constructor takes origin before originType, the reverse of this method's
        // parameter order.
        return cortexClient.mutation(
            CreateRewardMutation(origin, originType)
        ).createSingleV2 { it.data!!.createReward!! }
    }

    fun createShareUrl(
        fileName: String,
        title: String,
        description: String
    ): Single<String> {
        // `with` returns its last expression, so build() is called on the value that
        // description(...) returns. This relies on that setter returning the builder.
        val shareInput = with(ShareInput.builder()) {
            imageKey(fileName)
            title(title)
            description(description)
        }.build()

        return cortexClient.mutation(
            CreateShareMutation(shareInput)
        ).createSingleV2 { it.data!!.createShare!!.shareUrl!! }
    }

    fun disburseGold(
        purchaseToken: String,
        productId: String,
        userEmail: String
    ): Single<DisburseGoldMutation.GooglePlayDisburseGold> {
        return cortexClient.mutation(
            DisburseGoldMutation(purchaseToken, productId, userEmail)
        ).createSingleV2 { it.data!!.googlePlayDisburseGold!! }
    }

    fun equipCosmetic(uuid: String): Single<EquipCosmeticMutation.EquipCosmetic> {
        return cortexClient.mutation(
            EquipCosmeticMutation(uuid)
        ).createSingleV2 { it.data!!.equipCosmetic!! }
    }

    fun generateDailyQuestCards(): Single<List<GenerateDailyCardsMutation.GenerateDailyCard>> {
        return cortexClient.mutation(
            GenerateDailyCardsMutation()
        ).createSingleV2 { it.data!!.generateDailyCards!!.filterNotNull() }
    }

    /**
     * A filter with composite set to false; no other filter field is set.
     */
    fun getAchievementClaimStatesSummary(): Single<List<AchievementClaimStatesQuery.ActiveAchievementTarget>> {
        return cortexClient.query(
            AchievementClaimStatesQuery(ActiveAchievementTargetFilterInput.builder().composite(false).build())
        ).createSingleV2 { it.data!!.activeAchievementTargets!!.filterNotNull() }
    }

    /**
     * The filter carries only the id. first() fails on an empty list and `!!` fails on a null
     * entry or null title, and either failure becomes an error of the Single.
     */
    fun getAchievementTitle(id: String): Single<String> {
        return cortexClient.query(AchievementTitleQuery(
            ActiveAchievementTargetFilterInput.builder()
                .id(id)
                .build())
            ).createSingleV2 { it.data!!.activeAchievementTargets!!.first()!!.title!! }
    }

    fun getAchievements(filter: ActiveAchievementTargetFilterInput): Single<List<AchievementsQuery.ActiveAchievementTarget>> {
        return cortexClient.query(
            AchievementsQuery(filter)
        ).createSingleV2 { it.data!!.activeAchievementTargets!!.filterNotNull() }
    }

    /**
     * Reports installed apps to the server and returns the published layout. When the server has
     * no layout, the result is an empty Optional rather than an error.
     */
    fun getAllInclusiveLayout(packageApps: List<PackageApp>): Single<Optional<LayoutQuery.PublishedLayout>> {
        val installedAppInput = packageApps.map { app ->
            InstalledApp.builder().apply {
                packageName(app.packageName)
                // installedAt is sent only for a positive installTime; with 0 or a negative value
                // only the package name is sent.
                if (app.installTime > 0) {
                    installedAt(app.installTime.fromEpochToServerTime())
                }
            }.build()
        }

        val query = LayoutQuery(installedAppInput)

        // Optional.ofNullable keeps a missing layout from being treated as a failure.
        return cortexClient.query(query).createSingleV2 { Optional.ofNullable(it.data!!.publishedLayout) }
    }

    fun getCareerLites(ids: List<String>): Single<List<CareerLitesQuery.ActiveAchievementTarget>> {
        val query = CareerLitesQuery(ids)
        return cortexClient.query(query).createSingleV2 { it.data!!.activeAchievementTargets!!.filterNotNull() }
    }

    fun getCareers(filter: ActiveAchievementTargetFilterInput): Single<List<CareersQuery.ActiveAchievementTarget>> {
        return cortexClient.query(CareersQuery(filter))
            .createSingleV2 { it.data!!.activeAchievementTargets!!.filterNotNull() }
    }

    fun getCosmetics(
        avatarFrameSlug: String? = null,
        isWelcomeGift: Boolean? = null
    ): Single<List<CosmeticsQuery.AvailableCosmetic>> {
        // Each filter field is set only when its argument is non-null, so getCosmetics() with no
        // arguments sends an empty filter.
        val filter = CosmeticFilterInput.builder()
            .apply {
                isWelcomeGift?.let { isWelcomeGift(it) }
                avatarFrameSlug?.let { avatarFrameSlug(it) }
            }
            .build()
        return cortexClient.query(CosmeticsQuery(filter))
            .createSingleV2 { it.data!!.availableCosmetics!!.filterNotNull() }
    }

    fun getDailyLoot(limit: Int): Single<DailyLootQuery.DailyLoot?> {
        return cortexClient.query(
            DailyLootQuery(limit)
        ).createSingleV2 { it.data!!.dailyLoot }
    }

    fun getDailyQuestCardIds(): Single<List<DailyQuestCardIdsQuery.ActiveAchievementTarget>> {
        return cortexClient.query(
            DailyQuestCardIdsQuery()
        ).createSingleV2 { it.data!!.activeAchievementTargets!!.filterNotNull() }
    }

    /**
     * This request, and getLoginStatus, add the X-Razer-Auth-Type header with the value "m-kit";
     * other requests send no extra header.
     */
    fun getDeviceInfo(date: Date?): Single<DeviceInfoQuery.DeviceInfo?> {
        return cortexClient.query(
            DeviceInfoQuery(date)
        ).createSingleV2(headers = listOf("X-Razer-Auth-Type" to "m-kit")) { it.data!!.deviceInfo }
    }

    fun getEquippedCosmetic(): Single<Optional<EquippedCosmeticQuery.EquippedCosmetic>> {
        return cortexClient.query(EquippedCosmeticQuery())
            .createSingleV2 { Optional.ofNullable(it.data!!.equippedCosmetic) }
    }

    /**
     * The handshake input copies four fields from the user; checkSumCurrency goes into
     * walletCurrency.
     */
    fun getGoamaAuthToken(user: GoamaUser): Single<String> {
        return cortexClient.query(
            GetGoamaAuthTokenQuery(
                    GoamaHandshakeInput.builder()
                        .countryCode(user.countryCode)
                        .profileName(user.userName)
                        .profilePictureUrl(user.profilePicUrl)
                        .walletCurrency(user.checkSumCurrency)
                        .build()
                )
        ).createSingleV2 { it.data!!.getGoamaAuthToken!!.token!! }
    }

    fun getGoldWallet(): Single<GoldWalletQuery.GoldWallet?> {
        return cortexClient.query(
            GoldWalletQuery()
        ).createSingleV2 { it.data!!.goldWallet }
    }

    fun getImageUploadUrl(filename: String): Single<String> {
        return cortexClient.query(
            ImageUploadUrlQuery(filename)
        ).createSingleV2 { it.data!!.getUploadUrl!!.url!! }
    }

    /**
     * The second constructor argument is always null from here.
     */
    fun getLeaderboard(dateRangeType: LeaderboardDateRangeType): Single<SilverLeaderboardQuery.SilverLeaderboard?> {
        return cortexClient.query(
            SilverLeaderboardQuery(dateRangeType, null)
        ).createSingleV2 { it.data!!.silverLeaderboard }
    }

    fun getSessionStatus(mode: com.daltanor.cortex.models.graphql.type.SessionCheckType?): Single<com.daltanor.cortex.models.graphql.SessionStatusQuery.SessionStatus> {
        return cortexClient.query(
            com.daltanor.cortex.models.graphql.SessionStatusQuery(mode)
        ).createSingleV2 { it.data!!.sessionStatus!! }
    }

    fun getLevelInfo(date: Date?): Single<LevelInfoQuery.AccountInfo?> {
        return cortexClient.query(
            LevelInfoQuery(date)
        ).createSingleV2 { it.data!!.accountInfo }
    }

    /**
     * Returns the whole data object instead of a single field, so only a missing data block fails.
     */
    fun getLoginStatus(date: Date?): Single<LoginStatusQuery.Data> {
        return cortexClient.query(
            LoginStatusQuery(date)
        ).createSingleV2(headers = listOf("X-Razer-Auth-Type" to "m-kit")) { it.data!! }
    }

    fun getNewlyCompletedAchievements(): Single<List<CompletedAchievementsQuery.CompletedAchievementTarget>> {
        return cortexClient.query(
            CompletedAchievementsQuery()
        ).createSingleV2 { it.data!!.completedAchievementTargets!!.filterNotNull() }
    }

    fun getPermittedEvents(): Single<PermittedEventsQuery.Data> {
        return cortexClient.query(
            PermittedEventsQuery()
        ).createSingleV2 { it.data!! }
    }

    fun getSilverWallet(): Single<SilverWalletQuery.AccountInfo> {
        return cortexClient.query(SilverWalletQuery())
            .createSingleV2 { it.data!!.accountInfo!! }
    }

    fun getUserFailedRewards(originType: CortexRewardOriginType): Single<List<UserFailedRewardsQuery.UserFailedReward>> {
        return cortexClient.query(
            UserFailedRewardsQuery(originType)
        ).createSingleV2 { it.data!!.userFailedRewards!!.filterNotNull() }
    }

    fun getUserRewardsToNotify(originTypes: List<CortexRewardOriginType>): Single<List<UserRewardsToNotifyQuery.UserRewardsToNotify>> {
        return cortexClient.query(
            UserRewardsToNotifyQuery(originTypes)
        ).createSingleV2 { it.data!!.userRewardsToNotify!!.filterNotNull() }
    }

    fun invalidateSilverBalanceCache(): Single<InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate> {
        return cortexClient.mutation(
            InvalidateSilverBalanceCacheMutation()
        ).createSingleV2 { it.data!!.silverBalanceCacheInvalidate!! }
    }

    fun isWelcomeCosmeticGiftClaimed(): Single<WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed> {
        return cortexClient.query(
            WelcomeCosmeticGiftClaimedQuery()
        ).createSingleV2 { it.data!!.isCosmeticGiftClaimed!! }
    }

    fun registerCampaignSessionCheck(
        campaignUuid: String,
        packageName: String,
        sessionStartedAt: Date
    ): Single<Boolean> {
        // The first constructor argument is always null from here; the package name goes last,
        // after the start time.
        return cortexClient.mutation(
            RegisterCampaignSessionCheckMutation(null, campaignUuid, sessionStartedAt, packageName)
        ).createSingleV2 { it.data!!.registerCampaignSessionCheck!!.success!! }
    }

    fun registerCompletedAchievement(instanceId: String): Single<RegisterCompletedAchievementMutation.RegisterAchievementNotified> {
        return cortexClient.mutation(
            RegisterCompletedAchievementMutation(instanceId)
        ).createSingleV2 { it.data!!.registerAchievementNotified!! }
    }

    fun registerDtLog(input: DtLogInput): Single<RegisterDtLogMutation.RegisterDtLog> {
        return cortexClient.mutation(
            RegisterDtLogMutation(input)
        ).createSingleV2 { it.data!!.registerDtLog!! }
    }

    /**
     * A null or empty meta map is sent as null, so the server cannot tell the two apart.
     */
    fun registerEvent(name: String, meta: Map<String, Any>?): Single<RegisterEventMutation.RegisterEvent> {
        return cortexClient.mutation(
            RegisterEventMutation(name,
                if (!meta.isNullOrEmpty()) {
                    meta
                } else null)
        ).createSingleV2 { it.data!!.registerEvent!! }
    }

    fun registerFirebaseToken(token: String): Single<RegisterFirebaseTokenMutation.RegisterFirebaseToken> {
        return cortexClient.mutation(
            RegisterFirebaseTokenMutation(token)
        ).createSingleV2 { it.data!!.registerFirebaseToken!! }
    }

    fun registerLevelNotified(level: Int): Single<Boolean> {
        return cortexClient.mutation(
            RegisterLevelNotifiedMutation(level)
        ).createSingleV2 { it.data!!.registerLevelNotified!!.success!! }
    }

    /**
     * delay holds back the success value by 2 seconds, emitted on RxJava's computation scheduler.
     * With this overload errors are not delayed.
     */
    fun registerRewardVideoClaimed(): Single<RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed> {
        return cortexClient
            .mutation(RegisterDailyVideoClaimedMutation())
            .createSingleV2 { it.data!!.registerDailyVideoClaimed!! }
            .delay(2, TimeUnit.SECONDS)
    }

    /**
     * Same 2 second delay of the success value as registerRewardVideoClaimed.
     */
    fun registerRewardVideoShowed(): Single<RegisterDailyVideoShowedMutation.RegisterVideoShowing> {
        return cortexClient
            .mutation(RegisterDailyVideoShowedMutation())
            .createSingleV2 { it.data!!.registerVideoShowing!! }
            .delay(2, TimeUnit.SECONDS)
    }

    /**
     * All uuids are sent in one mutation, and one result object comes back for the batch.
     */
    fun registerRewardsNotified(uuids: List<String>): Single<RegisterRewardsNotifiedMutation.RegisterRewardNotified> {
        return cortexClient.mutation(
            RegisterRewardsNotifiedMutation(uuids)
        ).createSingleV2 { it.data!!.registerRewardNotified!! }
    }

    fun registerTapjoyCampaignView(
        campaignUuid: String,
        startedAt: Date
    ): Single<RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView> {
        return cortexClient.mutation(
            RegisterTapjoyCampaignViewMutation(campaignUuid, startedAt)
        ).createSingleV2 { it.data!!.registerTapjoyCampaignView!! }
    }

    fun unequipCosmetic(): Single<UnequipCosmeticMutation.UnequipCosmetic> {
        return cortexClient
            .mutation(UnequipCosmeticMutation())
            .createSingleV2 { it.data!!.unequipCosmetic!! }
    }

    /**
     * Both values are sent as given. Checking the signature is left to the server response.
     */
    fun verifyGooglePlayPurchase(
        purchaseSignData: String,
        purchaseSignature: String
    ): Single<VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase> {
        return cortexClient.mutation(
            VerifyGooglePlayPurchaseMutation(purchaseSignData, purchaseSignature)
        ).createSingleV2 { it.data!!.googlePlayVerifyPurchase!! }
    }

    /** The public elite ranks; null entries are dropped and a missing list reads as empty. */
    fun getEliteRanks(): Single<List<EliteRanksQuery.PublicEliteRank>> {
        return cortexClient.query(EliteRanksQuery())
            .createSingleV2 { it.data?.publicEliteRanks?.filterNotNull().orEmpty() }
    }
}
