/*
 * Concrete model for the empty-message row, extending EmptyMessageItemModel with chained setters,
 * four optional lifecycle listeners and the equality rules the list uses to detect changes.
 * Setters call onMutation before writing, so a model that has already been added can be flagged.
 * The pre-bind and post-bind hooks then check that the model's state did not change after it was
 * added. Bind, unbind and visibility callbacks reach the stored listener and the parent class in a
 * fixed order. reset clears every listener and the title before the parent's own reset.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class EmptyMessageItemModel_ extends EmptyMessageItemModel
    implements GeneratedModel<EmptyMessageItemModel.EmptyMessageViewHolder>, EmptyMessageItemModelBuilder {
  /**
   * Called after each bind with this model, the holder and the adapter position. Null means there
   * is no callback.
   */
  private OnModelBoundListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first. addWithDebugValidation then registers it for the later
    // checks that the model was not changed after being added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EmptyMessageItemModel_)) return false;
    if (!super.equals(o)) return false;
    EmptyMessageItemModel_ that = (EmptyMessageItemModel_) o;
    // Listeners are compared only by presence. Two models with different non-null bound listeners
    // are still equal, while one with a listener and one without are not.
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
    // Null-aware title check: null matches null, null differs from any string, and otherwise
    // String.equals decides.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so equal models hash alike. Each listener adds 1 or 0 rather than its own
    // hash. With all four listeners set and a null title, each of the four steps is 31 times the
    // previous result plus 1, and the last step adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reports only the title, then appends the parent's description.
    return "EmptyMessageItemModel_{"
        + "title=" + getTitle()
        + "}"
        + super.toString();
  }

  @Override
  protected EmptyMessageViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; the holder starts empty.
    return new EmptyMessageViewHolder();
  }

  @Override
  public void handlePostBind(final EmptyMessageViewHolder object, int position) {
    // The listener runs before the state check. If the listener mutates this model, the check that
    // follows reports it as changed during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final EmptyMessageViewHolder object, final int position) {
    // Before binding, confirms that nothing changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public EmptyMessageItemModel_ hide() {
    // Overridden only to return the concrete type, so chains that start with hide keep access to
    // this class's setters. show, layout and spanSizeOverride do the same.
    super.hide();
    return this;
  }

  @Override
  public EmptyMessageItemModel_ onBind(
      OnModelBoundListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> listener) {
    // onMutation comes before the write so a model that has already been added is flagged before
    // its state changes. The other listener setters and title follow the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyMessageItemModel_ onUnbind(
      OnModelUnboundListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyMessageItemModel_ reset() {
    // Clears this class's own fields before the parent reset. Afterwards, equals sees no listeners
    // and a null title.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    setTitle(null);
    super.reset();
    return this;
  }

  @Override
  public EmptyMessageItemModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyMessageItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(EmptyMessageViewHolder holder) {
    // The parent's unbind runs before the listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EmptyMessageViewHolder holder) {
    // Here the listener hears the new state before the parent, the reverse of the unbind order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public EmptyMessageItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EmptyMessageViewHolder holder) {
    // Forwards the visible fractions and pixel sizes to the listener first, then to the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Read-only accessor named like the builder setter. It does not call onMutation because nothing
   * changes.
   */
  public String title() {
    return super.getTitle();
  }

  @Override
  public EmptyMessageItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyMessageItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyMessageItemModel_ id(long id) {
    // The id overloads pass through to the parent and return this.
    super.id(id);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ id(@Nullable Number... hashes) {
    super.id(hashes);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EmptyMessageItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
