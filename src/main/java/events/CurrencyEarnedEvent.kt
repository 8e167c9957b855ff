package events

/**
 * Marks a navigation destination that reports a change of the user's currency balance (a reward
 * session that earned, failed or was interrupted).
 */
interface CurrencyEarnedEvent
