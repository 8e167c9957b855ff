/*
 * Wraps an Apollo GraphQL client so that backend queries, mutations and one subscription become
 * RxJava streams running on the IO scheduler, each yielding a plain value pulled from the response
 * data. Most public methods funnel through createSingle, which calls createFlowable. That path
 * merges any extra headers onto the client's headers, turns the call into a Flowable, logs cache
 * hits, passes each response through getResponseOrThrow with a per-method extractor, and rewrites
 * errors in mapErrors. createSingle then keeps only the first response and labels it under
 * CATEGORY. A few reads opt into cached responses through cacheHeaders, and clearCache empties the
 * client's HTTP cache.
 */
package api.graphql

import android.os.Build
import ads.NetworkMonitor as NetworkManager
import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional as OptionalInput
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.cache.http.httpCache
import com.apollographql.apollo3.cache.http.isFromHttpCache
import com.apollographql.apollo3.cache.normalized.isFromCache
import com.apollographql.apollo3.exception.ApolloCompositeException
import com.apollographql.apollo3.rx2.rxFlowable
import com.daltanor.cortex.exceptions.NetworkUnavailableException
import com.daltanor.cortex.models.GoamaUser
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
import com.daltanor.cortex.models.graphql.DailyQuestCardIdsQuery
import com.daltanor.cortex.models.graphql.DataReceivedSubscription
import com.daltanor.cortex.models.graphql.DeviceInfoQuery
import com.daltanor.cortex.models.graphql.EliteRanksQuery
import com.daltanor.cortex.models.graphql.EquipCosmeticMutation
import com.daltanor.cortex.models.graphql.EquippedCosmeticQuery
import com.daltanor.cortex.models.graphql.GenerateDailyCardsMutation
import com.daltanor.cortex.models.graphql.GetGoamaAuthTokenQuery
import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery
import com.daltanor.cortex.models.graphql.InvalidateSilverBalanceCacheMutation
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.graphql.LeaderboardEventQuery
import com.daltanor.cortex.models.graphql.LevelInfoQuery
import com.daltanor.cortex.models.graphql.LoginStatusQuery
import com.daltanor.cortex.models.graphql.LootCycleRepairClaimMutation
import com.daltanor.cortex.models.graphql.LootCycleRepairsPendingQuery
import com.daltanor.cortex.models.graphql.PermittedEventsQuery
import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation
import com.daltanor.cortex.models.graphql.RegisterInstalledGamesInputMutation
import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation
import com.daltanor.cortex.models.graphql.RegisterP2PLogMutation
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import com.daltanor.cortex.models.graphql.SilverWalletQuery
import com.daltanor.cortex.models.graphql.TickerItemsQuery
import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery
import com.daltanor.cortex.models.graphql.UserLootCyclesQuery
import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.CosmeticFilterInput
import com.daltanor.cortex.models.graphql.type.GoamaHandshakeInput
import com.daltanor.cortex.models.graphql.type.InstalledApp
import com.daltanor.cortex.models.graphql.type.InstalledGameInput
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType
import com.daltanor.cortex.models.graphql.type.P2PLogInput
import com.daltanor.cortex.models.graphql.type.RegisterInstalledGamesInput
import com.daltanor.cortex.models.graphql.type.SessionCheckType
import com.daltanor.cortex.models.graphql.type.ShareInput
import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.log
import logging.logError
import app.util.TimeUtils
import app.util.measureSingle
import app.util.toOption
import app.util.toOptional
import java.util.Date
import java.util.Optional

/**
 * Keeps no mutable state of its own. networkManager is consulted only after an error arrives, and
 * cortexClient both creates every call and supplies the base header list that per-call headers are
 * merged into.
 */
