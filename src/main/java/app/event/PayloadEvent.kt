/*
 * An Identifiable event whose payload map holds only non-null values.
 */
package app.event

class PayloadEvent(
    override val id: String?,
    val payload: Map<String, Any>) : Identifiable
