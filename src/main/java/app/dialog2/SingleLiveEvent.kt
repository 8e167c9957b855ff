/*
 * A LiveData whose observers get each value at most once. setValue raises a shared pending flag,
 * and every observer is wrapped so that it only forwards a value if it is the one that clears that
 * flag.
 */
package app.dialog2

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger2
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>
    : MutableLiveData<T>()
{
    private val pending = AtomicBoolean(false)

    companion object;

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // All wrappers share the one pending flag, so for each setValue only the first wrapper to
        // run delivers it.
        if (hasActiveObservers()) {
            Logger2.tag("SingleLiveEvent")
                .warn("Multiple observers registered but only one will be notified of changes.")
        }

        // Only deliver a value once per setValue call
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is raised before super.setValue dispatches, so the wrappers see it set.
        pending.set(true)
        super.setValue(t)
    }
}
