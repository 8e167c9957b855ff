/*
 * Click listener that reports its category to the fragment's view model as the selected game
 * category; the clicked view is not read.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.view.View
import com.daltanor.cortex.models.GameCategory

internal class GamerDnaAnalyzerFragmentCategoryClickListener(
  private val	category: GameCategory,
  private val	fragment: GamerDnaAnalyzerFragment,
  private val	topCategories: List<GameCategory>
) : View.OnClickListener {
  public override fun onClick(v: View?) {
     fragment.viewModel.setSelectedGameCategory(category)

  }
}
