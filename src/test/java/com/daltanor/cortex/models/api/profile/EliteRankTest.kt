/*
 * Tests EliteRank's list lookups and hex color parsing under the app's runner; each test builds
 * ranks with one helper and checks a rank's threshold or the parsed colors.
 */
package com.daltanor.cortex.models.api.profile

import com.daltanor.cortex.models.api.profile.EliteRank.Companion.getUserCurrentEliteRank
import com.daltanor.cortex.models.api.profile.EliteRank.Companion.getUserNextEliteRank
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** On the app's runner: the app's own Application, started with the stand-ins' settings. */
@RunWith(com.daltanor.cortex.jobs.JobsRunner::class)
@Config(shadows = [com.daltanor.cortex.start.StandInSettingsInstrumentation::class])
class EliteRankTest {

    /**
     * minLevel goes in first and last, so the threshold read back matches the rank built; the
     * colors hold one valid and one invalid entry.
     */
    private fun rank(minLevel: Int, bonusSilver: Int? = null) =
        EliteRank(minLevel, "Rank $minLevel", null, "icon", 5, bonusSilver, listOf("#FF0000", "nope"), 3, minLevel)

    @Test
    fun currentAndNextRankFollowLevelThresholds() {
        // Listed out of order, so the lookups cannot rely on list position; level 15 falls between
        // thresholds 10 and 20.
        val ranks = listOf(rank(20), rank(0), rank(10))
        assertEquals(10, ranks.getUserCurrentEliteRank(15)?.minLevelReqInc)
        assertEquals(20, ranks.getUserNextEliteRank(15)?.minLevelReqInc)
        // Level 20 is the top threshold, so there is no next rank.
        assertNull(ranks.getUserNextEliteRank(20))
    }

    @Test
    fun invalidHexColorsAreDropped() {
        // Only "#FF0000" parses, as opaque red; "nope" is left out.
        assertArrayEquals(intArrayOf(0xFFFF0000.toInt()), rank(0).getColorsArray())
    }
}
