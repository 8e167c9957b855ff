/*
 * Exposes user, device and event calls of the GraphQL client as Rx types, gating leveling and
 * achievement features on flags of the current CortexUser. The user is read from CortexUserManager
 * on every access, and the gates are evaluated when a method is called, not when its Single is
 * subscribed. Unsupported features fail with FeatureNotAvailableException, except level info,
 * which falls back to EMPTY_LEVEL_INFO. No scheduler is applied here. Private extension functions
 * at the end convert the query responses.
 */
package app.config3

import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.GamingSession
import com.daltanor.cortex.models.api.achievement.RegisteredEvent
import com.daltanor.cortex.models.api.device.DeviceInfo
import com.daltanor.cortex.models.api.device.findLoginState
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.rewardedplay.SessionCheckType
import com.daltanor.cortex.models.graphql.DeviceInfoQuery
import com.daltanor.cortex.models.graphql.LoginStatusQuery
import com.daltanor.cortex.models.graphql.PermittedEventsQuery
import com.daltanor.cortex.models.user.CortexUser
import ads.CortexUserManager
import ads.LoginState
import api.graphql.GraphQlApiClient
import io.reactivex.Completable
import io.reactivex.Single
import java.io.IOException
import java.util.Date

class UserRepository(
        private val cortexUserManager: CortexUserManager,
        private val apiGraphQL: GraphQlApiClient
) {

    /**
     * This is a getter with no stored copy, so a user switch in the manager is seen on the next
     * call.
     */
    private val currentUser: CortexUser get() = cortexUserManager.currentCortexUser

    /**
     * clearCache runs at once when flushCache is called, not on subscription. Only IOException
     * becomes an error Completable; any other exception is thrown to the caller.
     */
    fun flushCache(): Completable {
        return try {
            apiGraphQL.clearCache()
            Completable.complete()
        } catch (e: IOException) {
            Completable.error(e)
        }
    }

    /**
     * A null result from the conversion call fails the Single with IllegalStateException.
     */
    fun getLoginStatus(): Single<Boolean> = apiGraphQL.convertGuestAccount().map { checkNotNull(it) }

    /**
     * The stored registration date is treated as epoch milliseconds; a null date is passed on as
     * null.
     */
    fun getDeviceInfo(): Single<DeviceInfo> =
        apiGraphQL.getDeviceInfo(currentUser.userRegisteredDate?.let { Date(it) })
            .map { it.toDeviceInfo() }

    fun getLoginState(): Single<LoginState> =
        apiGraphQL.getLoginStatus(currentUser.userRegisteredDate?.let { Date(it) })
            .map { it.toLoginState() }

    /**
     * The date comes from the parameter, not from currentUser, although the leveling gate still
     * checks the current user.
     */
    fun getLevelInfo(userRegisteredDate: Long?): Single<LevelInfo> {
        return if (currentUser.isLevelingSupported) {
            apiGraphQL
                .getAccountInfo(userRegisteredDate?.let { Date(it) })
                .map { LevelInfo(it) }
        } else {
            Single.just(LevelInfo.EMPTY_LEVEL_INFO)
        }
    }

    fun getPermittedEventNames(): Single<Set<String>> {
        return if (currentUser.isAchievementSupported) {
            apiGraphQL
                .getPermittedEvents()
                .map { it.toPermittedEventNames() }
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    /**
     * The zero-based level index is forwarded unchanged.
     */
    fun checkLevelReward(levelIndexFromZero: Int): Single<Boolean> {
        return if (currentUser.isLevelingSupported) {
            apiGraphQL.registerLevelNotified(levelIndexFromZero)
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    fun registerEvent(
        name: String,
        metadata: Map<String, Any?>?
    ): Single<RegisteredEvent> {
        return if (currentUser.isAchievementSupported) {
            apiGraphQL
                .registerEvent(name, metadata)
                .map { RegisteredEvent(it) }
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    /**
     * This call has no feature gate. The session's activeTime is converted from epoch milliseconds
     * to a Date before it is sent.
     */
    fun checkSession(
        checkType: SessionCheckType,
        session: GamingSession
    ): Single<Boolean> {
        val campaignId = session.campaignId
        val packageName = session.packageName
        val activeTime = Date(session.activeTime)
        return apiGraphQL.checkCampaignSession(
            checkType.toGraphQLObject,
            campaignId,
            packageName,
            activeTime
        )
    }
}

private fun DeviceInfoQuery.DeviceInfo.toDeviceInfo() = DeviceInfo(this)

/**
 * A null at any step of the chain, including a null from findLoginState, fails the Single with
 * AppDataNotFoundException.
 */
private fun LoginStatusQuery.Data.toLoginState(): LoginState =
    deviceInfo
        ?.loginStatus
        ?.findLoginState()
        ?: throw AppDataNotFoundException("DeviceInfo empty")

/**
 * A null list gives an empty set. Null entries and null names are skipped, and duplicate names
 * collapse.
 */
private fun PermittedEventsQuery.Data.toPermittedEventNames(): Set<String> = publicPermittedEvents
    ?.mapNotNull { it?.name }
    ?.toSet()
    ?: emptySet()
