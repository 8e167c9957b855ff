/*
 * An Epoxy model for a wide banner tile. Its base class keeps an image URL, a description string,
 * click and timer-finished callbacks, title, width, height, end time, badge and a list of image
 * resource ids. Chainable setters call onMutation before writing, addTo records state with debug
 * validation, and the bind hooks check that state. equals and hashCode combine these values with
 * the presence of four listeners, so Epoxy rebinds a banner only when something that takes part in
 * them changes.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.daltanor.cortex.models.ui.DiscoverBadge;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class WideBannerTileModel extends WideBannerModel
    implements GeneratedModel<WideBannerModel.WideBannerHolder> {
  /**
   * Called after each bind; it is set only through onBind.
   */
  private OnModelBoundListener<WideBannerTileModel, WideBannerModel.WideBannerHolder> boundListener;

  /**
   * Called after the base unbind; it is set only through onUnbind.
   */
  private OnModelUnboundListener<WideBannerTileModel, WideBannerModel.WideBannerHolder> unbindListener;

  /**
   * The visibility listeners take part in equals and hashCode only through whether they are null.
   */
  private OnModelVisibilityStateChangedListener<WideBannerTileModel, WideBannerModel.WideBannerHolder> 
      visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<WideBannerTileModel, WideBannerModel.WideBannerHolder> 
      visibilityChangedListener;

  public WideBannerTileModel onBind(
      OnModelBoundListener<WideBannerTileModel, WideBannerModel.WideBannerHolder> listener) {
    // onMutation runs before the write here and in every following setter, so Epoxy can reject
    // changes to a model already added to a controller.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  public WideBannerTileModel onUnbind(
      OnModelUnboundListener<WideBannerTileModel, WideBannerModel.WideBannerHolder> listener) {
    onMutation();
    this.unbindListener = listener;
    return this;
  }

  @Override
  public void handlePostBind(final WideBannerModel.WideBannerHolder object, int position) {
    // The listener runs before the check, so any change it makes during bind is reported.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(WideBannerModel.WideBannerHolder object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final WideBannerModel.WideBannerHolder object,
      final int position) {
    // Detects setter calls between addTo and binding by comparing with the state recorded in
    // addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public WideBannerTileModel id(long id) {
    super.id(id);
    return this;
  }

  public WideBannerTileModel imageUrl(String imageUrl) {
    onMutation();
    super.setImageUrl(imageUrl);
    return this;
  }

  public WideBannerTileModel intermediateImageUrl(String intermediateImageUrl) {
    onMutation();
    // The argument is stored through setImageDescription and read back by getImageDescription,
    // which toString prints under the intermediateImageUrl label.
    super.setImageDescription(intermediateImageUrl);
    return this;
  }

  public WideBannerTileModel bannerClickListener(Function0<Unit> bannerClickListener) {
    onMutation();
    // Callbacks are Kotlin no-argument functions returning Unit. equals checks only whether one is
    // set, so replacing a lambda with another does not rebind the banner.
    super.setBannerClickListener(bannerClickListener);
    return this;
  }

  public WideBannerTileModel timerFinishedListener(Function0<Unit> timerFinishedListener) {
    onMutation();
    super.setTimerFinishedListener(timerFinishedListener);
    return this;
  }

  public WideBannerTileModel title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  /**
   * Width and height are plain ints, compared with == and added directly into hashCode.
   */
  public WideBannerTileModel width(int width) {
    onMutation();
    super.setWidth(width);
    return this;
  }

  public WideBannerTileModel height(int height) {
    onMutation();
    super.setHeight(height);
    return this;
  }

  public WideBannerTileModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * A boxed Long, so null is allowed, and equals treats two nulls as equal.
   */
  public WideBannerTileModel endTime(Long endTime) {
    onMutation();
    super.setEndTime(endTime);
    return this;
  }

  public WideBannerTileModel badge(DiscoverBadge badge) {
    onMutation();
    super.setBadge(badge);
    return this;
  }

  /**
   * The list is stored through setImageResIds and compared with List.equals, so order matters: [1,
   * 2] and [2, 1] make two banners differ.
   */
  public WideBannerTileModel additionalImages(List<Integer> imageResIds) {
    onMutation();
    super.setImageResIds(imageResIds);
    return this;
  }

  @Override
  protected WideBannerModel.WideBannerHolder createNewHolder(ViewParent parent) {
    // A fresh holder is returned on every call; the parent view is not used.
    return new WideBannerModel.WideBannerHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WideBannerTileModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WideBannerTileModel that = (WideBannerTileModel) o;
    // Listeners match on presence alone: a banner with an onBind listener never equals one
    // without, but two banners with different listeners do.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    if (getImageDescription() != null ? !getImageDescription().equals(that.getImageDescription()) : that.getImageDescription() != null) {
      return false;
    }
    // The click and timer callbacks also compare by presence only, like the listeners.
    if ((getBannerClickListener() == null) != (that.getBannerClickListener() == null)) {
      return false;
    }
    if ((getTimerFinishedListener() == null) != (that.getTimerFinishedListener() == null)) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    // Sizes must match exactly: a 320 by 100 banner differs from a 320 by 101 one.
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
    return getImageResIds() != null ? getImageResIds().equals(that.getImageResIds()) : that.getImageResIds() == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each term multiplies the running total by 31 and adds the next value. Listeners and
    // callbacks add 1 when set, so equal banners always yield equal hashes.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + (getImageDescription() != null ? getImageDescription().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    // For example, with a running total of 10 and a width of 300, the result becomes 31 * 10 + 300
    // = 610.
    result = 31 * result + getWidth();
    result = 31 * result + getHeight();
    result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
    result = 31 * result + (getBadge() != null ? getBadge().hashCode() : 0);
    result = 31 * result + (getBannerClickListener() != null ? 1 : 0);
    result = 31 * result + (getTimerFinishedListener() != null ? 1 : 0);
    result = 31 * result + (getImageResIds() != null ? getImageResIds().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data values but not the callbacks or listeners, followed by the base description.
    return "WideBannerTileModel_{"
        + "imageUrl=" + getImageUrl()
        + ", intermediateImageUrl=" + getImageDescription()
        + ", title=" + getTitle()
        + ", width=" + getWidth()
        + ", height=" + getHeight()
        + ", endTime=" + getEndTime()
        + ", badge=" + getBadge()
        + ", additionalImages=" + getImageResIds()
        + "}"
        + super.toString();
  }
}
