package app.zenledor

/**
 * A tab page's display wishes: whether its view is kept while another tab shows ([keepAlive])
 * and whether it covers the whole screen ([fullScreen]). A page that states neither gets neither.
 */
interface StateFormatter {
    val keepAlive: Boolean get() = false

    val fullScreen: Boolean get() = false
}
