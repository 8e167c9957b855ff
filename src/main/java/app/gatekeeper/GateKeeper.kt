/*
 * Holds one named boolean gate flag; equality compares name and value.
 */
package app.gatekeeper

data class GateKeeper(val name: String,
                      val value: Boolean)
