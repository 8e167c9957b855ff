package events

/**
 * Kind of event a balance-change destination stands for: a plain earning, the sign-up reminder,
 * the Silver limit being reached or approached, or none of these.
 */
enum class EventType {
    Default,
    CurrencyEarned,
    SignUpReminderMsg,
    SilverLimitReached,
    SilverBalanceApproachingMsg
}
