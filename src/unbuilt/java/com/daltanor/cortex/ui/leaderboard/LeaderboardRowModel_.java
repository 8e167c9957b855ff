/*
 * Extends LeaderboardRowModel with a chainable builder for one leaderboard list row. Each setter
 * calls onMutation, stores the value through the parent's setter and returns this. equals and
 * hashCode combine the seven row properties with whether each of the four listener fields is set,
 * so two rows that differ only in which listener instance they hold compare equal. Bind, unbind
 * and visibility events are forwarded to the optional listeners and to the parent. handlePreBind
 * and handlePostBind check that the model has not changed since it was added to a controller, and
 * reset returns every property and listener to its empty value.
 */
package com.daltanor.cortex.ui.leaderboard;

import android.graphics.drawable.Drawable;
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

public class LeaderboardRowModel_ extends LeaderboardRowModel implements GeneratedModel<LeaderboardRowModel.LeaderboardRowViewHolder>, LeaderboardRowModelBuilder {
  /**
   * These four optional callbacks are set through the onBind, onUnbind, onVisibilityStateChanged
   * and onVisibilityChanged builders. Equality and hashing look only at whether each one is null.
   */
  private OnModelBoundListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after the parent has added the model. The state it records at add time is what the
    // later validateStateHasNotChangedSinceAdded checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LeaderboardRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LeaderboardRowModel_ that = (LeaderboardRowModel_) o;
    // Listeners are compared by presence only: two models holding different non-null bound
    // listeners pass this check, but a model with one and a model without one do not.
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
    // These checks are null-safe: two null avatar URLs count as equal, while null against any
    // non-null URL returns false. The same pattern covers the frame URL, name, silver amount,
    // position and drawable.
    if (getAvatarUrl() != null ? !getAvatarUrl().equals(that.getAvatarUrl()) : that.getAvatarUrl() != null) {
      return false;
    }
    if (getFrameUrl() != null ? !getFrameUrl().equals(that.getFrameUrl()) : that.getFrameUrl() != null) {
      return false;
    }
    if (getUserName() != null ? !getUserName().equals(that.getUserName()) : that.getUserName() != null) {
      return false;
    }
    if (getSilverAmount() != null ? !getSilverAmount().equals(that.getSilverAmount()) : that.getSilverAmount() != null) {
      return false;
    }
    if (getPosition() != null ? !getPosition().equals(that.getPosition()) : that.getPosition() != null) {
      return false;
    }
    if (getBackgroundDrawable() != null ? !getBackgroundDrawable().equals(that.getBackgroundDrawable()) : that.getBackgroundDrawable() != null) {
      return false;
    }
    // currentUser is a primitive boolean, so a direct == comparison is enough.
    return getCurrentUser() == that.getCurrentUser();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds only 1 or 0, so this hash follows the presence-only rule in equals. For
    // example, a model with only an onBind listener contributes 1, 0, 0, 0 from these four lines.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getAvatarUrl() != null ? getAvatarUrl().hashCode() : 0);
    result = 31 * result + (getFrameUrl() != null ? getFrameUrl().hashCode() : 0);
    result = 31 * result + (getUserName() != null ? getUserName().hashCode() : 0);
    result = 31 * result + (getSilverAmount() != null ? getSilverAmount().hashCode() : 0);
    result = 31 * result + (getPosition() != null ? getPosition().hashCode() : 0);
    result = 31 * result + (getBackgroundDrawable() != null ? getBackgroundDrawable().hashCode() : 0);
    // The row flag also adds 1 or 0. Equal models therefore always produce equal hashes, because
    // every input here is also compared in equals.
    result = 31 * result + (getCurrentUser() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the seven row properties but no listeners, then appends the parent's own string.
    return "LeaderboardRowModel_{"
        + "avatarUrl=" + getAvatarUrl()
        + ", frameUrl=" + getFrameUrl()
        + ", userName=" + getUserName()
        + ", silverAmount=" + getSilverAmount()
        + ", position=" + getPosition()
        + ", backgroundDrawable=" + getBackgroundDrawable()
        + ", currentUser=" + getCurrentUser()
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(LeaderboardRowViewHolder holder) {
    // The parent unbinds first and the unbound listener is told afterwards; this is the reverse of
    // the visibility callbacks below.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public LeaderboardRowModel_ id(long id) {
    // The id, spanSizeOverride, layout, show and hide overloads only delegate to the parent and
    // return this typed as the subclass, so chained calls keep the row-specific setters available.
    super.id(id);
    return this;
  }

  @Override
  public LeaderboardRowModel_ id(@Nullable Number... other) {
    super.id(other);
    return this;
  }

  @Override
  public LeaderboardRowModel_ id(long obj1, long obj2) {
    super.id(obj1, obj2);
    return this;
  }

  @Override
  public LeaderboardRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LeaderboardRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... other) {
    super.id(key, other);
    return this;
  }

