package app.dialog2

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Helper class for finding child views of Epoxy models. Simplifies findViewById calls by
 * providing reference to the holder object.
 */
abstract class ViewBoundModel : EpoxyHolder() {

    /**
     * Set by bindView(itemView). Reading it, or any bindView(id) property, before that throws.
     */
    lateinit var itemView: View

    @CallSuper
    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    /**
     * The lookup runs on first read, not at declaration, so properties can be declared before
     * itemView exists. A missing id throws, naming the property.
     */
    protected fun <V : View> bindView(@IdRes id: Int): ReadOnlyProperty<ViewBoundModel, V> =
        LazyView { holder, prop ->
            holder.itemView.findViewById<V>(id)
                ?: error("View ID $id for '${prop.name}' not found.")
        }

    /** The bind(id) form of bindView(id), as BaseEpoxyHolder's subclasses write it. */
    protected fun <V : View> bind(@IdRes id: Int): ReadOnlyProperty<ViewBoundModel, V> = bindView(id)

    private class LazyView<V : Any?>(
        private val initializer: (ViewBoundModel, KProperty<*>) -> V
    ) : ReadOnlyProperty<ViewBoundModel, V> {
        /**
         * A private sentinel rather than null, so a null result is also cached and the initializer
         * runs at most once.
         */
        private var value: Any? = Uninitialized

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: ViewBoundModel, property: KProperty<*>): V {
            if (value == Uninitialized) {
                value = initializer(thisRef, property)
            }
            return value as V
        }

        private object Uninitialized
    }
}
