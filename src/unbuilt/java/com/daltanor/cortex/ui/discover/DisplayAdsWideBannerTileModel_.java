/*
 * Generated Epoxy model for the display-ad wide banner tile that adds fluent setters, optional
 * lifecycle listeners, equality and hashing on top of DisplayAdsWideBannerTileModel, which holds
 * the ad, title, size and click callback. A caller sets values and adds the model to an
 * EpoxyController through addTo. Epoxy then binds, unbinds and reports visibility, and each event
 * is forwarded to its listener if one is set. Setters call onMutation first, and the bind hooks
 * check that the state has not changed since the model was added. equals and hashCode decide
 * whether a new model counts as different.
 */
package com.daltanor.cortex.ui.discover;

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
import com.daltanor.cortex.models.DisplayAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Epoxy Model that display one Display Ad item.
 */
public class DisplayAdsWideBannerTileModel_ extends DisplayAdsWideBannerTileModel implements GeneratedModel<DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder>, DisplayAdsWideBannerTileModelBuilder {
  /**
   * Four optional listeners that stay null until set through onBind, onUnbind,
   * onVisibilityStateChanged or onVisibilityChanged; reset clears all four.
   */
  private OnModelBoundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model with the controller first, then hands it to the library's debug
    // validation, which the later onMutation and state checks rely on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  @SuppressWarnings({ "unchecked", "MixedMutableAndImmutable" })
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DisplayAdsWideBannerTileModel_)) {
      return false;
    }
    // Base-class state is compared before any field declared here.
    if (!super.equals(o)) {
      return false;
    }
    DisplayAdsWideBannerTileModel_ that = (DisplayAdsWideBannerTileModel_) o;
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
    if ((getDisplayAd() == null) != (that.getDisplayAd() == null)) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getWidth() != that.getWidth()) {
      return false;
    }
    if (getHeight() != that.getHeight()) {
      return false;
    }
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models always hash alike. Each nullness-only field adds 1 if
    // set and 0 if not, so one set listener turns r into 31*r+1. The title adds its hash, and
    // width and height add their raw values: width 320 gives 31*r+320, and height 100 then gives
    // 31*(31*r+320)+100, with int overflow wrapping silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getDisplayAd() != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + getWidth();
    result = 31 * result + getHeight();
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the content fields ahead of the base toString and leaves out all listeners.
    return "DisplayAdsWideBannerTileModel_{" +
        "displayAd=" + getDisplayAd() +
        ", title=" + getTitle() +
        ", width=" + getWidth() +
        ", height=" + getHeight() +
        "}" + super.toString();
  }

  @Override
  protected DisplayAdWideBannerTileViewHolder createNewHolder(ViewParent parent) {
    // The parent is not used; every call returns a fresh, empty holder.
    return new DisplayAdWideBannerTileViewHolder();
  }

  @Override
  public DisplayAdsWideBannerTileModel_ displayAd(DisplayAd displayAd) {
    // onMutation runs before the write, so a change to a model that is already added can be caught
    // before any field changes. The other setters below follow the same order.
    onMutation();
    super.setDisplayAd(displayAd);
    return this;
  }

  @Override
  public void handlePostBind(DisplayAdWideBannerTileViewHolder holder, int position) {
    // The bound listener runs first and the state check second, so a listener that changes the
    // model during bind is reported together with the position.
    OnModelBoundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, DisplayAdWideBannerTileViewHolder holder,
      int position) {
    // Only validates state at this point; neither holder argument is used.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public DisplayAdsWideBannerTileModel_ height(int height) {
    onMutation();
    super.setHeight(height);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ hide() {
    // Calls no onMutation here. This override and show, layout and spanSizeOverride only narrow
    // the return type so chains keep the generated class.
    super.hide();
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ listener(Function0<Unit> listener) {
    // Only whether the callback is null takes part in equals, so replacing one callback with
    // another is not seen as a change.
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ onBind(
      OnModelBoundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener) {
    // Setting a hook also counts as a mutation, because equals and hashCode depend on whether it
    // is null.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ onUnbind(
      OnModelUnboundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ reset() {
    // Restores defaults without calling onMutation. Listeners and object fields become null, width
    // and height become 0, and the base reset runs last.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDisplayAd(null);
    super.setTitle(null);
    super.setWidth(0);
    super.setHeight(0);
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ width(int width) {
    // No range check is made, so zero or negative widths are stored as given; height behaves the
    // same.
    onMutation();
    super.setWidth(width);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public void unbind(DisplayAdWideBannerTileViewHolder holder) {
    // The base unbind runs before the unbound listener, so the listener sees the holder after the
    // base class has finished with it.
    super.unbind(holder);
    OnModelUnboundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, holder);
    }
  }

  /**
   * The no-argument getters read base values without calling onMutation, so they are allowed at
   * any time, including after the model is added.
   */
  public DisplayAd displayAd() {
    return super.getDisplayAd();
  }

  public int height() {
    return super.getHeight();
  }

  public Function0<Unit> listener() {
    return super.getListener();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DisplayAdWideBannerTileViewHolder holder) {
    // The listener is called before the base handler, and the percentages and pixel counts reach
    // both unchanged.
    OnModelVisibilityChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      DisplayAdWideBannerTileViewHolder holder) {
    // Same order as onVisibilityChanged: the listener gets the raw state value first, then the
    // base class handles it.
    OnModelVisibilityStateChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public DisplayAdsWideBannerTileModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public String title() {
    return super.getTitle();
  }

  public int width() {
    return super.getWidth();
  }

  @Override
  public DisplayAdsWideBannerTileModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener) {
    // Replacing or clearing a visibility listener goes through onMutation like every other content
    // setter.
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ id(long id) {
    // Each id overload delegates to the base id and returns this typed as the generated class.
    super.id(id);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public DisplayAdsWideBannerTileModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
