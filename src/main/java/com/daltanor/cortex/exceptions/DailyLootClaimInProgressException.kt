package com.daltanor.cortex.exceptions

/**
 * A daily loot claim was asked for while another one is still running.
 */
class DailyLootClaimInProgressException : Exception("Daily loot claim in progress")
