/*
 * Wraps a leonids ParticleSystem holding up to 30 copies of one drawable, each living 1000 ms.
 */
package app.caltero

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.plattysoft.leonids.ParticleSystem

class StarBurstEffect internal constructor(activity: FragmentActivity, drawable: Drawable) : ParticleSystem(activity, 30, drawable, 1000L)
