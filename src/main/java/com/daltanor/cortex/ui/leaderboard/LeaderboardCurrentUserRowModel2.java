/*
 * An Epoxy model for the current user's leaderboard row. Its chainable setters store avatar URL,
 * frame URL, user name, silver amount and position in the base class, each calling onMutation
 * before writing. addTo records the model with debug validation, and the pre-bind and post-bind
 * hooks then check that no field changed after that point. equals and hashCode cover all five
 * values plus whether each of four listeners is set, which is how Epoxy decides whether the row
 * needs rebinding.
 */
package com.daltanor.cortex.ui.leaderboard;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Displays the leaderboard position, user profile picture, name, and silver amount owned for each
 * row.
 */
public class LeaderboardCurrentUserRowModel2 extends LeaderboardCurrentUserRowModel
    implements GeneratedModel<LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder>,
        LeaderboardCurrentUserRowModelBuilder {

  /**
   * Called after each bind with this model, its holder and the adapter position; it is assigned
   * only through onBind.
   */
  private OnModelBoundListener<LeaderboardCurrentUserRowModel2, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder> boundListener;

  /**
   * The unbind and visibility listeners count in equals and hashCode only by whether they are set,
   * never by identity.
   */
  private OnModelUnboundListener<LeaderboardCurrentUserRowModel2, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder>
      unbindListener;

  private OnModelVisibilityChangedListener<LeaderboardCurrentUserRowModel2, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder>
      visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<LeaderboardCurrentUserRowModel2, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder>
      visibilityStateChangedListener;

  /**
   * The bound listener runs before validation, so a listener that changes the model during bind is
   * reported with the "changed during the bind call" message.
   */
  @Override
  public void handlePostBind(final LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder object,
      final int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Catches setter calls made after addTo but before binding, by comparing against the state
   * captured in addWithDebugValidation.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }

  /**
   * Both id overloads delegate to the base class and return this type so calls can keep chaining.
   */
  @Override
  public LeaderboardCurrentUserRowModel2 id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 onBind(
      OnModelBoundListener<LeaderboardCurrentUserRowModel2, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder> listener) {
    // onMutation comes before the assignment so Epoxy can reject changes to a model already added
    // to a controller; the same order holds in every setter below.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 avatarUrl(String avatarUrl) {
    onMutation();
    super.setAvatarUrl(avatarUrl);
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 frameUrl(String frameUrl) {
    onMutation();
    super.setFrameUrl(frameUrl);
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 userName(String userName) {
    onMutation();
    super.setUserName(userName);
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 silverAmount(Integer silverAmount) {
    onMutation();
    super.setSilverAmount(silverAmount);
    return this;
  }

  @Override
  public LeaderboardCurrentUserRowModel2 position(Integer position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  @Override
  protected LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder createNewHolder(ViewParent parent) {
    // A fresh, empty holder is returned on every call, and the parent view is not used.
    return new LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model is already in the controller when its state is recorded
    // for the later bind-time checks.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LeaderboardCurrentUserRowModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LeaderboardCurrentUserRowModel2 that = (LeaderboardCurrentUserRowModel2) o;
    // Listeners compare by presence only. Two rows with identical data but different onBind
    // lambdas are equal, so replacing a lambda alone does not trigger a rebind, while adding or
    // removing one does.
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
    // Nullable values are equal when both are null or when equals holds. silverAmount and position
    // use Integer.equals, so 5 and 5 match even as distinct boxed objects.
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
    return getPosition() != null ? getPosition().equals(that.getPosition()) : that.getPosition() == null;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 when set and 0 otherwise, and each null value adds 0,
    // so equal models always hash the same.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getAvatarUrl() != null ? getAvatarUrl().hashCode() : 0);
    result = 31 * result + (getFrameUrl() != null ? getFrameUrl().hashCode() : 0);
    result = 31 * result + (getUserName() != null ? getUserName().hashCode() : 0);
    result = 31 * result + (getSilverAmount() != null ? getSilverAmount().hashCode() : 0);
    result = 31 * result + (getPosition() != null ? getPosition().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the five data values and appends the base description; listeners are left out.
    return "LeaderboardCurrentUserRowModel_{"
        + "avatarUrl=" + getAvatarUrl()
        + ", frameUrl=" + getFrameUrl()
        + ", userName=" + getUserName()
        + ", silverAmount=" + getSilverAmount()
        + ", position=" + getPosition()
        + "}"
        + super.toString();
  }
}
