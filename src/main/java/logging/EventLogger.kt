package logging

/**
 * Records the app's events. MainActivity keeps one as a late-initialised field and calls nothing
 * on it yet, so it declares no members.
 */
interface EventLogger
