/*
 * Uploads an analytics payload in three network steps: fetch a password, use it with the
 * instance-id token to get an upload URL, then send the serialized request to that URL. Each step
 * is flatMapped onto the previous Single, so a failure anywhere fails the whole chain and no later
 * call is made. The response body is discarded and the result maps to true.
 */
package app.config3

import com.daltanor.cortex.managers.LoginState
import app.util.instanceIdToken
import app.util.unquote
import com.google.gson.Gson
import com.daltanor.cortex.models.api.bigdata.BigDataAnalyticData
import com.daltanor.cortex.models.api.bigdata.PasswordRequest
import com.daltanor.cortex.models.api.bigdata.UploadRequest
import com.daltanor.cortex.models.api.bigdata.UrlRequest
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.network.BigDataInterface
import io.reactivex.Single
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

class BigDataUploader(private val gson: Gson, private val bigDataInterface: BigDataInterface) {

    fun uploadAnalytics(cortexUser: CortexUser, analyticData: BigDataAnalyticData): Single<Boolean> =
        bigDataInterface.getPassword(PasswordRequest("0650"))
            .flatMap { password -> requestUploadUrl(password) }
            .flatMap { pair -> uploadAnalyticData(cortexUser, analyticData, pair) }
            .map { toSuccess(it) }


    private fun requestUploadUrl(password: String): Single<Pair<String, String>> {
        // zip subscribes to both the URL call and the instance-id token and combines them only
        // once both succeed; if either fails, the zipped Single fails.
        return Single.zip(
            bigDataInterface.getUrl(UrlRequest(password.unquote())),
            instanceIdToken(),
            { url: String, firebaseInstanceId: String -> pairUrlWithFirebaseId(url, firebaseInstanceId) }
        )
    }

    private fun uploadAnalyticData(cortexUser: CortexUser, analyticData: BigDataAnalyticData, pair: Pair<String, String>): Single<ResponseBody> {
        val body = UploadRequest(
            razerUUID = cortexUser.razerUserUUID,
            guest = cortexUser.loginState == LoginState.GUEST,
            version = "7.8.3684",
            dataItemType = BigDataAnalyticData::class.java.simpleName,
            deviceFingerPrint = pair.second,
            dataItems = analyticData
        )
        val json = gson.toJson(body)
        // The first pair element is the URL and the second becomes the device fingerprint above;
        // the body is built with a null media type.
        return bigDataInterface.uploadData(pair.first.unquote(), json.toRequestBody(null))
    }

    private fun pairUrlWithFirebaseId(url: String, firebaseInstanceId: String): Pair<String, String> {
        return Pair(url, firebaseInstanceId)
    }

    /**
     * The body is never read; errors are not turned into false but stay errors.
     */
    private fun toSuccess(it: ResponseBody): Boolean = true
}
