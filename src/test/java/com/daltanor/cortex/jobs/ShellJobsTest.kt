package com.daltanor.cortex.jobs

import com.daltanor.cortex.start.StandInSettingsInstrumentation
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class ShellJobsTest {

    @Test
    fun harnessStartsWithConsentAccepted() {
        val main = Jobs.startAccepted()
        assertTrue(Jobs.fragments(main).isNotEmpty())
    }
}
