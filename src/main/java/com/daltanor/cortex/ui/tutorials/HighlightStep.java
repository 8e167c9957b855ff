/*
 * A Step that also supplies HighlightMeta entries describing the views it highlights.
 */
package com.daltanor.cortex.ui.tutorials;

import java.util.List;

public interface HighlightStep extends Step {
    List<HighlightMeta> findViewsToHighlight();
}
