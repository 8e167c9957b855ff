/*
 * Epoxy model for a filter chip group that adds chainable setters, optional bind, unbind and
 * visibility listeners, and bind-time state checks on top of SilverFilterItemsModel. A controller
 * builds it by chaining title, filterItems, listener and id calls, each returning this; every
 * property setter first calls onMutation so Epoxy can catch changes made after the model was
 * added. During binding, handlePreBind and handlePostBind check that the state still matches what
 * was added, and unbind and the visibility callbacks forward to the stored listeners. equals and
 * hashCode compare title and filter items by value but listeners only by presence, which decides
 * whether Epoxy treats a rebuilt model as changed.
 */
package com.daltanor.cortex.ui.silvercatalogs;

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

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SilverFilterItemsModel_ extends SilverFilterItemsModel
    implements
        GeneratedModel<SilverFilterItemsModel.ChipGroupViewHolder>,
        SilverFilterItemsModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged; each stays null until set, and reset puts all four back to null.
   */
  private OnModelBoundListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class registers the model first, and addWithDebugValidation then gives the
    // validateStateHasNotChangedSinceAdded calls in handlePreBind and handlePostBind a state to
    // compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int hashCode() {
    // Listeners add only 1 or 0. Two models with the same title and equal item lists but different
    // listener objects of the same kinds therefore hash the same, so a rebuilt model with a new
    // lambda keeps its hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Title and items count by value. A null list adds 0, while an empty List adds 1 under the
    // List hashCode contract, so null and empty item lists hash differently.
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getFilterItems() != null ? getFilterItems().hashCode() : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // instanceof also admits subclasses, and super.equals compares the base model's own state
    // before the fields below are checked.
    if (!(o instanceof SilverFilterItemsModel_)) return false;
    if (!super.equals(o)) return false;
    SilverFilterItemsModel_ that = (SilverFilterItemsModel_) o;
    // Listeners only count by whether they are set.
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
    // This is a null-safe value comparison: two null titles are equal, but a null title and a
    // non-null title are not.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getFilterItems() != null ? !getFilterItems().equals(that.getFilterItems()) : that.getFilterItems() != null) {
      return false;
    }
    // The item listener follows the same presence-only rule as the Epoxy listeners, so replacing
    // one non-null lambda with another never makes two models unequal.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Shows title and items but leaves out all listeners, then appends the base model's own text.
    return "SilverFilterItemsModel_{" +
        "title=" + getTitle() +
        ", filterItems=" + getFilterItems() +
        "}" + super.toString();
  }

  @Override
  protected SilverFilterItemsModel.ChipGroupViewHolder createNewHolder(ViewParent parent) {
    // The parent argument is not used; a fresh ChipGroupViewHolder is returned for each new view.
    return new SilverFilterItemsModel.ChipGroupViewHolder();
  }

  @Override
  public SilverFilterItemsModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Same forwarding pattern as the id overloads, here for span size and layout.
   */
  @Override
  public SilverFilterItemsModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ title(String title) {
    // onMutation runs before the field is overwritten. If the model was already added to a
    // controller, this is where Epoxy can report the change.
    onMutation();
    super.setTitle(title);
    return this;
  }

  /**
   * These getter forms share the builder names and read straight from the base class without
   * calling onMutation.
   */
  public String title() {
    return super.getTitle();
  }

  @Override
  public SilverFilterItemsModel_ filterItems(List<? extends FilterItem> filterItems) {
    onMutation();
    super.setFilterItems(filterItems);
    return this;
  }

  public List<? extends FilterItem> filterItems() {
    return super.getFilterItems();
  }

  /**
   * Stores the callback that receives a FilterItem; like the other setters, it calls onMutation
   * first.
   */
  @Override
  public SilverFilterItemsModel_ listener(Function1<? super FilterItem, Unit> listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  public Function1<? super FilterItem, Unit> listener() {
    return super.getListener();
  }

  @Override
  public SilverFilterItemsModel_ onBind(
      OnModelBoundListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> listener) {
    onMutation();
    // Stored on this class only; handlePostBind is the one place that calls it.
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SilverFilterItemsModel_ onUnbind(
      OnModelUnboundListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SilverFilterItemsModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SilverFilterItemsModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void handlePostBind(final SilverFilterItemsModel.ChipGroupViewHolder object, int position) {
    // The bound listener runs before validation, so a listener that changes the model during bind
    // is caught by the check below with the bind-call message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final SilverFilterItemsModel.ChipGroupViewHolder object, final int position) {
    // Runs before the view is bound and compares the current state with the state recorded by
    // addTo; any setter called in between makes this check fail with the message given here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * show, show(boolean) and hide only forward to the base class and return this for chaining.
   */
  @Override
  public SilverFilterItemsModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SilverFilterItemsModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SilverFilterItemsModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public SilverFilterItemsModel_ reset() {
    // Clears every value this class holds, including the base properties through their setters,
    // before super.reset clears the rest, so a reused model starts from nulls.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTitle(null);
    super.setFilterItems(null);
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public void unbind(SilverFilterItemsModel.ChipGroupViewHolder object) {
    // The base unbind runs first, so the unbound listener is called after the base class's own
    // unbind work.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SilverFilterItemsModel.ChipGroupViewHolder object) {
    // Unlike unbind, this method tells the listener before the base class handles the change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      SilverFilterItemsModel.ChipGroupViewHolder object) {
    // Same order as the state callback: the listener first, with all four measurements, then the
    // base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }
}
