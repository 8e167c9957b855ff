package com.daltanor.cortex.managers

import app.config.TapjoyEnvironment
import com.daltanor.cortex.exceptions.TapjoyConnectException
import com.daltanor.cortex.utils.GameUtils
import com.daltanor.cortex.utils.now
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import g.c.c0
import g.c.e0
import m.a.a
import java.util.Hashtable

internal class TapjoyConnectSubscriber(
        private val manager: TapjoyManager,
        private val tjEnv: TapjoyEnvironment
) : e0<Boolean> {

    override fun subscribe(emitter: c0<Boolean>) {
        val start = now()
        val tjConnectOptions = Hashtable<String, Any>()
        // With automatic session tracking off, sessions must be started and ended explicitly, as
        // the session callables do.
        tjConnectOptions.put("TJC_OPTION_DISABLE_AUTOMATIC_SESSION_TRACKING", true)
        // SDK logging is turned on only when the tester badge app is installed.
        if (GameUtils.isTesterBadgeAppInstalled(manager.context)) {
            tjConnectOptions.put("TJC_OPTION_ENABLE_LOGGING", "true")
        }
        Tapjoy.connect(manager.context, tjEnv.getSDKKey(), tjConnectOptions, object : TJConnectListener {
            // Both callbacks clear connecting, so the flag resets whichever way the connect ends.
            override fun onConnectFailure() {
                a.f("Tapjoy connect: Failure")
                emitter.onError(TapjoyConnectException("Unable to connect to Tapjoy"))
                manager.connectStatus.onNext(false)
                manager.connecting = false
            }

            override fun onConnectSuccess() {
                // Logs the time elapsed since subscribe started.
                a.f("Tapjoy connect: Success, use %sms", now() - start)
                emitter.onSuccess(true)
                manager.connectStatus.onNext(true)
                manager.connecting = false
            }
        })
    }
}
