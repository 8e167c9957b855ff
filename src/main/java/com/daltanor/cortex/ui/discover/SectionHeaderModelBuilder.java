/*
 * A fluent builder contract for a section header, where each method returns the builder so calls
 * can chain. The bind and unbind listener types are tied to HeroFooterModel and its holder.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

public interface SectionHeaderModelBuilder {
 SectionHeaderModelBuilder title(@Nullable CharSequence title);

 SectionHeaderModelBuilder onBind(OnModelBoundListener<HeroFooterModel, DiscoverHeroFooterModel.HeroFooterHolder> listener);

 SectionHeaderModelBuilder paddingHorizontalDp(Float paddingHorizontalDp);

 SectionHeaderModelBuilder onUnbind(OnModelUnboundListener<HeroFooterModel, DiscoverHeroFooterModel.HeroFooterHolder> listener);
}
