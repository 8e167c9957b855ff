package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.cms.AchievementNarrative;
import com.daltanor.cortex.models.cms.AnalyzerNarrative;
import com.daltanor.cortex.models.cms.DiscoveryNarrative;
import com.daltanor.cortex.models.cms.SeldaRelNarrative;
import com.daltanor.cortex.models.cms.InstantGamesNarrative;
import com.daltanor.cortex.models.cms.NarrativeOOBECard;
import com.daltanor.cortex.models.cms.P2PNarrative;
import com.daltanor.cortex.models.cms.SilverNarrative;
import com.daltanor.cortex.sources.ContentfulSource;

import g.c.a0;

import java.util.List;

/**
 * Thin pass-through to ContentfulSource. Every query returns the source's result unchanged, adding
 * no mapping, caching or error handling.
 */
public final class OOBENarrativeRepository {
  private final ContentfulSource contentfulSource;

  public OOBENarrativeRepository(ContentfulSource contentfulSource) {
    this.contentfulSource = contentfulSource;
  }

  public final a0<AchievementNarrative> queryAchievementNarrative() {
    return this.contentfulSource.queryAchievementNarrative();
  }

  public final a0<AnalyzerNarrative> queryAnalyzerNarrative() {
    return this.contentfulSource.queryAnalyzerNarrative();
  }

  public final a0<DiscoveryNarrative> queryDiscoveryNarrative() {
    return this.contentfulSource.queryDiscoveryNarrative();
  }

  public final a0<SeldaRelNarrative> querySeldaRelNarrative() {
    return this.contentfulSource.querySeldaRelNarrative();
  }

  public final a0<InstantGamesNarrative> queryInstantGamesNarrative() {
    return this.contentfulSource.queryInstantGamesNarrative();
  }

  /**
   * Delegates to queryOOBECards, so this name differs from the source method it calls.
   */
  public final a0<List<NarrativeOOBECard>> queryNarrativeOOBECards() {
    return this.contentfulSource.queryOOBECards();
  }

  public final a0<P2PNarrative> queryP2PNarrative() {
    return this.contentfulSource.queryP2PNarrative();
  }

  public final a0<SilverNarrative> querySilverNarrative() {
    return this.contentfulSource.querySilverNarrative();
  }
}
