/*
 * Lets a BroadcastReceiver register itself on a Context and unregister later, with an atomic flag
 * guarding against repeated unregistration.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.atomic.AtomicBoolean

abstract class ReceiverRegistration : BroadcastReceiver() {
    private val registered: AtomicBoolean = AtomicBoolean(false)

    fun register(context: Context, filter: IntentFilter): Intent? {
        val intent: Intent? = context.registerReceiver(this, filter)
        registered.set(true)
        return intent
    }

    fun unregister(context: Context) {
        // Only a call that flips the flag from true proceeds, so repeated or premature calls skip
        // unregisterReceiver.
        if (registered.compareAndSet(true, false)) {
            context.unregisterReceiver(this)
        }
    }
}
