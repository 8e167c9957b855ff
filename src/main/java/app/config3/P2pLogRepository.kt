/*
 * Records one P2P step both to analytics and to the server. registerLog builds a single attribute
 * map from the caller's optional map plus tester, login state, random id and region values. It
 * passes that map to the analytics manager straight away, then wraps it, with the mapped step and
 * log type, into a GraphQL input whose mutation result becomes a P2PLog.
 */
package app.config3

import ads.CortexUserManager
import android.content.Context
import api.graphql.GraphQlApiClient
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logP2pLog
import app.util.getRegion
import app.util.isTesterBadgeOwned
import app.util.toOption
import com.daltanor.cortex.models.graphql.RegisterP2PLogMutation
import com.daltanor.cortex.models.graphql.type.P2PLogInput
import com.daltanor.cortex.models.graphql.type.P2PLogType
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.P2PLog
import com.daltanor.cortex.models.ui.DtStep as P2PStep
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class P2pLogRepository constructor (
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
    private val remoteConfigSource: RemoteConfigSource,
    private val userManager: CortexUserManager,
    private val apiGraphQL: GraphQlApiClient
) {
    fun registerLog(
        appProvider: AppProvider,
        campaignId: String,
        packageName: String,
        step: P2PStep,
        extra: String?,
        map: Map<String, Any>? = null
    ): Single<P2PLog> {
        // Copies the caller's map so the added keys never change it; caller entries named tester,
        // login_state, rand or region are overwritten by the values set below.
        val mutableMap = map?.toMutableMap() ?: mutableMapOf()

        mutableMap["tester"] = context.isTesterBadgeOwned()
        mutableMap["login_state"] = userManager.getUserLoginState().name
        // A fresh random UUID is generated on each call and stored under rand.
        val rand = UUID.randomUUID().toString()
        mutableMap["rand"] = rand
        // When the config subject holds no value yet, region falls back to an empty string.
        val region = remoteConfigSource.configSubject.getValue()?.let {
            it.getRegion()
        } ?: ""
        mutableMap["region"] = region

        // Only one provider value maps to P2PLogType.DT; every other provider is logged as
        // PARTNER.
        val p2pLogType = if (appProvider == AppProvider.DigitalTurbine) P2PLogType.DT else P2PLogType.PARTNER
        // Analytics is logged here, before the returned Single is subscribed, so it happens once
        // per call whether or not the server request later succeeds.
        analyticsManager.logP2pLog(p2pLogType, campaignId, packageName, step, extra, mutableMap)
        val input = P2PLogInput(
            campaignId,
            packageName,
            P2pStepMapper.toGraphQlP2PStep(step),
            p2pLogType,
            mutableMap.toOption(),
            extra.toOption()
        )
        return apiGraphQL.registerP2PLog(input)
            .map { it.toP2pLog() }
            .subscribeOn(Schedulers.io())
    }

    private fun RegisterP2PLogMutation.RegisterP2PLog.toP2pLog(): P2PLog {
        return P2PLog(this.p2pLogFragment)
    }
}
