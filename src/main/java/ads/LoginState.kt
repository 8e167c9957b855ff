/*
 * Lists login states; fromName matches exact constant names and returns null otherwise.
 */
package ads

enum class LoginState {
    LOGGED_OUT,
    LOGGED_IN,
    GUEST;

    companion object {
        fun fromName(toMatchName: String?): LoginState? {
            return values().find { it.name == toMatchName }
        }
    }
}
