/*
 * Wraps user-related GraphQL queries and mutations as Singles and converts their results into app
 * models. The current user is fetched from CortexUserManager on each call. Its registered date,
 * given in milliseconds, becomes the Date argument of several queries. Its leveling and
 * achievement flags decide whether a call reaches the network. Those checks run when a method is
 * called, not when the Single is subscribed. An unsupported feature gives an error Single in the
 * other gated methods, but queryLevelInfo answers with an empty level info instead.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.exceptions.AppDataNotFoundException;
import com.daltanor.cortex.exceptions.FeatureNotAvailableException;
import com.daltanor.cortex.exceptions.InvalidResponseException;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.LoginState;
import com.daltanor.cortex.models.GamingSession;
import com.daltanor.cortex.models.api.achievement.RegisteredEvent;
import com.daltanor.cortex.models.api.device.DeviceInfo;
import com.daltanor.cortex.models.api.device.DeviceInfoKt;
import com.daltanor.cortex.models.api.profile.LevelInfo;
import com.daltanor.cortex.models.graphql.DeviceInfoQuery;
import com.daltanor.cortex.models.graphql.LevelInfoQuery;
import com.daltanor.cortex.models.graphql.LoginStatusQuery;
import com.daltanor.cortex.models.graphql.PermittedEventsQuery;
import com.daltanor.cortex.models.graphql.RegisterEventMutation;
import com.daltanor.cortex.models.graphql.type.LoginStatus;
import com.daltanor.cortex.models.user.CortexUser;
import com.daltanor.cortex.network.ApiGraphQL;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UserSource {
    private final ApiGraphQL apiGraphQL;
    private final CortexUserManager cortexUserManager;

    public UserSource(CortexUserManager cortexUserManager, ApiGraphQL apiGraphQL) {
        Intrinsics.checkNotNullParameter(cortexUserManager, "cortexUserManager");
        Intrinsics.checkNotNullParameter(apiGraphQL, "apiGraphQL");
        this.cortexUserManager = cortexUserManager;
        this.apiGraphQL = apiGraphQL;
    }

    /**
     * Asked again on every use, so each method sees the user the manager holds at that moment.
     */
    private final CortexUser getCortexUser() {
        return this.cortexUserManager.getCortexUser();
    }

    /**
     * Passed straight through to the GraphQL client with no feature check.
     */
    public final Single<Boolean> convertGuestAccount() {
        return this.apiGraphQL.convertGuestAccount();
    }

    public final Single<DeviceInfo> getDeviceInfo() {
        // A null registered date sends null to the query; otherwise the millisecond value becomes
        // a Date, e.g. 0 becomes the start of the Unix epoch.
        Number userRegisteredDate = getCortexUser().getUserRegisteredDate();
        Single<DeviceInfo> map = this.apiGraphQL.getDeviceInfo(userRegisteredDate != null ? new Date(userRegisteredDate.longValue()) : null).map(new Function<DeviceInfoQuery.DeviceInfo, DeviceInfo>() {
            @Override // io.reactivex.functions.Function
            public final DeviceInfo apply(DeviceInfoQuery.DeviceInfo it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // DeviceInfo is built from the GraphQL result after the response arrives; anything
                // its constructor throws reaches the subscriber as an error.
                return new DeviceInfo(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "apiGraphQL.getDeviceInfo\u2026e).map { DeviceInfo(it) }");
        return map;
    }

    /** The user's rewarded-play session status (today's XP, its limit, the reset time), for no particular mode. */
    public final Single<com.daltanor.cortex.models.api.rewardedplay.SessionStatus> getSessionStatus() {
        // Any exception from the SessionStatus constructor reaches the subscriber as an error.
        return this.apiGraphQL.getSessionStatus(null).map(com.daltanor.cortex.models.api.rewardedplay.SessionStatus::new);
    }

    public final Single<LoginState> getLoginStateOverride() {
        Number userRegisteredDate = getCortexUser().getUserRegisteredDate();
        // Same registered-date conversion as getDeviceInfo.
        Single<LoginState> map = this.apiGraphQL.getLoginStatus(userRegisteredDate != null ? new Date(userRegisteredDate.longValue()) : null).map(new Function<LoginStatusQuery.Data, LoginState>() {
            @Override // io.reactivex.functions.Function
            public final LoginState apply(LoginStatusQuery.Data it) throws AppDataNotFoundException {
                Intrinsics.checkNotNullParameter(it, "it");
                // A missing device info, a missing login status or a status with no matching state
                // all end in the AppDataNotFoundException below, delivered as an error on the
                // Single.
                LoginStatusQuery.DeviceInfo deviceInfo = it.getDeviceInfo();
                if (deviceInfo != null) {
                    LoginStatus loginStatus = deviceInfo.getLoginStatus();
                    if (loginStatus != null) {
                        // findLoginState gives the other app version's enum; the constant of the same name is taken.
                        ads.LoginState foundState = DeviceInfoKt.findLoginState(loginStatus);
                        // valueOf throws IllegalArgumentException when this enum has no constant
                        // of that name, which also reaches the subscriber as an error.
                        LoginState findLoginState = foundState != null ? LoginState.valueOf(foundState.name()) : null;
                        if (findLoginState != null) {
                            return findLoginState;
                        }
                    }
                }
                throw new AppDataNotFoundException("DeviceInfo empty");
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "apiGraphQL.getLoginStatu\u2026empty\")\n                }");
        return map;
    }

    /**
     * Takes the registered date as an argument instead of reading it from the user; null is passed
     * on as a null Date.
     */
    public final Single<LevelInfo> queryLevelInfo(Long userRegisteredDateMs) {
        // Without leveling support the Single succeeds with EMPTY_LEVEL_INFO rather than failing,
        // unlike registerNotifiedLevel.
        if (!getCortexUser().isLevelingSupported()) {
            Single<LevelInfo> emptyLevelInfo = Single.just(LevelInfo.EMPTY_LEVEL_INFO);
            Intrinsics.checkNotNullExpressionValue(emptyLevelInfo, "Single.just(LevelInfo.EMPTY_LEVEL_INFO)");
            return emptyLevelInfo;
        }
        ApiGraphQL apiGraphQL = this.apiGraphQL;
        Date date;
        if (userRegisteredDateMs != null) {
            date = new Date(userRegisteredDateMs.longValue());
        } else {
            date = null;
        }
        Single<LevelInfo> map = apiGraphQL.getLevelInfo(date).map(new Function<LevelInfoQuery.AccountInfo, LevelInfo>() {
            @Override // io.reactivex.functions.Function
            public final LevelInfo apply(LevelInfoQuery.AccountInfo it) throws InvalidResponseException {
                Intrinsics.checkNotNullParameter(it, "it");
                // The LevelInfo constructor may throw InvalidResponseException, which map turns
                // into an error on the Single.
                return new LevelInfo(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "apiGraphQL.getLevelInfo(\u2026 }).map { LevelInfo(it) }");
        return map;
    }

    public final Single<Set<String>> queryPermittedEvents() {
        Single<Set<String>> error;
        // Without achievement support the Single fails with FeatureNotAvailableException and no
        // query is sent.
        if (!getCortexUser().isAchievementSupported()) {
            error = Single.error(new FeatureNotAvailableException("User must be logged in"));
            Intrinsics.checkNotNullExpressionValue(error, "Single.error(FeatureNotA\u2026User must be logged in\"))");
        } else {
            error = this.apiGraphQL.getPermittedEvents().map(new Function<PermittedEventsQuery.Data, Set<String>>() {
                @Override // io.reactivex.functions.Function
                public final Set<String> apply(PermittedEventsQuery.Data permittedEvents) {
                    Intrinsics.checkNotNullParameter(permittedEvents, "permittedEvents");
                    // A null list yields an empty set; null names are dropped and duplicates
                    // collapse, so names a, null, a, b give the set {a, b}.
                    List<PermittedEventsQuery.PublicPermittedEvent> publicPermittedEvents = permittedEvents.getPublicPermittedEvents();
                    if (publicPermittedEvents != null) {
                        Collection<String> destination = new ArrayList<>();
                        for (PermittedEventsQuery.PublicPermittedEvent event : publicPermittedEvents) {
                            String name = event.getName();
                            if (name != null) {
                                destination.add(name);
                            }
                        }
                        Set<String> names = CollectionsKt.toSet(destination);
                        if (names != null) {
                            return names;
                        }
                    }
                    return SetsKt.emptySet();
                }
            });
            Intrinsics.checkNotNullExpressionValue(error, "apiGraphQL.getPermittedE\u2026f()\n                    }");
        }
        return error;
    }

    /**
     * Fails rather than returning a default when leveling is unsupported; otherwise the mutation's
     * own Boolean result is passed through.
     */
    public final Single<Boolean> registerNotifiedLevel(int level) {
        Single<Boolean> error;
        if (!getCortexUser().isLevelingSupported()) {
            error = Single.error(new FeatureNotAvailableException("User must be logged in"));
            Intrinsics.checkNotNullExpressionValue(error, "Single.error(FeatureNotA\u2026User must be logged in\"))");
        } else {
            error = this.apiGraphQL.registerLevelNotified(level);
        }
        return error;
    }

    public final Single<RegisteredEvent> sendEvent(String name, Map<String, ? extends Object> data) {
        Single<RegisteredEvent> error;
        // name is checked before the feature gate and throws at once on null; data is forwarded to
        // the mutation as given.
        Intrinsics.checkNotNullParameter(name, "name");
        if (!getCortexUser().isAchievementSupported()) {
            error = Single.error(new FeatureNotAvailableException("User must be logged in"));
            Intrinsics.checkNotNullExpressionValue(error, "Single.error(FeatureNotA\u2026User must be logged in\"))");
        } else {
            error = this.apiGraphQL.registerEvent(name, data).map(new Function<RegisterEventMutation.RegisterEvent, RegisteredEvent>() {
                @Override // io.reactivex.functions.Function
                public final RegisteredEvent apply(RegisterEventMutation.RegisterEvent it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Each mutation result is wrapped in RegisteredEvent after it arrives.
                    return new RegisteredEvent(it);
                }
            });
            Intrinsics.checkNotNullExpressionValue(error, "apiGraphQL.registerEvent\u2026p { RegisteredEvent(it) }");
        }
        return error;
    }

    /**
     * Not gated on any user feature; only the campaign ID is required.
     */
    public final Single<Boolean> sendP2PCheckIn(GamingSession p2pSession) {
        Intrinsics.checkNotNullParameter(p2pSession, "p2pSession");
        String campaignId = p2pSession.getCampaignId();
        if (campaignId != null) {
            String packageName = p2pSession.getPackageName();
            // The session's active time, in milliseconds, is sent as the check-in start time, and
            // the package name is forwarded as given.
            Date startTime = new Date(p2pSession.getActiveTime());
            return this.apiGraphQL.registerCampaignSessionCheck(campaignId, packageName, startTime);
        }
        // Without a campaign ID the Single fails at once and no request is sent.
        Single<Boolean> error = Single.error(new Exception("GamingSession has no campaign ID"));
        Intrinsics.checkNotNullExpressionValue(error, "Single.error(Exception(\"\u2026ion has no campaign ID\"))");
        return error;
    }
}