  @Override
  public LeaderboardRowModel_ id(@Nullable CharSequence key, long value) {
    super.id(key, value);
    return this;
  }

  @Override
  public LeaderboardRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public LeaderboardRowModel_ onBind(
      OnModelBoundListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelBoundListener) {
    // onMutation runs before the field is written, so the base class can react to a change on a
    // model that is already in use before its state differs.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public LeaderboardRowModel_ onUnbind(
      OnModelUnboundListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public LeaderboardRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LeaderboardRowViewHolder holder) {
    // The listener is notified before the parent handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public LeaderboardRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LeaderboardRowModel_, LeaderboardRowViewHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LeaderboardRowViewHolder holder) {
    // The same order holds here: the listener receives the visible percentages and pixel sizes
    // first, and then the parent does.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public LeaderboardRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LeaderboardRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LeaderboardRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LeaderboardRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public LeaderboardRowModel_ avatarUrl(String avatarUrl) {
    // Every property setter follows this order: onMutation, then the parent setter, then return
    // this for chaining.
    onMutation();
    super.setAvatarUrl(avatarUrl);
    return this;
  }

  /**
   * This getter has the same name as the setter but takes no argument, and reads straight from the
   * parent.
   */
  public String avatarUrl() {
    return super.getAvatarUrl();
  }

  @Override
  public LeaderboardRowModel_ frameUrl(String frameUrl) {
    onMutation();
    super.setFrameUrl(frameUrl);
    return this;
  }

  public String frameUrl() {
    return super.getFrameUrl();
  }

  @Override
  public LeaderboardRowModel_ userName(String userName) {
    onMutation();
    super.setUserName(userName);
    return this;
  }

  public String userName() {
    return super.getUserName();
  }

  @Override
  public LeaderboardRowModel_ silverAmount(Integer silverAmount) {
    onMutation();
    super.setSilverAmount(silverAmount);
    return this;
  }

  public Integer silverAmount() {
    return super.getSilverAmount();
  }

  @Override
  public LeaderboardRowModel_ position(Integer position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  public Integer position() {
    return super.getPosition();
  }

  @Override
  public LeaderboardRowModel_ backgroundDrawable(Drawable backgroundDrawable) {
    onMutation();
    super.setBackgroundDrawable(backgroundDrawable);
    return this;
  }

  public Drawable backgroundDrawable() {
    return super.getBackgroundDrawable();
  }

  @Override
  public LeaderboardRowModel_ currentUser(boolean currentUser) {
    onMutation();
    super.setCurrentUser(currentUser);
    return this;
  }

  public boolean currentUser() {
    return super.getCurrentUser();
  }

  @Override
  public LeaderboardRowModel_ reset() {
    // Listeners are cleared without calling onMutation, unlike in the setters.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Properties go back to null, and the row flag to false, before the parent reset runs, so a
    // reset model compares equal to a newly built one.
    super.setAvatarUrl(null);
    super.setFrameUrl(null);
    super.setUserName(null);
    super.setSilverAmount(null);
    super.setPosition(null);
    super.setBackgroundDrawable(null);
    super.setCurrentUser(false);
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final LeaderboardRowViewHolder object, final int position) {
    // Runs before binding and fails with this message if the state differs from what was recorded
    // when the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LeaderboardRowViewHolder object, int position) {
    // The bound listener runs first. The check that follows therefore also catches changes made
    // during binding, including any made by the listener itself.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  protected LeaderboardRowViewHolder createNewHolder(ViewParent parent) {
    // Each new holder is created with no arguments; the parent argument is not used here.
    return new LeaderboardRowViewHolder();
  }
}
