/*
 * Sends analytic data to a remote service in three chained steps: it fetches a password, uses it
 * to get an upload URL paired with the Firebase instance id, then posts the request as JSON to
 * that URL.
 */
package com.daltanor.cortex.sources

import com.google.gson.Gson
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.api.bigdata.BigDataAnalyticData
import com.daltanor.cortex.models.api.bigdata.PasswordRequest
import com.daltanor.cortex.models.api.bigdata.UploadRequest
import com.daltanor.cortex.models.api.bigdata.UrlRequest
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.network.BigDataInterface
import com.daltanor.cortex.utils.FirebaseUtils
import com.daltanor.cortex.utils.unquote
import io.reactivex.Single
import okhttp3.RequestBody.Companion.toRequestBody

class BigDataSource(
    val gson: Gson,
    private val bigDataInterface: BigDataInterface
) {
    /**
     * The returned Single emits true once the upload call succeeds; an error in any step ends the
     * chain as an error, so false is never emitted.
     */
    fun uploadData(
        cortexUser: CortexUser,
        analyticData: BigDataAnalyticData
    ): Single<Boolean> {
        // Each step waits for the one before it, and zipWith emits the pair only after both the
        // URL and the Firebase instance id arrive.
        return bigDataInterface
            .getPassword(PasswordRequest("0650"))
            .flatMap { password ->
                bigDataInterface
                    .getUrl(
                        UrlRequest(
                            password.unquote()
                        )
                    ).zipWith(
                        FirebaseUtils.getFirebaseInstanceId()
                    ) { url, firebaseInstanceId -> Pair(url, firebaseInstanceId) }
            }
            .flatMap { pair ->
                val request = UploadRequest(
                    razerUUID = cortexUser.razerUserUUID,
                    guest = cortexUser.loginState == LoginState.GUEST,
                    version = "7.1.3049",
                    dataItemType = BigDataAnalyticData::class.java.simpleName,
                    deviceFingerPrint = pair.second,
                    dataItems = analyticData
                )
                // pair.first is the upload URL returned by the service
                bigDataInterface.uploadData(
                    pair.first.unquote(),
                    gson.toJson(request).toRequestBody()
                )
            }
            .map { true }
    }
}
