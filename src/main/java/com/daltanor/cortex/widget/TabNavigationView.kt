/*
 * Builds a tab bar from a menu resource. inflateMenu inflates the layout into this
 * ConstraintLayout and adds one TabNavItemView per menu item to the LinearLayout tab_nav_ll. It
 * then sizes the bar and reapplies any stored badge texts. A click goes through onTabItemSelected,
 * which asks onNavigationItemSelectedListener; unless the listener returns false, the tapped tab
 * is checked and the rest are unchecked. Badge texts are kept per item id, so they can be set
 * before the tabs exist and are restored after each re-inflation.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.MenuRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.ui.extensions.getDimensionPx
import app.ui.extensions.getDrawableCompat
import app.ui.extensions.isPortrait
import app.ui.extensions.resolveHeight
import app.ui.extensions.resolveWidth
import app.util.createMenu as createMenuBuilder
import app.util.filterChildren
import app.util.hide
import app.util.removeChildrenWhere
import app.util.setSizePx
import app.util.setTopMargin
import app.util.show
import com.daltanor.cortex.R
import logging.Logger2

class TabNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), TabNavItemView.OnCheckedChangeListener {
    companion object {}

    var onTabCheckedChangeListener: TabNavItemView.OnCheckedChangeListener? = null
    var onNavigationItemSelectedListener: OnNavigationItemSelectedListener? = null
    /**
     * Looked up on every access and null until inflateMenu has inflated the layout; the members
     * below then fall back to an empty list, zero or a no-op.
     */
    private val ll: LinearLayout? get() = findViewById(R.id.tab_nav_ll)

    /**
     * Cleared by selectTabWithDelay and restored to its earlier value 500 ms later.
     */
    private var selectionEnabled = true

    /**
     * Only TabNavItemView children that carry a menu item, in child order; empty when ll is null.
     */
    val navigationItems get(): List<TabNavItemView> = ll
        ?.children
        ?.filterIsInstance<TabNavItemView>()
        ?.filter { it.menuItem != null }
        ?.toList()
        .orEmpty()

    /**
     * Number of ll's children that TabItemCounter matches, or 0 when ll is null.
     */
    val menuItemCount: Int get() = ll?.filterChildren(TabItemCounter)?.size ?: 0

    /**
     * Id of the first checked tab, or -1 when no tab is checked or none exist.
     */
    val selectedItemId: Int get() = navigationItems.firstOrNull { it.checkable.isChecked }?.id ?: -1

    /**
     * Last badge text per tab id, where null means hidden; inflateMenu replays these onto freshly
     * built tabs.
     */
    private val badgeTexts = mutableMapOf<Int, String?>()

    /**
     * The view id is set to the menu item id so that id lookups elsewhere find the tab; weight 1
     * gives every tab an equal share of the bar; this view receives both click and checked-change
     * callbacks.
     */
    private fun addTabItem(item: MenuItem): TabNavItemView {
        val tabItem = TabNavItemView(context)
        tabItem.ivIcon.setImageDrawable(item.icon)
        tabItem.tvTitle.text = item.title
        tabItem.menuItem = item
        tabItem.id = item.itemId
        tabItem.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1f
        }
        tabItem.setOnClickListener { onTabItemSelected(tabItem) }
        tabItem.onCheckedChangeListener = this
        tabItem.foreground = resources.getDrawableCompat(R.drawable.btn_foreground_selector_r6dp)
        ll?.addView(tabItem)
        return tabItem
    }

    /**
     * In portrait the bar width becomes the approximate tab width times itemCount, capped at the
     * resolved layout width; for example, 5 tabs of 80 px with a 360 px limit give min(400, 360) =
     * 360. In landscape the parent of ll gets a top margin of well (0 when null), and the height
     * is capped the same way.
     */
    fun adjustBarSize(itemCount: Int = ll?.childCount ?: 0, well: Int? = null) {
        if (resources.isPortrait()) {
            val approxTabW = resources.getDimensionPx(R.dimen.main_tab_item_approx_width).toInt()
            val layoutW = resources.getDimensionPx(R.dimen.main_tab_layout_width).toInt()
            val parentW = layoutW.resolveWidth(context)
            Logger2.i("adjustBarSize: isPortrait, min(${approxTabW * itemCount},$parentW) $well")
            setLayoutPadding(kotlin.math.min(approxTabW * itemCount, parentW), null)
        } else {
            (ll?.parent as? View)?.setTopMargin(top = well?.toFloat() ?: 0f)
            val approxTabH = resources.getDimensionPx(R.dimen.main_tab_item_approx_height).toInt()
            val layoutH = resources.getDimensionPx(R.dimen.main_tab_layout_height).toInt()
            // well is passed negated as the offset, or 0 when null.
            val parentH = layoutH.resolveHeight(context, well?.times(-1) ?: 0)
            Logger2.i("adjustBarSize: landscape, min(${approxTabH * itemCount},$parentH) $well")
            setLayoutPadding(null, kotlin.math.min(approxTabH * itemCount, parentH))
        }
        // Needed so the size just set on ll takes effect.
        requestLayout()
    }

    private fun onTabItemSelected(tabItem: TabNavItemView) {
        val menuItem = tabItem.menuItem
        // Tabs without a menu item are ignored.
        menuItem ?: return

        // A listener returning false vetoes the selection.
        val allowSelection = onNavigationItemSelectedListener
            ?.onNavigationItemSelected(menuItem) ?: true
        // With no listener set, allowSelection defaults to true.
        if (allowSelection) {
            uncheckOthers(tabItem)
        }
    }

    /**
     * Sets ll's pixel size through setSizePx, passing a null dimension on as null; does nothing
     * while ll is null.
     */
    private fun setLayoutPadding(w: Int?, h: Int?) {
        ll?.let {
            it.setSizePx(w, h)
        }
    }

    /**
     * Checks the given tab, then unchecks every tab whose menu item id differs from the tab's view
     * id; this relies on addTabItem setting the two ids equal.
     */
    private fun uncheckOthers(tabItem: TabNavItemView) {
        tabItem.checkable.isChecked = true

        navigationItems
            .filter { it.menuItem?.itemId != tabItem.id }
            .forEach { it.checkable.isChecked = false }
    }

    /**
     * Order matters: all children are removed and the layout re-inflated before the menu is built.
     * An empty or null menu returns early, leaving the layout without tabs. Badges are reapplied
     * last because setBadgeText only finds tabs that already exist.
     */
    @Throws(Exception::class)
    fun inflateMenu(@MenuRes menuId: Int, well: Int?) {
        context ?: return

        removeAllViews()
        inflate(context, R.layout.view_tab_navigation, this)
        isClickable = true
        isFocusable = false

        val menu = context.createMenuBuilder()
        menu?.apply {
            val menuInflater = MenuInflater(context)
            menuInflater.inflate(menuId, this)
        }

        if (menu == null || menu.size() == 0) {
            return
        }

        // Clears any tab items that the inflated layout itself contains before new ones are added.
        ll?.removeChildrenWhere(TabItemFilter)

        for (i in 0 until menu.size()) {
            val menuItem = menu.getMenuItemAt(i)
            menuItem?.let {
                addTabItem(it)
            }
        }

        // itemCount defaults to ll's full child count.
        adjustBarSize(well = well)

        // Replays every stored badge, including null entries that hide a badge.
        badgeTexts.forEach {
            setBadgeText(it.key, it.value)
        }
    }

    /**
     * Compares against ll's first child of any type; false when ll is null or empty.
     */
    fun isFirstChild(view: View): Boolean {
        return ll?.children?.firstOrNull() == view
    }

    fun setBadgeText(tabItemId: Int, badgeText: String?) {
        // Stored even when no tab with this id exists yet, so the next inflateMenu applies it.
        badgeTexts[tabItemId] = badgeText

        navigationItems
            .firstOrNull { it.id == tabItemId }
            ?.let { tabItem ->
                Logger2.i("showTabBadge: w=${tabItem.width} h=${tabItem.height} badgeText=$badgeText")
                val badge = tabItem.badge

                if (badgeText != null) {
                    badge.badgeText = badgeText
                    badge.show()
                } else {
                    badge.hide()
                }
            }
    }

    /**
     * A null or -1 id unchecks every tab; otherwise the matching tab is checked and the others
     * unchecked. Unlike setSelectedItemId, this never consults onNavigationItemSelectedListener.
     */
    fun selectTabWithDelay(tabItemId: Int?) {
        val itemId = tabItemId ?: -1
        if (tabItemId == null || tabItemId != id) {
            // The old value is captured here so that the delayed restore puts back what it was
            // rather than always true.
            val selectionEnabled = selectionEnabled
            this.selectionEnabled = false

            if (itemId != -1) {
                navigationItems
                    .firstOrNull { it.id == itemId }
                    ?.let { item ->
                        uncheckOthers(item)
                    }
            } else {
                navigationItems.forEach {
                    it.checkable.isChecked = false
                }
            }

            postDelayed({
                this.selectionEnabled = selectionEnabled
            }, 500)
        }
    }

    /**
     * Goes through onTabItemSelected, so the listener is asked and can veto; an unknown id does
     * nothing.
     */
    fun setSelectedItemId(id: Int) {
        navigationItems
            .firstOrNull { it.id == id }
            ?.let { item ->
                onTabItemSelected(item)
            }
    }

    /**
     * Forwards each tab's checked change, with its id, to onTabCheckedChangeListener.
     */
    override fun onChecked(isChecked: Boolean, tabId: Int) {
        onTabCheckedChangeListener?.onChecked(isChecked, tabId)
    }
}

/** [resolveWidth] of this width, as a receiver call. */
private fun Int.resolveWidth(context: Context): Int = resolveWidth(this, context)

/** [resolveHeight] of this height with [offset], as a receiver call. */
private fun Int.resolveHeight(context: Context, offset: Int): Int = resolveHeight(this, context, offset)
