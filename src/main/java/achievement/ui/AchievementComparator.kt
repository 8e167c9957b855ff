/*
 * Sorts achievements for display: COMPARATOR delegates to compareAchievements, which puts higher
 * getAccessRank values first and breaks ties by ascending meta id.
 */
package achievement.ui

import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.ClaimState

val COMPARATOR = Comparator<Achievement> { achievement1, achievement2 ->
	compareAchievements(achievement1, achievement2)
}

private fun compareAchievements(achievement1: Achievement, achievement2: Achievement): Int {
	// Higher access rank first, then by id
	return if (getAccessRank(achievement1) != getAccessRank(achievement2)) {
		-1 * getAccessRank(achievement1).compareTo(getAccessRank(achievement2))
	} else {
		achievement1.meta.id.compareTo(achievement2.meta.id)
	}
}

private fun getAccessRank(achievement: Achievement): Int {
	return when (achievement.progress.accessState) {
		AccessState.Locked -> 0
		AccessState.Completed -> {
			when (achievement.progress.claimState) {
				// An unclaimed Completed achievement ranks 5, like Available, so an Available with
				// id 3 and an AwaitingClaim with id 7 tie on rank and sort by id, 3 first; unknown
				// states get -1 and sort last.
				ClaimState.AwaitingClaim -> 5
				ClaimState.Claimed -> 1
				else -> -1
			}
		}
		AccessState.Available -> 5
		AccessState.Expired -> 2
		else -> -1
	}
}
