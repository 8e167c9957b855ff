/*
 * Intent initializer that writes the navigation target's OOBE page id under
 * OOBEActivity.OOBE_ID_EXTRA; a navigation that is not an OOBEPage makes invoke throw
 * ClassCastException.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Intent
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.oobe.OOBEActivity

internal class GamerDnaAnalyzerFragmentNavigationExtra(
  private val	navigation: BaseViewModel.Navigation
) : Function1<Intent, Unit> {
  public override operator fun invoke(intent: Intent) {
     intent.putExtra(OOBEActivity.OOBE_ID_EXTRA, (navigation as OOBEPage).id)
  }
}
