package base

/**
 * An activity that shows a loading state over its tab area while a tab fragment loads. Each call
 * names the tab that asks, so one tab's end does not hide another tab's loading.
 */
interface TabLoadingHost {
    fun showTabLoading(tag: String)

    fun hideTabLoading(tag: String)
}
