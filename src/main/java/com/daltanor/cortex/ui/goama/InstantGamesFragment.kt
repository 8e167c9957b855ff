/*
 * Hosts one tab of the main screen: it inflates a layout, reports a fixed tab position and asks
 * for an app bar drop shadow. Dependencies are injected on attach, and the view model is built
 * lazily from the injected factory.
 */
package com.daltanor.cortex.ui.goama

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.main.CortexTab
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.MainTab
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class InstantGamesFragment : BaseFragment(), MainTab {

    companion object {
        const val TAG = "InstantGamesFragment"

        @JvmStatic
        fun create(): InstantGamesFragment =
            InstantGamesFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory lambda runs on first access, so viewModelFactory must already be injected by
     * onAttach or the lateinit read throws.
     */
    private val viewModel by viewModels<InstantGamesViewModel> { viewModelFactory }

    private val disposable = CompositeDisposable()

    private var rootView: ViewGroup? = null
    private val useAppBarDropShadow = true

    /**
     * Null when the fragment is detached or hosted by an activity of another type.
     */
    private val parentActivity: MainActivity?
        get() = activity as? MainActivity

    override fun getTabPosition(): Int =
        CortexTab.INSTANT_GAMES_TAB_POSITION

    override fun isUseAppBarDropShadow(): Boolean =
        useAppBarDropShadow

    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the layout's root is not a ViewGroup.
        rootView = inflater.inflate(R.layout.fragment_cig, container, false) as ViewGroup
        return rootView
    }

    override fun onTabSelected() {

    }

    override fun onTabResume() {

    }

    override fun onTabUnselected() {

    }

}
