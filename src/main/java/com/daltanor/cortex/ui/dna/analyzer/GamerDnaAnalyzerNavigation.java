/*
 * Navigation event type for the analyzer screen. Its welcome subtype carries no data beyond its
 * type.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class GamerDnaAnalyzerNavigation implements BaseViewModel.Navigation {

    public static final class AnalyzerWelcomeNavigation extends GamerDnaAnalyzerNavigation {}
}
