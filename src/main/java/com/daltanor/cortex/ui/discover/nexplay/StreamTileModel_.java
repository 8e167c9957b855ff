/*
 * Extends StreamTileModel with chainable setters, optional lifecycle listeners and value equality,
 * so that an EpoxyController can diff and bind stream tiles. Each data setter calls onMutation
 * first, writes through the parent's setter, and returns this so that calls chain. addTo registers
 * the model and then calls addWithDebugValidation. handlePreBind and handlePostBind then check
 * through validateStateHasNotChangedSinceAdded that nothing changed after the model was added. The
 * four listener fields are invoked from the bind, unbind and visibility callbacks. equals and
 * hashCode look only at whether each listener is present, not at which listener it is.
 */
package com.daltanor.cortex.ui.discover.nexplay;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class StreamTileModel_ extends StreamTileModel
    implements GeneratedModel<StreamTileModel.StreamTileViewHolder>, StreamTileModelBuilder {
  /**
   * Invoked from handlePostBind with this model, the holder and its position; a null value means
   * no callback is made.
   */
  private OnModelBoundListener<StreamTileModel_, StreamTileViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<StreamTileModel_, StreamTileViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<StreamTileModel_, StreamTileViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<StreamTileModel_, StreamTileViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  public StreamTileModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Pairs with the validateStateHasNotChangedSinceAdded calls in handlePreBind and
    // handlePostBind, which report a model changed after it was added to the controller.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof StreamTileModel_)) return false;
    if (!super.equals(o)) return false;
    StreamTileModel_ that = (StreamTileModel_) o;
    // Listeners are compared by presence only, so two models holding different non-null listeners
    // of the same kind are still equal, and swapping one lambda for another does not by itself
    // make the tile differ.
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
    if (getUsername() != null ? !getUsername().equals(that.getUsername()) : that.getUsername() != null) {
      return false;
    }
    // Primitive ints are compared directly, while the nullable strings above and below go through
    // a null-safe equals.
    if (getTotalViews() != that.getTotalViews()) {
      return false;
    }
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    if (getWidth() != that.getWidth()) {
      return false;
    }
    if (getHeight() != that.getHeight()) {
      return false;
    }
    // The click listener is also compared by presence only, for the same reason as the four
    // lifecycle listeners.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field so that equal models hash alike, with each listener adding 1
    // when set and 0 when not. For example, a set bound listener adds 1 at its step, and the ten
    // steps after it multiply that by 31 each, with int overflow wrapping silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getUsername() != null ? getUsername().hashCode() : 0);
    result = 31 * result + getTotalViews();
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + getWidth();
    result = 31 * result + getHeight();
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Leaves out the listeners; the parent's own toString is appended after the closing brace.
    return "StreamTileModel_{"
        + "title=" + getTitle()
        + ", username=" + getUsername()
        + ", totalViews=" + getTotalViews()
        + ", imageUrl=" + getImageUrl()
        + ", width=" + getWidth()
        + ", height=" + getHeight()
        + "}"
        + super.toString();
  }

  @Override
  protected StreamTileViewHolder createNewHolder(ViewParent parent) {
    return new StreamTileViewHolder();
  }

  @Override
  public void handlePostBind(final StreamTileViewHolder object, int position) {
    // The bound listener runs before the state check, so a listener that changes the model is
    // caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final StreamTileViewHolder object,
      final int position) {
    // Fails with this message and the position if any setter ran between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public StreamTileModel_ height(int height) {
    // onMutation comes before the write, so a change to a model that is already added can be
    // rejected before the value is stored.
    onMutation();
    super.setHeight(height);
    return this;
  }

  @Override
  public StreamTileModel_ hide() {
    // hide, show, layout, spanSizeOverride and the id overloads only delegate and return this;
    // none of them calls onMutation here.
    super.hide();
    return this;
  }

  @Override
  public StreamTileModel_ imageUrl(String imageUrl) {
    onMutation();
    super.setImageUrl(imageUrl);
    return this;
  }

  @Override
  public StreamTileModel_ listener(Function0<Unit> listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public StreamTileModel_ onBind(
      OnModelBoundListener<StreamTileModel_, StreamTileViewHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public StreamTileModel_ onUnbind(
      OnModelUnboundListener<StreamTileModel_, StreamTileViewHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public StreamTileModel_ reset() {
    // Clears every listener and field to null or 0 without calling onMutation, then lets the
    // parent reset its own state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTitle(null);
    super.setUsername(null);
    super.setTotalViews(0);
    super.setImageUrl(null);
    super.setWidth(0);
    super.setHeight(0);
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public StreamTileModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override
  public StreamTileModel_ totalViews(int totalViews) {
    onMutation();
    super.setTotalViews(totalViews);
    return this;
  }

  @Override
  public StreamTileModel_ username(String username) {
    onMutation();
    super.setUsername(username);
    return this;
  }

  @Override
  public StreamTileModel_ width(int width) {
    onMutation();
    super.setWidth(width);
    return this;
  }

  @Override
  public StreamTileModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public StreamTileModel_ show() {
    super.show();
    return this;
  }

  @Override
  public StreamTileModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(StreamTileViewHolder holder) {
    super.unbind(holder);
    // The unbound listener runs after the parent's unbind, whereas the visibility listeners below
    // run before the parent's handler.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * These no-argument getters read through the parent's getters and pair with the same-named
   * setters above.
   */
  public int height() {
    return super.getHeight();
  }

  public String imageUrl() {
    return super.getImageUrl();
  }

  public Function0<Unit> listener() {
    return super.getListener();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, StreamTileViewHolder holder) {
    // The listener sees the raw percentages and pixel sizes before the parent's handler runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, StreamTileViewHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public StreamTileModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public String title() {
    return super.getTitle();
  }

  public int totalViews() {
    return super.getTotalViews();
  }

  public String username() {
    return super.getUsername();
  }

  public int width() {
    return super.getWidth();
  }

  @Override
  public StreamTileModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<StreamTileModel_, StreamTileViewHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public StreamTileModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<StreamTileModel_, StreamTileViewHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  /**
   * Each id overload forwards its keys to the parent unchanged and returns this, so the id can be
   * set in the middle of a chain.
   */
  @Override
  public StreamTileModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public StreamTileModel_ id(@Nullable Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public StreamTileModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public StreamTileModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public StreamTileModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public StreamTileModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
