/*
 * Concrete Epoxy model for the section header, extending SectionCatalogHeaderModel and
 * implementing the builder interface so calls can be chained. Each attribute setter first calls
 * onMutation, which lets Epoxy reject changes made after the model was added to a controller, then
 * stores the value through the superclass setter and returns this. Four optional listener fields
 * are filled by onBind, onUnbind and the visibility registrations and are invoked from the
 * matching bind, unbind and visibility callbacks. equals and hashCode cover every attribute but
 * only whether each listener is present, which drives Epoxy's diffing. addTo records the model's
 * state so the pre-bind and post-bind checks can detect a model changed after being added.
 */
package com.daltanor.cortex.ui.discover;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.GeneratedModel;

import java.util.Arrays;

/**
 * Epoxy model which shows a section title and an optional "View More" button.
 */
public class SectionCatalogHeaderModel_ extends SectionCatalogHeaderModel
    implements GeneratedModel<SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder>, SectionCatalogHeaderModelBuilder {
  /**
   * Listener slots, null when none is registered; equals and hashCode look only at whether each is
   * null, so swapping one listener for another of the same kind does not make the model count as
   * changed.
   */
  private OnModelBoundListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Registers with the controller, then records the current state so
   * validateStateHasNotChangedSinceAdded in the bind hooks has a baseline to compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * No-argument overloads read back what the builder setters stored, delegating to the superclass
   * getters.
   */
  public String backgroundImageUrl() {
    return super.getBackgroundImageUrl();
  }

  public String title() {
    return super.getTitle();
  }

  public int[] titleTextColorArray() {
    return super.getTitleTextColorArray();
  }

  public Integer paddingTopDp() {
    return super.getPaddingTopDp();
  }

  public Integer paddingHorizontalDp() {
    return super.getPaddingHorizontalDp();
  }

  public boolean showViewMore() {
    return super.getShowViewMore();
  }

  public boolean visible() {
    return super.getVisible();
  }

  public View.OnClickListener onViewMoreClickListener() {
    return super.getOnViewMoreClickListener();
  }

  /**
   * Field-by-field comparison used when Epoxy diffs old and new models; any mismatch means the
   * view is rebound.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SectionCatalogHeaderModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SectionCatalogHeaderModel_ that = (SectionCatalogHeaderModel_) o;
    // Only presence is compared: a model with a bound listener and one without are unequal, but
    // two with different bound listeners are equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    // Compares array contents, so two distinct arrays holding the same colors are equal; two null
    // arrays are equal, while null and an empty array are not.
    if (!Arrays.equals(getTitleTextColorArray(), that.getTitleTextColorArray())) {
      return false;
    }
    if (getBackgroundImageUrl() != null ? !getBackgroundImageUrl().equals(that.getBackgroundImageUrl()) : that.getBackgroundImageUrl() != null) {
      return false;
    }
    if (getPaddingTopDp() != null ? !getPaddingTopDp().equals(that.getPaddingTopDp()) : that.getPaddingTopDp() != null) {
      return false;
    }
    if (getPaddingHorizontalDp() != null ? !getPaddingHorizontalDp().equals(that.getPaddingHorizontalDp()) : that.getPaddingHorizontalDp() != null) {
      return false;
    }
    if (getShowViewMore() != that.getShowViewMore()) {
      return false;
    }
    if (getVisible() != that.getVisible()) {
      return false;
    }
    // The click listener is compared with equals, so a fresh listener object whose class does not
    // override equals makes otherwise identical models unequal and forces a rebind.
    if (getOnViewMoreClickListener() != null ? !getOnViewMoreClickListener().equals(that.getOnViewMoreClickListener()) : that.getOnViewMoreClickListener() != null) {
      return false;
    }

    return true;
  }

  /**
   * Mirrors equals so equal models hash alike: each listener adds 1 if set or 0, the array is
   * hashed by contents, and each nullable field adds 0 when null. For example, with only the bound
   * listener set, the first listener step adds 1 and the other three add 0.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getTitle() != null ? getTitle().hashCode() : 0);
    _result = 31 * _result + Arrays.hashCode(getTitleTextColorArray());
    _result = 31 * _result + (getBackgroundImageUrl() != null ? getBackgroundImageUrl().hashCode() : 0);
    _result = 31 * _result + (getPaddingTopDp() != null ? getPaddingTopDp().hashCode() : 0);
    _result = 31 * _result + (getPaddingHorizontalDp() != null ? getPaddingHorizontalDp().hashCode() : 0);
    _result = 31 * _result + (getShowViewMore() ? 1 : 0);
    _result = 31 * _result + (getVisible() ? 1 : 0);
    _result = 31 * _result + (getOnViewMoreClickListener() != null ? getOnViewMoreClickListener().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists this model's attributes and appends the superclass string after the closing brace.
    return "SectionCatalogHeaderModel_{" +
        "title=" + getTitle() +
        ", titleTextColorArray=" + getTitleTextColorArray() +
        ", backgroundImageUrl=" + getBackgroundImageUrl() +
        ", paddingTopDp=" + getPaddingTopDp() +
        ", paddingHorizontalDp=" + getPaddingHorizontalDp() +
        ", showViewMore=" + getShowViewMore() +
        ", visible=" + getVisible() +
        ", onViewMoreClickListener=" + getOnViewMoreClickListener() +
        "}" + super.toString();
  }

  /**
   * Runs the superclass unbind first, then notifies the unbound listener with this model and the
   * holder.
   */
  @Override
  public void unbind(SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Same setter pattern as the other attributes: mutation guard, store via super, return this for
   * chaining.
   */
  @Override
  public SectionCatalogHeaderModel_ backgroundImageUrl(String backgroundImageUrl) {
    onMutation();
    super.setBackgroundImageUrl(backgroundImageUrl);
    return this;
  }

  /**
   * Supplies a fresh holder for each new view; the parent argument is not used.
   */
  @Override
  protected SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder createNewHolder(ViewParent parent) {
    return new SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder();
  }

  /**
   * The bound listener runs with the adapter position before the validation, so a listener that
   * changes this model causes the check to fail with the message about the bind call.
   */
  @Override
  public void handlePostBind(final SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder object,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Verifies nothing was changed between addTo and binding; a model edited after being added fails
   * this check before the view is bound.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Overridden only to narrow the return type so chaining keeps the generated model type.
   */
  @Override
  public SectionCatalogHeaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ onBind(
      OnModelBoundListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ onUnbind(
      OnModelUnboundListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  /**
   * Notifies the registered listener before the superclass handler; note the listener receives the
   * holder second, while this override receives it last.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight,
      float percentVisibleWidth, int visibleHeight, int visibleWidth,
      SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Listener first, then the superclass handler, with the state passed after the holder in the
   * listener call.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public SectionCatalogHeaderModel_ paddingHorizontalDp(Integer paddingHorizontalDp) {
    onMutation();
    super.setPaddingHorizontalDp(paddingHorizontalDp);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ paddingTopDp(Integer paddingTopDp) {
    onMutation();
    super.setPaddingTopDp(paddingTopDp);
    return this;
  }

  /**
   * Returns the model to defaults: all four listeners and every object attribute become null and
   * both booleans false, so a reset model is hidden and shows no View More button until visible
   * and showViewMore are set again.
   */
  @Override
  public SectionCatalogHeaderModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTitle(null);
    super.setTitleTextColorArray(null);
    super.setBackgroundImageUrl(null);
    super.setPaddingTopDp(null);
    super.setPaddingHorizontalDp(null);
    super.setShowViewMore(false);
    super.setVisible(false);
    super.setOnViewMoreClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ showViewMore(boolean showViewMore) {
    onMutation();
    super.setShowViewMore(showViewMore);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ titleTextColorArray(int[] colors) {
    onMutation();
    super.setTitleTextColorArray(colors);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ visible(boolean visible) {
    onMutation();
    super.setVisible(visible);
    return this;
  }

  /**
   * Delegates to the superclass layout and narrows the return type for chaining.
   */
  @Override
  public SectionCatalogHeaderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * A null listener clears the click handler; otherwise the model-aware listener is wrapped into a
   * View.OnClickListener so both overloads write the same field, and whichever is called last
   * wins.
   */
  @Override
  public SectionCatalogHeaderModel_ onViewMoreClickListener(
      OnModelClickListener<SectionCatalogHeaderModel_, SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder> listener) {
    onMutation();
    if (listener == null) {
      super.setOnViewMoreClickListener(null);
    } else {
      super.setOnViewMoreClickListener(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  /**
   * Stores a plain view click listener as is, replacing any wrapped model-aware listener.
   */
  @Override
  public SectionCatalogHeaderModel_ onViewMoreClickListener(View.OnClickListener onViewMoreClickListener) {
    onMutation();
    super.setOnViewMoreClickListener(onViewMoreClickListener);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ show() {
    super.show();
    return this;
  }

  /**
   * Delegates visibility to the superclass and narrows the return type for chaining.
   */
  @Override
  public SectionCatalogHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * The id overloads delegate to EpoxyModel's id handling and only narrow the return type; none of
   * them calls onMutation here.
   */
  @Override
  public SectionCatalogHeaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Combines the first key with any further keys into one id through the superclass.
   */
  @Override
  public SectionCatalogHeaderModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SectionCatalogHeaderModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
