/*
 * An RxJava Action that captures its arguments at construction and, when run, passes them
 * unchanged to MainViewModel.onInterceptTimeoutStep. ref is a mutable holder shared with the code
 * that created it.
 */
package app.zenledor

import com.daltanor.cortex.ui.main.MainViewModel
import io.reactivex.Scheduler
import kotlin.jvm.internal.Ref.ObjectRef
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Action
import io.reactivex.disposables.Disposable

class MainViewModelRunnable(
    val subject: PublishSubject<*>,
    val scheduler: Scheduler,
    val name: String,
    val timeout: Long,
    val key: String,
    val viewModel: MainViewModel,
    val ref: ObjectRef<Disposable?>
) : Action {
    override fun run() {
        MainViewModel.onInterceptTimeoutStep(
            subject,
            scheduler,
            name,
            timeout,
            key,
            viewModel,
            ref
        )
    }
}
