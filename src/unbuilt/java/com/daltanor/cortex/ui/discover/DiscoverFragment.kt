package com.daltanor.cortex.ui.discover

import android.view.View
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import logging.Logger2

/**
 * Default callback that ignores both the position and the view.
 */
internal object NoOpViewAction : (Int, View?) -> Unit {
    override fun invoke(p1: Int, p2: View?) {}
}

internal class ScrollToSectionCallback(
    private val pulsate: Boolean,
    private val fragment: DiscoverFragment,
    private val callback: ((Int, View?) -> Unit)
) : (Int, View?) -> Unit {
    /**
     * Pulsates only when the tile was found and pulsate is set, but always forwards to callback,
     * which must handle NO_POSITION or a null view.
     */
    override fun invoke(position: Int, tileView: View?) {
        if (position == RecyclerView.NO_POSITION || tileView == null) {
            Logger2.i("scrollToSection: cannot find tile")
        } else {
            Logger2.i("scrollToSection: ${if (pulsate) "pulsate" else ""} tile")
            if (pulsate) {
                fragment.pulsateTile(tileView)
            }
        }
        callback.invoke(position, tileView)
    }
}

class ScrollToTileRunnable(
    private val recyclerView: RecyclerView,
    private val tilePos: Int,
    private val callback: (Int, View?) -> Unit
) : Runnable {
    override fun run() {
        // Null when no view holder is laid out at tilePos, for example while it is off-screen.
        val tileView = recyclerView.findViewHolderForAdapterPosition(tilePos)?.itemView
        Logger2.log("scrollToTile: tilePos=$tilePos, tileView=$tileView")
        callback.invoke(tilePos, tileView)
    }
}

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached, so invoke only while attached;
        // the store is shared by every fragment of that activity.
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

class OwnerViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is fetched on each call, not when this object is created.
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

class OwnerViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}

internal object IsRecyclerViewPredicate : (View) -> Boolean {
    override fun invoke(view: View) = view is RecyclerView
}

internal object IsEpoxyModelParentCheck : (ViewParent) -> Boolean {
    override fun invoke(parent: ViewParent) = parent is Carousel
}

internal object IsEpoxyModelParent : (ViewParent) -> Boolean {
    override fun invoke(parent: ViewParent) = parent is Carousel
}

/**
 * The tag is matched by equality; a tag that is not a String never matches.
 */
internal class TagInSetPredicate(private val set: Set<String>) : (ViewParent) -> Boolean {
    // A missing tag is looked up as an empty string
    override fun invoke(parent: ViewParent) =
        ((parent as? View)?.tag ?: "") in set
}
