/*
 * Turns the callback-based install referrer connection into a Single. One client is built per
 * call, and subscribing starts its connection. The setup callback maps the client state and
 * response code to exactly one success or error. doFinally ends the connection after success,
 * error or disposal, and ignores any failure while ending it.
 */
package ads

import android.content.Context
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import io.reactivex.Single
import timber.log.Timber

/**
 * Emits the referrer details or an error. The connection is ended when the Single terminates or the subscriber disposes.
 */
fun fetchInstallReferrer(ctx: Context): Single<ReferrerDetails?> {
    val client = InstallReferrerClient.newBuilder(ctx).build()

    return Single.create<ReferrerDetails?> { emitter ->
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerServiceDisconnected() {
                // The disposed check keeps an error from going to an emitter whose subscriber has
                // already left.
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("Install referrer service disconnected"))
                }
            }

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Returns before touching the client if the subscriber disposed while setup was
                // pending.
                if (emitter.isDisposed) return

                // A client that is not ready is reported as an error before the response code is
                // checked, even when the code is OK.
                if (!client.isReady) {
                    emitter.onError(Exception("InstallReferrerClient is not ready"))
                    return
                }

                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        Timber.i("InstallReferrerStateListener: OK")
                        val installReferrer = getReferrerDetails(client)
                        // A RemoteException while reading the details arrives here as null, so it
                        // becomes an error rather than a success.
                        if (installReferrer == null) {
                            emitter.onError(Exception("No install referrer"))
                        } else {
                            emitter.onSuccess(installReferrer)
                        }
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                        emitter.onError(Exception("Install referrer not supported"))
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                        emitter.onError(Exception("Install referrer service not available"))
                    else -> emitter.onError(Exception("Install referrer setup failed: $responseCode"))
                }
            }
        })
    }.doFinally {
        endConnectionSafely(client)
    }
}

/**
 * Only RemoteException is turned into null; any other exception propagates to the caller.
 */
private fun getReferrerDetails(client: InstallReferrerClient): ReferrerDetails? {
    return try {
        client.installReferrer
    } catch (e: RemoteException) {
        null
    }
}

private fun endConnectionSafely(client: InstallReferrerClient) {
    try {
        client.endConnection()
    } catch (e: Throwable) {
        // Do nothing
    }
}
