package com.daltanor.cortex.ui.discover;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;

/**
 * Builder for an Epoxy model which shows a section title and an optional "View More" button.
 */
public interface SectionCatalogHeaderModelBuilder {
  /**
   * @param key The stable id to use for the model.
   */
  SectionCatalogHeaderModelBuilder id(@Nullable CharSequence key);

  /**
   * @param key The stable id to use for the model, combined with the other keys.
   */
  SectionCatalogHeaderModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  /**
   * @param key The stable id to use for the model, combined with the given id.
   */
  SectionCatalogHeaderModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * @param id The stable non-unique id to use for the model.
   */
  SectionCatalogHeaderModelBuilder id(long id);

  /**
   * @param id1 The stable non-unique id to use for the model, combined with id2.
   */
  SectionCatalogHeaderModelBuilder id(long id1, long id2);

  /**
   * @param ids The stable non-unique ids to use for the model.
   */
  SectionCatalogHeaderModelBuilder id(@Nullable Number... ids);

  /**
   * Set the title of the section.
   */
  SectionCatalogHeaderModelBuilder title(String title);

  /**
   * Set the text color array to use in the title.
   */
  SectionCatalogHeaderModelBuilder titleTextColorArray(int[] colors);

  /**
   * Set the background image of the section.
   */
  SectionCatalogHeaderModelBuilder backgroundImageUrl(String url);

  /**
   * Set the top padding (in DP) for the view.
   */
  SectionCatalogHeaderModelBuilder paddingTopDp(Integer paddingTopDp);

  /**
   * Set the horizontal padding (in DP) for the view.
   */
  SectionCatalogHeaderModelBuilder paddingHorizontalDp(Integer paddingHorizontalDp);

  /**
   * Show the "View more" button for the section.
   */
  SectionCatalogHeaderModelBuilder showViewMore(boolean show);

  /**
   * Set the visible attribute for the model.
   */
  SectionCatalogHeaderModelBuilder visible(boolean visible);

  /**
   * Register a listener for clicking on the "View More" button.
   */
  SectionCatalogHeaderModelBuilder onViewMoreClickListener(
      OnModelClickListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> listener);

  /**
   * Register a listener for clicking on the "View More" button.
   */
  SectionCatalogHeaderModelBuilder onViewMoreClickListener(
      View.OnClickListener listener);

  /**
   * Allows to set a size of this model in span count.
   */
  SectionCatalogHeaderModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Forwards the layout resource to the base model. Unlike the setters for the section fields, the
   * model does not call onMutation here.
   */
  SectionCatalogHeaderModelBuilder layout(
      @LayoutRes int layoutRes);

  /**
   * The listener runs after the view is bound, before the check that the model was not changed
   * during the bind. A listener that changes the model therefore fails that check.
   */
  SectionCatalogHeaderModelBuilder onBind(
      OnModelBoundListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> listener);

  /**
   * The listener runs only after the base unbind has finished with the holder.
   */
  SectionCatalogHeaderModelBuilder onUnbind(
      OnModelUnboundListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> listener);

  /**
   * The listener gets the visibility state before the base model handles it.
   */
  SectionCatalogHeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> listener);

  /**
   * The listener gets the visible percentages and pixel sizes before the base model handles them.
   * Only whether a listener is set counts for equality, not which one.
   */
  SectionCatalogHeaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> listener);

}