class GraphQlApiClient(
  private val networkManager: NetworkManager,
  private val cortexClient: ApolloClient
) {

  /**
   * Builds per-call headers using the header names read by Apollo's HTTP cache: serve a stored
   * response before the network, and keep it for timeOutMs milliseconds. For example, 120000L
   * becomes the string "120000", which is two minutes. These headers only take effect because
   * createFlowable applies a non-empty header map to the call.
   */
  private fun cacheHeaders(timeOutMs: Long) = mapOf(
    "X-APOLLO-CACHE-FETCH-POLICY" to "CACHE_FIRST",
    "X-APOLLO-EXPIRE-TIMEOUT" to timeOutMs.toString()
  )

  // Reports a missing connection instead of the raw error and unwraps composite Apollo errors.
  private fun <K> mapErrors(flowable: Flowable<K>): Flowable<K> =
    flowable.onErrorResumeNext { error: Throwable ->
      if (!networkManager.hasNetworkConnection() && error !is NetworkUnavailableException) {
        // Any failure while the device reports no connection is replaced by a fresh
        // NetworkUnavailableException, so subscribers see one offline error instead of a transport
        // error. An error that already is that type falls to the else branch and is passed on
        // unchanged rather than wrapped again.
        Flowable.error<K>(NetworkUnavailableException())
      } else {
        // With a connection present, the original failure is kept, apart from unwrapping composite
        // errors.
        Flowable.error<K>(
          if (error is ApolloCompositeException) {
            // Apollo can bundle several failures into one ApolloCompositeException. Only the first
            // suppressed exception is forwarded, so callers handle a single concrete cause.
            error.suppressedExceptions.first()
          } else {
            error
          }
        )
      }
    }

  /**
   * Shared builder for every call. getResponseObject receives each ApolloResponse through
   * getResponseOrThrow and returns the caller's value. headers defaults to empty, which leaves the
   * call exactly as the client configured it.
   */
  private fun <T : Operation.Data, R> createFlowable(
    call: ApolloCall<T>,
    headers: Map<String, String> = emptyMap(),
    getResponseObject: (ApolloResponse<T>) -> R
  ): Flowable<R> {
    // Read once up front, only for the cache log line and for createSingle's label.
    val opName = call.operation.name()
    if (headers.isNotEmpty()) {
      // Extra headers are merged over the client's own headers.
      val clientHeaders = cortexClient.httpHeaders?.associate { it.name to it.value }
      // Map addition lets a per-call value replace a client header of the same name: if both
      // define header A, the value from headers is sent. If the client has repeated names,
      // associate keeps the last one. The merged list is then set on the call as a whole.
      call.httpHeaders(
        ((clientHeaders ?: emptyMap()) + headers).toList().map { HttpHeader(it.first, it.second) }
      )
    }

    // rxFlowable is cold, so the request runs on each subscription, here on the IO scheduler.
    // doOnError sits before map, so it logs transport errors but not exceptions thrown later by
    // getResponseOrThrow.
    val flowable = call.rxFlowable()
      .subscribeOn(Schedulers.io())
      .doOnError(::logError)
      .map { response ->
        if (response.isFromHttpCache || response.isFromCache) {
          // Both flags are checked because a response can come from the HTTP cache enabled through
          // cacheHeaders or from the normalized cache. A hit only adds a log line; the response is
          // still processed normally.
          log("[CACHE-USAGE] $opName was from cache!! isFromCache=${response.isFromCache}, isFromHttpCache=${response.isFromHttpCache}")
        }
        // Cached and network responses are treated alike. An exception thrown here ends the stream
        // and reaches mapErrors just like a transport failure.
        response.getResponseOrThrow(getResponseObject = getResponseObject)
      }

    // Error mapping is applied last so it covers both transport failures and failures from
    // response handling.
    return mapErrors(flowable)
  }

  /**
   * Turns a call into a one-shot Single by taking the first emitted response. If the Flowable
   * completes without emitting, firstOrError signals NoSuchElementException. measureSingle
   * receives the label Single(opName) and CATEGORY.
   */
  private fun <T : Operation.Data, R> createSingle(
    call: ApolloCall<T>,
    headers: Map<String, String> = emptyMap(),
    getResponseObject: (ApolloResponse<T>) -> R
  ): Single<R> {
    val opName = call.operation.name()
    return createFlowable(call, headers, getResponseObject)
      .firstOrError()
      .measureSingle("Single($opName)", CATEGORY)
  }

  /**
   * Null entries are dropped, but a missing list stays null rather than becoming empty.
   */
  fun getDailyQuestCardIds(): Single<List<DailyQuestCardIdsQuery.ActiveAchievementTarget>?> =
    createSingle(cortexClient.query(DailyQuestCardIdsQuery())) { response ->
      response.data?.activeAchievementTargets?.filterNotNull()
    }

  /**
   * Sends the auth-type header on this query; getLoginStatus sends the same header.
   */
  fun getDeviceInfo(sendAt: Date?): Single<DeviceInfoQuery.DeviceInfo?> =
    createSingle(cortexClient.query(DeviceInfoQuery(sendAt)), mapOf("X-Razer-Auth-Type" to "m-kit")) { response ->
      response.data?.deviceInfo
    }

  /**
   * orEmpty turns a missing field into an empty list, so callers always get a list to iterate.
   */
  fun getEliteRanks(): Single<List<EliteRanksQuery.PublicEliteRank>> =
    createSingle(cortexClient.query(EliteRanksQuery())) { response ->
      response.data?.publicEliteRanks?.filterNotNull().orEmpty()
    }

  /**
   * Wraps the nullable field in java.util.Optional, so having nothing equipped arrives as
   * Optional.empty().
   */
  fun getEquippedCosmetic(): Single<Optional<EquippedCosmeticQuery.EquippedCosmetic>> =
    createSingle(cortexClient.query(EquippedCosmeticQuery())) { response ->
      Optional.ofNullable(response.data?.equippedCosmetic)
    }

  fun getGoamaAuthToken(user: GoamaUser): Single<String?> {
    // Copies the user's fields into the handshake input. checkSumCurrency becomes the wallet
    // currency only when non-null; otherwise that input field is left absent rather than sent as
    // null.
    val input = user.run {
      GoamaHandshakeInput(
        countryCode = countryCode,
        walletCurrency = OptionalInput.presentIfNotNull(checkSumCurrency),
        profileName = userName,
        profilePictureUrl = profilePicUrl
      )
    }

    return createSingle(cortexClient.query(GetGoamaAuthTokenQuery(input))) { response ->
      response.data?.getGoamaAuthToken?.token
    }
  }

  /**
   * Only the URL string is kept from the upload-URL result for the given filename.
   */
  fun getImageUploadUrl(filename: String): Single<String?> =
    createSingle(cortexClient.query(ImageUploadUrlQuery(filename))) { response ->
      response.data?.getUploadUrl?.url
    }

  /**
   * With noCache set, no extra headers are sent and the client's default fetching applies.
   * Otherwise cacheHeaders(120000L) lets a stored leaderboard up to two minutes old be returned
   * without a request; clearCache discards such entries.
   */
  fun getSilverLeaderboard(
    dateRangeType: LeaderboardDateRangeType,
    tableId: String?,
    noCache: Boolean
  ): Single<SilverLeaderboardQuery.SilverLeaderboard?> =
    createSingle(
      cortexClient.query(SilverLeaderboardQuery(dateRangeType, tableId)),
      if (noCache) emptyMap() else cacheHeaders(120000L)
    ) { response ->
      response.data?.silverLeaderboard
    }

  /**
   * A missing list becomes empty and null entries are dropped.
   */
  fun getLeaderboardEvents(): Single<List<LeaderboardEventQuery.PublicLeaderboardEvent>> =
    createSingle(cortexClient.query(LeaderboardEventQuery())) { response ->
      response.data?.publicLeaderboardEvents?.filterNotNull().orEmpty()
    }

  fun getAccountInfo(sendAt: Date?): Single<LevelInfoQuery.AccountInfo?> =
    createSingle(cortexClient.query(LevelInfoQuery(sendAt))) { response ->
      response.data?.accountInfo
    }

  /**
   * Returns the whole data object instead of a single field, so callers can read several fields
   * from one response.
   */
  fun getLoginStatus(sendAt: Date?): Single<LoginStatusQuery.Data?> =
    createSingle(cortexClient.query(LoginStatusQuery(sendAt)), mapOf("X-Razer-Auth-Type" to "m-kit")) { response ->
      response.data
    }

  fun getCompletedAchievements(): Single<List<CompletedAchievementsQuery.CompletedAchievementTarget>?> =
    createSingle(cortexClient.query(CompletedAchievementsQuery())) { response ->
      response.data?.completedAchievementTargets?.filterNotNull()
    }

  /**
   * Null entries are dropped; a missing list stays null.
   */
  fun getLootCycleRepairsPending(lootCycleUuid: String): Single<List<LootCycleRepairsPendingQuery.LootCycleRepairsPending>?> =
    createSingle(cortexClient.query(LootCycleRepairsPendingQuery(lootCycleUuid))) { response ->
      response.data?.lootCycleRepairsPending?.filterNotNull()
    }

  /**
   * Like getLoginStatus, hands back the full data object.
   */
  fun getPermittedEvents(): Single<PermittedEventsQuery.Data?> =
    createSingle(cortexClient.query(PermittedEventsQuery())) { response ->
      response.data
    }

  /**
   * The empty map adds no headers, the same as the default, so the wallet balance is not requested
   * with cacheHeaders.
   */
  fun getSilverWallet(): Single<SilverWalletQuery.AccountInfo?> =
    createSingle(cortexClient.query(SilverWalletQuery()), mapOf()) { response ->
      response.data?.accountInfo
    }

  fun getTickerItems(): Single<List<TickerItemsQuery.TickerFeed>?> =
    createSingle(cortexClient.query(TickerItemsQuery())) { response ->
      response.data?.tickerFeed?.filterNotNull()
    }

  /**
   * Only rewards of the given origin type are requested; null entries are dropped.
   */
  fun getUserFailedRewards(originType: CortexRewardOriginType): Single<List<UserFailedRewardsQuery.UserFailedReward>?> =
    createSingle(cortexClient.query(UserFailedRewardsQuery(originType))) { response ->
      response.data?.userFailedRewards?.filterNotNull()
    }

  /**
   * A missing list becomes empty.
   */
  fun getUserLootCycles(): Single<List<UserLootCyclesQuery.UserLootCycle>> =
    createSingle(cortexClient.query(UserLootCyclesQuery())) { response ->
      response.data?.userLootCycles?.filterNotNull().orEmpty()
    }

  /**
   * Several origin types can be requested in one call.
   */
  fun getUserRewardsToNotify(originTypes: List<CortexRewardOriginType>): Single<List<UserRewardsToNotifyQuery.UserRewardsToNotify>?> =
    createSingle(cortexClient.query(UserRewardsToNotifyQuery(originTypes))) { response ->
      response.data?.userRewardsToNotify?.filterNotNull()
    }

  /**
   * A mutation, so it goes through cortexClient.mutation while using the same createSingle path as
   * the queries.
   */
  fun invalidateSilverBalanceCache(): Single<InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate?> =
    createSingle(cortexClient.mutation(InvalidateSilverBalanceCacheMutation())) { response ->
      response.data?.silverBalanceCacheInvalidate
    }

  /**
   * Short-circuits for a null or empty package list without sending any request. For example,
   * getAppList(emptyList()) emits an empty list immediately, even when offline.
   */
  fun getAppList(packageNames: List<String>?): Single<List<AppListQuery.List>?> =
    if (packageNames.isNullOrEmpty()) {
      Single.just(emptyList())
    } else {
      createSingle(cortexClient.query(AppListQuery(packageNames))) { response ->
        response.data?.apps?.list?.filterNotNull()
      }
    }

  fun registerAchievementNotified(instanceId: String): Single<RegisterCompletedAchievementMutation.RegisterAchievementNotified?> =
    createSingle(cortexClient.mutation(RegisterCompletedAchievementMutation(instanceId))) { response ->
      response.data?.registerAchievementNotified
    }

  /**
   * The mutation is built by createRegisterEventMutation from the event name and the optional
   * extra data map.
   */
  fun registerEvent(
    name: String,
    additionalData: Map<String, Any?>?
  ): Single<RegisterEventMutation.RegisterEvent?> =
    createSingle(cortexClient.mutation(createRegisterEventMutation(name, additionalData))) { response ->
      response.data?.registerEvent
    }

  fun registerFirebaseToken(token: String): Single<RegisterFirebaseTokenMutation.RegisterFirebaseToken?> =
    createSingle(cortexClient.mutation(RegisterFirebaseTokenMutation(token))) { response ->
      response.data?.registerFirebaseToken
    }

  /**
   * Each app becomes a package name plus a Date built from installTime in epoch milliseconds.
   * toOption wraps the list for the optional input field. An empty packageApps still sends a
   * request, unlike getAppList.
   */
  fun registerInstalledGames(packageApps: List<PackageApp>): Single<RegisterInstalledGamesInputMutation.RegisterInstalledGames?> {
    val input = RegisterInstalledGamesInput(
      list = packageApps.map {
        InstalledGameInput(packageName = it.packageName, installedAt = Date(it.installTime))
      }.toOption()
    )

    return createSingle(cortexClient.mutation(RegisterInstalledGamesInputMutation(input))) { response ->
      response.data?.registerInstalledGames
    }
  }

  /**
   * Comparing with true folds both a false flag and a missing field into false, so the Single
   * emits a plain Boolean.
   */
  fun registerLevelNotified(newLevel: Int): Single<Boolean> =
    createSingle(cortexClient.mutation(RegisterLevelNotifiedMutation(newLevel))) { response ->
      response.data?.registerLevelNotified?.success == true
    }

  fun acknowledgeAchievement(instanceId: String): Single<AcknowledgeAchievementMutation.RegisterAchievementAcknowledged?> =
    createSingle(cortexClient.mutation(AcknowledgeAchievementMutation(instanceId))) { response ->
      response.data?.registerAchievementAcknowledged
    }

  /**
   * The X-ENCRYPTED header is attached to this mutation and to claimReward.
   */
  fun registerP2PLog(input: P2PLogInput): Single<RegisterP2PLogMutation.RegisterP2PLog?> =
    createSingle(cortexClient.mutation(RegisterP2PLogMutation(input)), mapOf("X-ENCRYPTED" to "true")) { response ->
      response.data?.registerP2PLog
    }

  /**
   * displayName and isDeeplinkDiscord default to null and are passed to the mutation as given.
   */
  fun claimCosmetic(
    id: String,
    displayName: String? = null,
    isDeeplinkDiscord: Boolean? = null
  ): Single<ClaimCosmeticMutation.ClaimCosmetic?> =
    createSingle(cortexClient.mutation(ClaimCosmeticMutation(id, displayName, isDeeplinkDiscord))) { response ->
      response.data?.claimCosmetic
    }

  fun registerRewardsNotified(uuids: List<String>): Single<RegisterRewardsNotifiedMutation.RegisterRewardNotified?> =
    createSingle(cortexClient.mutation(RegisterRewardsNotifiedMutation(uuids))) { response ->
      response.data?.registerRewardNotified
    }

  /**
   * A P2P_CAMPAIGN check without campaignUuid fails at once as an error Single, before any request
   * is made. Other check types may pass null, and success is folded to a Boolean as in
   * registerLevelNotified.
   */
  fun checkCampaignSession(
    checkType: SessionCheckType,
    campaignUuid: String?,
    packageName: String,
    sessionStartedAt: Date
  ): Single<Boolean> =
    if (checkType == SessionCheckType.P2P_CAMPAIGN && campaignUuid == null) {
      Single.error(IllegalStateException("SessionCheckType P2P_CAMPAIGN must provide campaignUuid"))
    } else {
      createSingle(
        cortexClient.mutation(
          RegisterCampaignSessionCheckMutation(checkType, campaignUuid, sessionStartedAt, packageName)
        )
      ) { response ->
        response.data?.registerCampaignSessionCheck?.success == true
      }
    }

  /**
   * Claims one repair identified by saveStreakUuid.
   */
  fun claimLootCycleRepair(saveStreakUuid: String): Single<LootCycleRepairClaimMutation.LootCycleRepairClaim?> =
    createSingle(cortexClient.mutation(LootCycleRepairClaimMutation(saveStreakUuid))) { response ->
      response.data?.lootCycleRepairClaim
    }

  fun registerTapjoyCampaignView(
    campaignUuid: String,
    startedAt: Date
  ): Single<RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView?> =
    createSingle(cortexClient.mutation(RegisterTapjoyCampaignViewMutation(campaignUuid, startedAt))) { response ->
      response.data?.registerTapjoyCampaignView
    }

  /**
   * Sends uuid and campaignId in the mutation together with the X-ENCRYPTED header.
   */
  fun claimReward(
    uuid: String,
    campaignId: String? = null,
    gpVerifiedTime: Long? = null
  ): Single<ClaimRewardMutation.ClaimReward?> =
    createSingle(
      cortexClient.mutation(ClaimRewardMutation(uuid, campaignId)),
      mapOf("X-ENCRYPTED" to "true")
    ) { response ->
      response.data?.claimReward
    }

  /**
   * The one method that returns a Flowable. A subscription emits many events, so it skips
   * createSingle's first-element step and labeling but still gets logging and error mapping; each
   * event's dataReceived field is emitted.
   */
  fun observeDataReceived(jwt: String): Flowable<DataReceivedSubscription.DataReceived?> =
    createFlowable(cortexClient.subscription(DataReceivedSubscription(jwt))) { response ->
      response.data?.dataReceived
    }

  /**
   * Passes the purchase data and signature strings through to the server unchanged.
   */
  fun verifyGooglePlayPurchase(
    purchaseSignData: String,
    purchaseSignature: String
  ): Single<VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase?> =
    createSingle(cortexClient.mutation(VerifyGooglePlayPurchaseMutation(purchaseSignData, purchaseSignature))) { response ->
      response.data?.googlePlayVerifyPurchase
    }

  /**
   * Drops every entry in the client's HTTP cache, including responses kept by cacheHeaders, so the
   * next cached leaderboard read goes back to the network.
   */
  fun clearCache() {
    cortexClient.httpCache.clearAll()
  }

  fun clearFirebaseToken(): Single<ClearFirebaseTokenMutation.ClearFirebaseToken?> =
    createSingle(cortexClient.mutation(ClearFirebaseTokenMutation())) { response ->
      response.data?.clearFirebaseToken
    }

  /**
   * The success flag is returned as is, so a missing field comes out as null, unlike
   * registerLevelNotified, which maps it to false.
   */
  fun convertGuestAccount(): Single<Boolean?> =
    createSingle(cortexClient.mutation(ConvertGuestAccountMutation())) { response ->
      response.data?.convertGuestAccount?.success
    }

  /**
   * The mutation takes campaignId before originType, the reverse of this method's parameter order.
   */
  fun createReward(
    originType: CortexRewardOriginType,
    campaignId: String?
  ): Single<CreateRewardMutation.CreateReward?> =
    createSingle(cortexClient.mutation(CreateRewardMutation(campaignId, originType))) { response ->
      response.data?.createReward
    }

  fun createShare(
    fileName: String,
    title: String,
    description: String
  ): Single<String?> {
    // All three fields are sent as present values, never absent.
    val input = ShareInput(
      imageKey = OptionalInput.Present(fileName),
      title = OptionalInput.Present(title),
      description = OptionalInput.Present(description)
    )

    return createSingle(cortexClient.mutation(CreateShareMutation(input))) { response ->
      response.data?.createShare?.shareUrl
    }
  }

  fun equipCosmetic(uuid: String): Single<EquipCosmeticMutation.EquipCosmetic?> =
    createSingle(cortexClient.mutation(EquipCosmeticMutation(uuid))) { response ->
      response.data?.equipCosmetic
    }

  fun generateDailyCards(): Single<List<GenerateDailyCardsMutation.GenerateDailyCard>?> =
    createSingle(cortexClient.mutation(GenerateDailyCardsMutation())) { response ->
      response.data?.generateDailyCards?.filterNotNull()
    }

  fun getAchievementTitle(id: String): Single<String> =
    createSingle(
      cortexClient.query(AchievementTitleQuery(ActiveAchievementTargetFilterInput(OptionalInput.Present(id))))
    ) { response ->
      val title = response.data?.activeAchievementTargets?.firstOrNull()?.title
      // A missing response, an empty list or a null title all become an empty string. Only the
      // first returned target's title is used.
      title ?: ""
    }

  fun getAchievements(filter: ActiveAchievementTargetFilterInput): Single<List<AchievementsQuery.ActiveAchievementTarget>?> =
    createSingle(cortexClient.query(AchievementsQuery(filter))) { response ->
      response.data?.activeAchievementTargets?.filterNotNull()
    }

  fun getLayout(packageApps: List<PackageApp>): Single<LayoutQuery.PublishedLayout?> {
    // An installTime of zero or less leaves installedAt absent; positive values are formatted as
    // ISO-8601 UTC by TimeUtils. For example, an app with installTime 0 sends only its package
    // name.
    val input = packageApps.map {
      InstalledApp(
        packageName = OptionalInput.Present(it.packageName),
        installedAt = if (it.installTime > 0) {
          OptionalInput.Present(TimeUtils.toIso8601Utc(it.installTime))
        } else {
          OptionalInput.Absent
        }
      )
    }

    // Build.MODEL is sent as a header on this query only.
    val headers = mapOf("X-Razer-Device-Model" to Build.MODEL)
    return createSingle(cortexClient.query(LayoutQuery(input)), headers) { response ->
      response.data?.publishedLayout
    }
  }

  /**
   * Requests targets for the given ids; null entries are dropped.
   */
  fun getCareerLites(ids: List<String>): Single<List<CareerLitesQuery.ActiveAchievementTarget>?> =
    createSingle(cortexClient.query(CareerLitesQuery(ids))) { response ->
      response.data?.activeAchievementTargets?.filterNotNull()
    }

  fun getCareers(filter: ActiveAchievementTargetFilterInput): Single<List<CareersQuery.ActiveAchievementTarget>?> =
    createSingle(cortexClient.query(CareersQuery(filter))) { response ->
      response.data?.activeAchievementTargets?.filterNotNull()
    }

  fun getCosmetics(
    tag: String?,
    isBattlepass: Boolean?
  ): Single<List<CosmeticsQuery.AvailableCosmetic>?> {
    // A null argument leaves its filter field absent instead of sending null.
    val input = CosmeticFilterInput(
      avatarFrameSlug = OptionalInput.presentIfNotNull(tag),
      isWelcomeGift = OptionalInput.presentIfNotNull(isBattlepass)
    )
    return createSingle(cortexClient.query(CosmeticsQuery(input))) { response ->
      response.data?.availableCosmetics?.filterNotNull()
    }
  }

  companion object {

    /**
     * Label passed to measureSingle for every Single built by this client.
     */
    private const val CATEGORY = "ApiGraphQL"
  }
}
