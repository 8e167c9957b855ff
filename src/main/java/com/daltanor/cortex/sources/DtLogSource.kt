/*
 * Sends a campaign step log to the backend and emits the DtLog built from the response. The
 * caller's metadata is enriched with tester, login state and region entries.
 */
package com.daltanor.cortex.sources

import android.content.Context

import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.models.graphql.type.DtLogInput
import com.daltanor.cortex.models.ui.DtLog
import com.daltanor.cortex.models.ui.DtStep
import com.daltanor.cortex.models.ui.toGraphQLObject
import com.daltanor.cortex.network.ApiGraphQL
import com.daltanor.cortex.utils.FirebaseUtils
import com.daltanor.cortex.utils.GameUtils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DtLogSource constructor(
    private val context: Context,
    private val remoteConfigSource: RemoteConfigSource,
    private val userManager: CortexUserManager,
    private val apiGraphQL: ApiGraphQL
) {
    fun registerDtLog(
        dtCampaignId: String,
        packageName: String,
        step: DtStep,
        meta: Map<String, Any>? = null
    ): Single<DtLog> {
        // The input and its metadata map are built eagerly on the caller's thread when this method
        // runs, and only the subscribed request chain moves to the IO scheduler.
        return apiGraphQL.registerDtLog(
            DtLogInput.builder()
                .dtCampaignId(dtCampaignId)
                .packageName(packageName)
                .step(step.toGraphQLObject())
                .meta((meta?.toMutableMap() ?: mutableMapOf()).apply {
                    put("tester", GameUtils.isTesterBadgeAppInstalled(context))
                    put("login_state", userManager.loginState.name)
                    // Region falls back to an empty string when the observed remote config has no
                    // current value.
                    put(
                        "region",
                        remoteConfigSource.observeRemoteConfig().getValue()?.let { FirebaseUtils.getRegion(it) } ?: ""
                    )
                })
                .build()
        )
            .map { return@map DtLog(it.dtLogFragment) }
            .subscribeOn(Schedulers.io())
    }
}
