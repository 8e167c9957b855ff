/*
 * Wraps WideBannerTileModel as an Epoxy model with chainable setters for the banner's image URLs,
 * title, size, end time, badge, click and timer callbacks and extra images, each returning the
 * same instance. Callers set properties and then call addTo. From that point, onMutation and the
 * pre- and post-bind checks compare the model's state with the state it had when added. equals and
 * hashCode cover every property, but listeners count only by whether they are set, so a fresh
 * lambda alone never makes two models differ. The four optional lifecycle listeners are called
 * from the bind, unbind and visibility hooks.
 */
package com.daltanor.cortex.ui.discover;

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
import com.daltanor.cortex.models.ui.DiscoverBadge;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class WideBannerTileModel_ extends WideBannerTileModel implements GeneratedModel<WideBannerTileModel.WideBannerTileViewHolder>, WideBannerTileModelBuilder {
  /**
   * Optional callback run after each bind. Like the other three listener fields, it counts in
   * equals and hashCode only by whether it is null.
   */
  private OnModelBoundListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add comes first; addWithDebugValidation then records the state as added, so later
    // validation can detect changes made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WideBannerTileModel_)) {
      return false;
    }
    // super.equals handles the base model state, so only this model's own properties are checked
    // below.
    if (!super.equals(o)) {
      return false;
    }
    WideBannerTileModel_ that = (WideBannerTileModel_) o;
    // Listeners are compared by presence only. Two models holding different lambdas still count as
    // equal when both have one set.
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
    // Null-safe comparison: two null URLs count as equal; one null and one set does not.
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    if (getIntermediateImageUrl() != null ? !getIntermediateImageUrl().equals(that.getIntermediateImageUrl()) : that.getIntermediateImageUrl() != null) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    // Width and height are primitive ints and are compared directly by value.
    if (getWidth() != that.getWidth()) {
      return false;
    }
    if (getHeight() != that.getHeight()) {
      return false;
    }
    if (getEndTime() != null ? !getEndTime().equals(that.getEndTime()) : that.getEndTime() != null) {
      return false;
    }
    if (getBadge() != null ? !getBadge().equals(that.getBadge()) : that.getBadge() != null) {
      return false;
    }
    // As with the lifecycle listeners, the click and timer callbacks count only by whether they
    // are set, not by identity.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    if ((getTimerListener() == null) != (that.getTimerListener() == null)) {
      return false;
    }
    // List.equals compares elements in order, so the same image IDs in a different order make the
    // models unequal.
    if (getAdditionalImages() != null ? !getAdditionalImages().equals(that.getAdditionalImages()) : that.getAdditionalImages() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes each property into the result in the same order equals checks them, multiplying by 31
    // at each step. Listeners add 1 or 0, so models that are equal under presence-only listener
    // checks always get the same hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + (getIntermediateImageUrl() != null ? getIntermediateImageUrl().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    // Raw int values are added directly; any overflow simply wraps around.
    result = 31 * result + getWidth();
    result = 31 * result + getHeight();
    result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
    result = 31 * result + (getBadge() != null ? getBadge().hashCode() : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    result = 31 * result + (getTimerListener() != null ? 1 : 0);
    result = 31 * result + (getAdditionalImages() != null ? getAdditionalImages().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listener and callback fields are left out, and the base model's own toString is appended
    // after the closing brace.
    return "WideBannerTileModel_{"
        + "imageUrl=" + getImageUrl()
        + ", intermediateImageUrl=" + getIntermediateImageUrl()
        + ", title=" + getTitle()
        + ", width=" + getWidth()
        + ", height=" + getHeight()
        + ", endTime=" + getEndTime()
        + ", badge=" + getBadge()
        + ", additionalImages=" + getAdditionalImages()
        + "}"
        + super.toString();
  }

  /**
   * Each id overload delegates to the base id logic and returns this, so id calls can sit anywhere
   * in a setter chain.
   */
  @Override
  public WideBannerTileModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WideBannerTileModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WideBannerTileModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WideBannerTileModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WideBannerTileModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public WideBannerTileModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WideBannerTileModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public WideBannerTileModel_ imageUrl(String imageUrl) {
    // onMutation runs before the value changes, so a change to a model already added to a
    // controller is caught before its state is altered. Every property setter below follows the
    // same pattern.
    onMutation();
    super.setImageUrl(imageUrl);
    return this;
  }

  /**
   * The no-argument form reads the value back. It returns whatever the base getter holds,
   * including null after reset.
   */
  public String imageUrl() {
    return super.getImageUrl();
  }

  @Override
  public WideBannerTileModel_ intermediateImageUrl(String imageUrl) {
    onMutation();
    super.setIntermediateImageUrl(imageUrl);
    return this;
  }

  public String intermediateImageUrl() {
    return super.getIntermediateImageUrl();
  }

  @Override
  public WideBannerTileModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  public String title() {
    return super.getTitle();
  }

  @Override
  public WideBannerTileModel_ width(int width) {
    onMutation();
    super.setWidth(width);
    return this;
  }

  public int width() {
    return super.getWidth();
  }

  @Override
  public WideBannerTileModel_ height(int height) {
    onMutation();
    super.setHeight(height);
    return this;
  }

  public int height() {
    return super.getHeight();
  }

  @Override
  public WideBannerTileModel_ endTime(Long endTime) {
    onMutation();
    super.setEndTime(endTime);
    return this;
  }

  public Long endTime() {
    return super.getEndTime();
  }

  @Override
  public WideBannerTileModel_ badge(DiscoverBadge discoverBadge) {
    onMutation();
    super.setBadge(discoverBadge);
    return this;
  }

  public DiscoverBadge badge() {
    return super.getBadge();
  }

  @Override
  public WideBannerTileModel_ listener(Function0<Unit> listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  public Function0<Unit> listener() {
    return super.getListener();
  }

  @Override
  public WideBannerTileModel_ timerListener(Function0<Unit> timerListener) {
    onMutation();
    super.setTimerListener(timerListener);
    return this;
  }

  public Function0<Unit> timerListener() {
    return super.getTimerListener();
  }

  @Override
  public WideBannerTileModel_ additionalImages(List<Integer> additionalImages) {
    onMutation();
    super.setAdditionalImages(additionalImages);
    return this;
  }

  public List<Integer> additionalImages() {
    return super.getAdditionalImages();
  }

  @Override
  public WideBannerTileModel_ show() {
    // show and hide delegate to the base class and return this. Unlike the property setters, they
    // make no onMutation call here.
    super.show();
    return this;
  }

  @Override
  public WideBannerTileModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WideBannerTileModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public WideBannerTileModel_ onBind(
      OnModelBoundListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener) {
    // onMutation runs before the bound listener is replaced, because going from null to non-null
    // changes equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WideBannerTileModel_ onUnbind(
      OnModelUnboundListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WideBannerTileModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WideBannerTileModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WideBannerTileModel_ spanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    // The span size callback is passed to the base class without an onMutation call here.
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(WideBannerTileModel.WideBannerTileViewHolder holder) {
    // Base unbinding runs first; the unbound listener is called afterwards with the same holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public WideBannerTileModel_ reset() {
    // Clears all four listeners and sets every property to null, or 0 for width and height.
    // super.reset then resets the base state, leaving the model as if newly built.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setImageUrl(null);
    super.setIntermediateImageUrl(null);
    super.setTitle(null);
    super.setWidth(0);
    super.setHeight(0);
    super.setEndTime(null);
    super.setBadge(null);
    super.setListener(null);
    super.setTimerListener(null);
    super.setAdditionalImages(null);
    super.reset();
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WideBannerTileModel.WideBannerTileViewHolder holder) {
    // The visibility-state listener is called before the base handler, which gets the same state
    // afterwards.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WideBannerTileModel.WideBannerTileViewHolder holder) {
    // The listener receives the four visibility measures in the same order the method takes them,
    // with this model and the holder first.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  protected WideBannerTileViewHolder createNewHolder(ViewParent parent) {
    // The parent is not used; each call returns a fresh, empty holder.
    return new WideBannerTileViewHolder();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder context, WideBannerTileViewHolder holder, int position) {
    // Runs before binding. It compares the current state with the state recorded at addTo, and the
    // position identifies which item failed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(WideBannerTileViewHolder holder, int position) {
    // The bound listener runs before the check, so a change made inside the listener during bind
    // is also caught by the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
