/*
 * Pairs a possibly missing Career with a flag for achievements still loading.
 */
package achievement.ui

import com.daltanor.cortex.models.api.achievement.Career

data class CareerItem(val isAchievementLoading: Boolean, val career: Career?)
