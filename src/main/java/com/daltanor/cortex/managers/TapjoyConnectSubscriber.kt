/*
 * Starts an SDK connection on subscribe and resolves the Single from the connect listener: success
 * emits true, failure emits a connect exception. Either way the outcome is also pushed into the
 * manager's connectStatus and the manager's connecting flag is cleared. Automatic session tracking
 * is always disabled, and SDK logging is enabled only when the tester badge app is installed.
 */
package com.daltanor.cortex.managers

import app.config.TapjoyEnvironment
import com.daltanor.cortex.exceptions.TapjoyConnectException
import com.daltanor.cortex.utils.GameUtils
import com.daltanor.cortex.utils.now
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import timber.log.Timber
import java.util.Hashtable

internal class TapjoyConnectSubscriber(
        private val manager: TapjoyManager,
        private val tjEnv: TapjoyEnvironment
) : SingleOnSubscribe<Boolean> {

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val start = now()
        val tjConnectOptions = Hashtable<String, Any>()
        tjConnectOptions.put("TJC_OPTION_DISABLE_AUTOMATIC_SESSION_TRACKING", true)
        if (GameUtils.isTesterBadgeAppInstalled(manager.context)) {
            tjConnectOptions.put("TJC_OPTION_ENABLE_LOGGING", "true")
        }
        Tapjoy.connect(manager.context, tjEnv.getSDKKey(), tjConnectOptions, object : TJConnectListener {
            override fun onConnectFailure() {
                Timber.i("Tapjoy connect: Failure")
                emitter.onError(TapjoyConnectException("Unable to connect to Tapjoy"))
                manager.connectStatus.onNext(false)
                manager.connecting = false
            }

            override fun onConnectSuccess() {
                // start is taken at subscribe time, so the logged duration spans the whole connect
                // call until this callback.
                Timber.i("Tapjoy connect: Success, use %sms", now() - start)
                emitter.onSuccess(true)
                manager.connectStatus.onNext(true)
                manager.connecting = false
            }
        })
    }
}
