/*
 * Epoxy model over SectionHeaderModel that also implements TileModelBuilder. Its builder methods
 * carry that interface's names but write the header's fields: the title text, two text sizes, a
 * target time and a timer-end callback. Setters that write those fields call onMutation first.
 * addTo records a hash code that handlePreBind and handlePostBind recheck around binding. equals
 * and hashCode cover those fields plus the null-ness of the listeners and the callback, and
 * Epoxy's diffing relies on them to decide whether to rebind.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public class SectionHeaderModel2 extends SectionHeaderModel implements GeneratedModel<SectionHeaderModel.SectionHeaderHolder>, TileModelBuilder {
 /**
  * Only onBindListener can be set here, through setBoundCallback; all four listeners count in
  * equals and hashCode by null-ness alone.
  */
 private OnModelBoundListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder> onBindListener;
 private OnModelUnboundListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder> onUnbindListener;
 private OnModelVisibilityChangedListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder> onVisibilityStateChangedListener;
 private OnModelVisibilityStateChangedListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder> onVisibilityChangedListener;

 @Override
 public void unbind(SectionHeaderModel.SectionHeaderHolder object) {
  // super.unbind runs before the unbind listener, so the listener sees the holder after the
  // superclass is done with it.
  super.unbind(object);
  if (onUnbindListener != null) {
   onUnbindListener.onModelUnbound(this, object);
  }
 }

 @Override
 protected SectionHeaderModel.SectionHeaderHolder createNewHolder(ViewParent viewParent) {
  return new SectionHeaderModel.SectionHeaderHolder();
 }

 @Override
 public SectionHeaderModel2 setId(Long targetTime) {
  onMutation();
  super.setTargetTime(targetTime);
  return this;
 }

 @Override
 public void handlePostBind(final SectionHeaderModel.SectionHeaderHolder holder, int previouslyBoundPosition) {
  // The bind listener runs before validation, so a change it makes to the model fails the check
  // below.
  if (onBindListener != null) {
   onBindListener.onModelBound(this, holder, previouslyBoundPosition);
  }

  validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previouslyBoundPosition);
 }

 @Override
 public boolean equals(Object o) {
  if (o == this) return true;
  if (!(o instanceof SectionHeaderModel2)) return false;
  if (!super.equals(o)) return false;
  SectionHeaderModel2 that = (SectionHeaderModel2) o;
  if ((onBindListener == null) != (that.onBindListener == null)) {
   return false;
  }
  if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
   return false;
  }
  if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
   return false;
  }
  if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
   return false;
  }
  if (getTitleText() != null ? !getTitleText().equals(that.getTitleText()) : that.getTitleText() != null) {
   return false;
  }
  if (getSmallTextSize() != null ? !getSmallTextSize().equals(that.getSmallTextSize()) : that.getSmallTextSize() != null) {
   return false;
  }
  if (getLargeTextSize() != null ? !getLargeTextSize().equals(that.getLargeTextSize()) : that.getLargeTextSize() != null) {
   return false;
  }
  // The target time is a boxed Long, so it is compared with equals, and null matches only null.
  if (getTargetTime() != null ? !getTargetTime().equals(that.getTargetTime()) : that.getTargetTime() != null) {
   return false;
  }
  // The timer-end callback counts only by null-ness, so two different non-null callbacks leave the
  // models equal.
  return (getOnTimerEnd() == null) == (that.getOnTimerEnd() == null);
 }

 @Override
 public void addTo(EpoxyController controller) {
  // The model is added first, then the hash that the bind checks use is recorded.
  super.addTo(controller);
  addWithDebugValidation(controller);
 }

 @Override
 public void handlePreBind(EpoxyViewHolder epoxyHolder, SectionHeaderModel.SectionHeaderHolder holder, int position) {
  // Catches edits made between adding the model to the controller and binding it.
  validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
 }

 @Override
 public SectionHeaderModel2 id(long id) {
  super.id(id);
  return this;
 }

 @Override
 public SectionHeaderModel2 setMessageLine1(@Nullable CharSequence messageLine1) {
  super.id(messageLine1);
  return this;
 }

 @Override
 public int hashCode() {
  // Mirrors equals so equal models hash alike. Example: with super.hashCode() = 1, no listeners
  // and a title whose hashCode is 7, the four listener steps give 31^4 = 923521, and the title
  // step gives 31*923521+7 = 28629158.
  int result = super.hashCode();
  result = 31 * result + (onBindListener != null ? 1 : 0);
  result = 31 * result + (onUnbindListener != null ? 1 : 0);
  result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
  result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
  result = 31 * result + (getTitleText() != null ? getTitleText().hashCode() : 0);
  result = 31 * result + (getSmallTextSize() != null ? getSmallTextSize().hashCode() : 0);
  result = 31 * result + (getLargeTextSize() != null ? getLargeTextSize().hashCode() : 0);
  result = 31 * result + (getTargetTime() != null ? getTargetTime().hashCode() : 0);
  result = 31 * result + (getOnTimerEnd() != null ? 1 : 0);
  return result;
 }

 @Override
 public SectionHeaderModel2 setBoundCallback(OnModelBoundListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder> listener) {
  onMutation();
  this.onBindListener = listener;
  return this;
 }

 @Override
 public SectionHeaderModel2 setClickListener(Function0<Unit> onTimerEnd) {
  onMutation();
  super.setOnTimerEnd(onTimerEnd);
  return this;
 }

 @Override
 public SectionHeaderModel2 setWidth(Float paddingTopDp) {
  onMutation();
  super.setLargeTextSize(paddingTopDp);
  return this;
 }

 @Override
 public SectionHeaderModel2 setProgress(Float paddingHorizontalDp) {
  onMutation();
  super.setSmallTextSize(paddingHorizontalDp);
  return this;
 }

 @Override
 public SectionHeaderModel2 setImageUrl(String title) {
  onMutation();
  super.setTitleText(title);
  return this;
 }

 @Override
 public String toString() {
  // Listeners and the timer-end callback are left out; the superclass text follows the closing
  // brace.
  return "SectionHeaderModel_{" +
      "title=" + getTitleText() +
      ", paddingTopDp=" + getSmallTextSize() +
      ", paddingHorizontalDp=" + getLargeTextSize() +
      ", endTime=" + getTargetTime() +
      "}" + super.toString();
 }
}
