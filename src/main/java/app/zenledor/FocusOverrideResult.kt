/*
 * Holds an interceptor and its key action; hasFocusOverride requires both non-null.
 */
package app.zenledor

class FocusOverrideResult(
    var focusInterceptor: FocusInterceptor? = null,
    var keyAction: KeyAction? = null
) {
    val hasFocusOverride: Boolean
        get() = focusInterceptor != null && keyAction != null
}
