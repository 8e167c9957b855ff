/*
 * Fetches persistent banners from the Contentful source and optionally narrows them to one banner
 * id. The filtering happens inside an RxJava map, so it runs only when the returned Single is
 * subscribed.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.cms.PersistentBanner;
import com.daltanor.cortex.sources.ContentfulSource;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class MainRepository {
  private final ContentfulSource contentfulSource;

  public MainRepository(ContentfulSource contentfulSource) {
    this.contentfulSource = contentfulSource;
  }

  public final Single<List<PersistentBanner>> queryRemotePersistentBanners(final String bannerId) {
    // The source's Single is transformed rather than subscribed here. Errors from the source pass
    // through map untouched and skip the filter.
    Single<List<PersistentBanner>> map = this.contentfulSource.queryPersistentBanners().map(new Function<List<PersistentBanner>, List<PersistentBanner>>() {
      @Override
      public List<PersistentBanner> apply(List<PersistentBanner> list) {
        // A new list is returned instead of modifying the source list. Source order and any
        // duplicate ids are kept.
        ArrayList<PersistentBanner> arrayList = new ArrayList<>();
        for (PersistentBanner banner : list) {
          boolean matches = true;
          // A null bannerId leaves matches true, so every banner is kept.
          if (bannerId != null) {
            // Comparison ignores case, so bannerId "Promo" keeps a banner whose id is "promo". If
            // nothing matches, the result is an empty list rather than an error.
            if (!StringsKt.equals(bannerId, banner.getId(), true)) {
              matches = false;
            }
          }
          if (matches) {
            arrayList.add(banner);
          }
        }
        return arrayList;
      }
    });
    return map;
  }
}
