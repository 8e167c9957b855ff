/*
 * Small function helpers: post-action wrapping, SDK-gated calls and a weakly held property
 * delegate.
 */
package app.util

import android.os.Build
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The wrapped function runs first and its result is returned after the action; if it throws, the
 * action does not run.
 */
infix fun <P1, R> Function1<P1, R>.withPostAction(function: () -> Unit): (P1) -> R = { argument ->
    val result = this(argument)
    function()
    result
}

/**
 * Returns null on older SDKs, indistinguishable from function itself returning null.
 */
inline fun <R> runIfSdkAtLeast(sdk: Int, function: () -> R) =
    if (Build.VERSION.SDK_INT >= sdk) {
        function()
    } else {
        null
    }

@Suppress("AssignedValueIsNeverRead")
fun <T> weakRefDelegate(initialValue: T) = object : ReadWriteProperty<Any?, T> {
    private var ref = WeakReference(initialValue)

    // Yields null once the referent has been collected.
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = ref.get() as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = WeakReference(value)
    }
}
