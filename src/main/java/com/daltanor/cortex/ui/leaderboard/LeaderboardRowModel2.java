/*
 * An Epoxy model for one leaderboard row that holds avatar URL, frame URL, user name, silver
 * amount, position, a background drawable and a highlighted flag in its base class. Each chainable
 * setter calls onMutation before writing, addTo records the state with debug validation, and the
 * bind hooks check that nothing has changed since. equals and hashCode over these values and the
 * presence of four listeners let Epoxy skip rebinding rows whose content is unchanged.
 */
package com.daltanor.cortex.ui.leaderboard;

import android.graphics.drawable.Drawable;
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
public class LeaderboardRowModel2 extends LeaderboardRowModel
    implements GeneratedModel<LeaderboardRowModel.LeaderboardRowHolder>,
        LeaderboardRowModelBuilder {

  /**
   * Invoked after every bind with the model, holder and adapter position; it is assigned only by
   * onBind.
   */
  private OnModelBoundListener<LeaderboardRowModel2, LeaderboardRowModel.LeaderboardRowHolder> boundListener;

  /**
   * Like the two visibility listeners below, this affects equals and hashCode only through whether
   * it is null.
   */
  private OnModelUnboundListener<LeaderboardRowModel2, LeaderboardRowModel.LeaderboardRowHolder> unbindListener;

  private OnModelVisibilityChangedListener<LeaderboardRowModel2, LeaderboardRowModel.LeaderboardRowHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<LeaderboardRowModel2, LeaderboardRowModel.LeaderboardRowHolder> visibilityStateChangedListener;

  @Override
  public void handlePostBind(final LeaderboardRowModel.LeaderboardRowHolder object, final int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LeaderboardRowModel.LeaderboardRowHolder object, int position) {
    // Compares the current state with the one captured at addTo, to catch setter calls made
    // between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(LeaderboardRowModel.LeaderboardRowHolder object) {
    // The base class unbinds before the listener is notified.
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public LeaderboardRowModel2 id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LeaderboardRowModel2 id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LeaderboardRowModel2 onBind(
      OnModelBoundListener<LeaderboardRowModel2, LeaderboardRowModel.LeaderboardRowHolder> listener) {
    // onMutation precedes the write here and in every setter below, so Epoxy can reject changes to
    // a model already added to a controller.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public LeaderboardRowModel2 avatarUrl(String avatarUrl) {
    onMutation();
    super.setAvatarUrl(avatarUrl);
    return this;
  }

  @Override
  public LeaderboardRowModel2 frameUrl(String frameUrl) {
    onMutation();
    super.setFrameUrl(frameUrl);
    return this;
  }

  @Override
  public LeaderboardRowModel2 userName(String userName) {
    onMutation();
    super.setUserName(userName);
    return this;
  }

  @Override
  public LeaderboardRowModel2 silverAmount(Integer silverAmount) {
    onMutation();
    super.setSilverAmount(silverAmount);
    return this;
  }

  @Override
  public LeaderboardRowModel2 position(Integer position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  @Override
  public LeaderboardRowModel2 background(Drawable backgroundDrawable) {
    // The drawable is compared with equals in equals below. Unless a Drawable subclass overrides
    // Object.equals, that is an identity check, so a newly created drawable with the same look
    // counts as a change and rebinds the row.
    onMutation();
    super.setBackground(backgroundDrawable);
    return this;
  }

  @Override
  public LeaderboardRowModel2 currentUser(boolean currentUser) {
    // The currentUser argument is stored as the highlighted flag, which equals, hashCode and
    // toString read back through isHighlighted.
    onMutation();
    super.setHighlighted(currentUser);
    return this;
  }

  @Override
  protected LeaderboardRowModel.LeaderboardRowHolder createNewHolder(ViewParent parent) {
    // Returns a new empty holder on each call; the parent is ignored.
    return new LeaderboardRowModel.LeaderboardRowHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo so the state snapshot is taken once the model belongs to the
    // controller.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LeaderboardRowModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LeaderboardRowModel2 that = (LeaderboardRowModel2) o;
    // Listeners count only by presence. Rows with the same data but different onBind lambdas are
    // equal, so swapping one lambda for another does not cause a rebind.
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
    // Integer values use equals, so position 3 matches position 3 even across separate boxed
    // instances, and two null positions also match.
    if (getPosition() != null ? !getPosition().equals(that.getPosition()) : that.getPosition() != null) {
      return false;
    }
    if (getBackground() != null ? !getBackground().equals(that.getBackground()) : that.getBackground() != null) {
      return false;
    }
    return isHighlighted() == that.isHighlighted();
  }

  @Override
  public int hashCode() {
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
    result = 31 * result + (getBackground() != null ? getBackground().hashCode() : 0);
    // The flag adds 1 when highlighted and 0 otherwise, matching the boolean comparison in equals;
    // listeners likewise add 1 or 0.
    result = 31 * result + (isHighlighted() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every data value, with the highlighted flag under the currentUser label, then the
    // base description; listeners are omitted.
    return "LeaderboardRowModel_{"
        + "avatarUrl=" + getAvatarUrl()
        + ", frameUrl=" + getFrameUrl()
        + ", userName=" + getUserName()
        + ", silverAmount=" + getSilverAmount()
        + ", position=" + getPosition()
        + ", backgroundDrawable=" + getBackground()
        + ", currentUser=" + isHighlighted()
        + "}"
        + super.toString();
  }
}
