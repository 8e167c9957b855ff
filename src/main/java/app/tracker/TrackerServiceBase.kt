/*
 * Abstract Android Service whose companion builds, from any Context, an explicit Intent naming
 * CortexTrackerService2 as its component.
 */
package app.tracker

import android.app.Service
import android.content.Context
import android.content.Intent
import com.daltanor.cortex.services.session.v2.CortexTrackerService2

abstract class TrackerServiceBase : Service() {
  companion object TrackerCompanion {
    fun createIntent(ctx: Context): Intent = Intent(ctx, CortexTrackerService2::class.java)
  }
}
