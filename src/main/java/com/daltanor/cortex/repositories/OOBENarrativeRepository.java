/*
 * Exposes the onboarding narrative content held in the Contentful source. Each query method is a
 * one-line pass-through that returns the source's Single unchanged. This class adds no caching,
 * filtering, scheduling or error handling, so subscription timing and failure behaviour are
 * entirely the source's.
 */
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

import io.reactivex.Single;

import java.util.List;

public final class OOBENarrativeRepository {
  private final ContentfulSource contentfulSource;

  public OOBENarrativeRepository(ContentfulSource contentfulSource) {
    this.contentfulSource = contentfulSource;
  }

  /**
   * Returns the source's Single as is. Subscribing to it is what triggers any work in the source.
   */
  public final Single<AchievementNarrative> queryAchievementNarrative() {
    return this.contentfulSource.queryAchievementNarrative();
  }

  public final Single<AnalyzerNarrative> queryAnalyzerNarrative() {
    return this.contentfulSource.queryAnalyzerNarrative();
  }

  public final Single<DiscoveryNarrative> queryDiscoveryNarrative() {
    return this.contentfulSource.queryDiscoveryNarrative();
  }

  public final Single<SeldaRelNarrative> querySeldaRelNarrative() {
    return this.contentfulSource.querySeldaRelNarrative();
  }

  public final Single<InstantGamesNarrative> queryInstantGamesNarrative() {
    return this.contentfulSource.queryInstantGamesNarrative();
  }

  /**
   * Delegates to the source's queryOOBECards, whose name differs from this method's. The list
   * arrives exactly as the source produces it.
   */
  public final Single<List<NarrativeOOBECard>> queryNarrativeOOBECards() {
    return this.contentfulSource.queryOOBECards();
  }

  public final Single<P2PNarrative> queryP2PNarrative() {
    return this.contentfulSource.queryP2PNarrative();
  }

  /**
   * Same pass-through pattern as the other queries, with no transformation.
   */
  public final Single<SilverNarrative> querySilverNarrative() {
    return this.contentfulSource.querySilverNarrative();
  }
}
