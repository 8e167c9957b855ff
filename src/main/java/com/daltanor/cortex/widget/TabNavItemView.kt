/*
 * A navigation tab that inflates its own layout into itself and passes check changes of its inner
 * container to a listener, together with this view's id. The child views are looked up lazily, so
 * they are only found after the inflate call in init. The tab's MenuItem is kept in a view tag.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.daltanor.cortex.R

class TabNavItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val container by lazy { findViewById<CheckableFrameLayout>(R.id.tab_nav_item_container) }

    val ivIcon by lazy { findViewById<CortexImageView>(R.id.tab_nav_item_iv_icon) }
    val tvTitle by lazy { findViewById<TextView>(R.id.tab_nav_item_tv_title) }
    val badge by lazy { findViewById<TabBadgeView>(R.id.view_tab_indicator) }

    val checkable: Checkable
        get() = container

    /**
     * Can be set at any time, because the container callback reads this property on each change.
     */
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * Returns null when the tag is unset or is not a MenuItem.
     */
    var menuItem: MenuItem?
        get() = getTag(R.id.obj) as? MenuItem
        set(value) {
            setTag(R.id.obj, value)
        }

    interface OnCheckedChangeListener {
        /** The tab with view id [tabId] became checked or unchecked. */
        fun onChecked(isChecked: Boolean, tabId: Int) {}
    }

    init {
        inflate(context, R.layout.view_tab_navigation_item, this)
        // Passes the view's id as it is when the check changes, so a tab with no id set reports
        // View.NO_ID.
        container.onCheckedChanged = { checked -> onCheckedChangeListener?.onChecked(checked, id) }
    }
}
