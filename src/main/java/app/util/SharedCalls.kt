package app.util

import android.content.Context
import android.content.res.Resources
import android.util.Size
import androidx.annotation.StringRes
import app.zenledor.CortexTab
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/*
 * Helpers that screens and repositories of several versions call under these names; each goes to
 * the helper of this package that does the work.
 */

/**
 * Calls [onChange] with the previous and the new value each time the setting changes; the value
 * current at subscription is only remembered.
 */
fun <T : Any> BehaviorSubject<T>.combineWithSetting(onChange: (previous: T?, current: T) -> Unit): Disposable =
    subscribeDistinct(onSuccess = onChange)

/** [failIfInProgress] as an Observable: one run at a time for the [atomic] flag. */
fun <T> Single<T>.toObservableOnce(atomic: AtomicBoolean, message: String?): Observable<T> =
    failIfInProgress(atomic, message).toObservable()

/** Packages whose usage is never tracked. */
fun getTrackUsageIgnoreList(context: Context): Set<String> = context.trackUsageIgnoreList

/** Opens sign-in shortly after, once the calling screen has gone. */
fun Context.launchAuthDelayed() = AppLauncher.launchAuthDelayed(this)

/** The size given by the "w:h" ratio string [ratioRes]. */
fun parseAspectRatioRes(resources: Resources, @StringRes ratioRes: Int): Size = resources.getDimensionSize(ratioRes)

/** Positions of the main tabs. */
object FragmentPositions {
    val REWARDS: Int
        get() = CortexTab.REWARDS_INDEX
}

/** Whether the device is made by Huawei. */
fun isHuaweiDevice(): Boolean = DeviceUtils.isHuawei

/** Whether the tester badge app is installed. */
fun isTesterBadgeOwned(context: Context): Boolean = context.isTesterBadgeOwned()
