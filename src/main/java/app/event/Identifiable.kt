package app.event

/**
 * An event with an id, which may be null (ErrorResult's always is).
 */
interface Identifiable {
    val id: String?
}
