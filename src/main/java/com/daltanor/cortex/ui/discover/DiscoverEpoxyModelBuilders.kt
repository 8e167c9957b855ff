package com.daltanor.cortex.ui.discover

import com.airbnb.epoxy.ModelCollector
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelUnboundListener

/**
 * Builder of the discover section header (SectionHeaderModel2 on SectionHeaderModel), in the terms
 * DiscoverController uses. The header shows the title, a top margin, a horizontal padding and, for
 * an upcoming section, a timer whose end asks for a refresh.
 */
class DiscoverSectionHeaderModelBuilder(val model: SectionHeaderModel2 = SectionHeaderModel2()) {
    fun id(id: CharSequence?) {
        model.id(id)
    }

    fun title(title: String?) {
        model.titleText = title
    }

    /**
     * SectionHeaderModel.bind puts smallTextSize on the title's top padding.
     */
    fun topMarginDp(topMarginDp: Float?) {
        model.smallTextSize = topMarginDp
    }

    /**
     * SectionHeaderModel.bind puts largeTextSize on the title's left and right padding.
     */
    fun horizontalPaddingDp(horizontalPaddingDp: Float?) {
        model.largeTextSize = horizontalPaddingDp
    }

    fun upcomingEndTime(upcomingEndTime: Long?) {
        model.targetTime = upcomingEndTime
    }

    fun refreshListener(refreshListener: () -> Unit) {
        model.onTimerEnd = refreshListener
    }

    fun onBind(listener: OnModelBoundListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder>) {
        model.setBoundCallback(listener)
    }
}

/**
 * Builder of the hero footer row (HeroFooterModel on DiscoverHeroFooterModel).
 */
class DiscoverHeroFooterModelBuilder(val model: HeroFooterModel = HeroFooterModel()) {
    fun id(id: CharSequence?) {
        model.id(id)
    }

    /**
     * DiscoverHeroFooterModel.bind puts progress on the title's left and right padding.
     */
    fun horizontalPaddingDp(horizontalPaddingDp: Float?) {
        model.progress = horizontalPaddingDp
    }

    fun onBind(listener: OnModelBoundListener<HeroFooterModel, DiscoverHeroFooterModel.HeroFooterHolder>) {
        model.onBind(listener)
    }

    fun onUnbind(listener: OnModelUnboundListener<HeroFooterModel, DiscoverHeroFooterModel.HeroFooterHolder>) {
        model.onUnbind(listener)
    }
}

/**
 * Adds a discover section header, set up by [modelInitializer], to the collector.
 */
inline fun ModelCollector.discoverSectionHeader(modelInitializer: DiscoverSectionHeaderModelBuilder.() -> Unit) {
    add(DiscoverSectionHeaderModelBuilder().apply(modelInitializer).model)
}

/**
 * Adds a hero footer row, set up by [modelInitializer], to the collector.
 */
inline fun ModelCollector.discoverHeroFooter(modelInitializer: DiscoverHeroFooterModelBuilder.() -> Unit) {
    add(DiscoverHeroFooterModelBuilder().apply(modelInitializer).model)
}
