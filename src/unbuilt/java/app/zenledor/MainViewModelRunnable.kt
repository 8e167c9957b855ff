package app.zenledor

import com.daltanor.cortex.ui.main.MainViewModel
import io.reactivex.b0_2
import kotlin.jvm.internal.c0_2
import oe.b_2
import sd.a_2

/**
 * Holds the arguments for MainViewModel.onInterceptTimeoutStep and passes them on unchanged.
 */
class MainViewModelRunnable(
    val subject: b_2<*>,
    val scheduler: b0_2,
    val name: String,
    val timeout: Long,
    val key: String,
    val viewModel: MainViewModel,
    val ref: c0_2
) : a_2 {
    /**
     * Every run repeats the call with the same captured values.
     */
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
