/*
 * Shows a full-screen page inflated from fragment_cig and acts as a focus target whose reset, show
 * and dismiss hooks do nothing. Dependencies are injected in onAttach, and the view model is built
 * later through the injected factory. Focus is reported from the inflated root view, which is null
 * until onCreateView has run.
 */
package app.rewards

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.ui.base.BaseFragment
import app.zenledor.FocusTarget
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.goama.InstantGamesViewModel
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class CigFragment : BaseFragment(), FocusTarget {
    companion object {
        fun newInstance():CigFragment {
            return CigFragment()
        }
    }

    private var rootView: ViewGroup? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily on first access and scoped to this fragment, so the factory must already be
     * injected by then.
     */
    private val viewModel : InstantGamesViewModel by viewModels { viewModelFactory }
    private val disposables = CompositeDisposable()

    override val keepAlive = true
    override val fullScreen = true

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the lateinit viewModelFactory is set early; reading
        // viewModel before this would throw UninitializedPropertyAccessException.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_cig, container, false).also {
            // The cast assumes the layout's root is a ViewGroup, otherwise it throws
            // ClassCastException.
            rootView = it as ViewGroup
        }

    override fun reset() {}

    override fun dismiss() {

    }

    override fun show() {

    }

    override val currentIndex: Int
        get() = 0

    /**
     * Whether focus is in this page's views.
     */
    override fun hasFocus(): Boolean = rootView?.hasFocus() == true
}
