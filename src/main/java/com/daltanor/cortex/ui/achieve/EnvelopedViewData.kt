/*
 * Pairs the daily quest cards with a flag for whether flipping all cards is enabled.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.ui.DailyQuestCard

data class EnvelopedViewData(val cards: List<DailyQuestCard>, val isFlipAllEnabled: Boolean)
