/*
 * Notifies of a selected tab position, and the empty default makes overriding optional.
 */
package app.zenledor

interface TabSelectionListener {
    fun onTabSelected(position: Int) {}
}
