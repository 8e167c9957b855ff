/*
 * Value holder for the analyzer view's state. Every field except currentSwitchState has a default,
 * so callers must supply at least that one. The nullable parts default to null, and isViewVisible
 * defaults to false.
 */
package app.library

import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.NewVFXCountBadge

data class AnalyzerViewData constructor(
  val errorMessage: ErrorMessage? = null,
  val currentSwitchState: Int,
  val gameStatsContent: GameStatsContent? = null,
  val socialSharingMeta: SocialSharingMeta? = null,
  val newVFXCountBadge: NewVFXCountBadge? = null,
  val isViewVisible: Boolean = false,
  val selectedGameCategory: GameCategory? = null
)
