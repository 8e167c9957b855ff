/*
 * Extends LoadableLayout with a loading state that shows one randomly picked tip in an inflated
 * view. showTipsLoading clears earlier temporary views, adds the tips view tagged as temporary,
 * and switches the state to Loading.
 */
package com.daltanor.cortex.ui.goama

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.LoadableState
import kotlin.random.Random

class GoamaLoadableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadableLayout(context, attrs, defStyleAttr) {

    /**
     * The tip is picked once per instance on first use, so repeated loading screens from the same
     * layout show the same tip.
     */
    private val tips by lazy {
        resources
            .getStringArray(R.array.tournament_tips_list)
            .random(Random.Default)
    }

    private fun createTipsView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_loading_goama_initial, this, false)
        (view.findViewById(R.id.goama_tips) as TextView).text = tips
        return view
    }

    fun showTipsLoading(): View {
        removeTempViews()
        setDefaultViewVisible(isDefaultViewAlwaysVisible())

        val loadingViews = createTipsView()
        loadingViews.setTag(R.id.is_temp, true)
        addTempView(this, loadingViews)
        state = LoadableState.Loading
        return loadingViews
    }
}
