/*
 * Declares the chained setter API for the OOBETileModel_ tile, whose bind and visibility callbacks
 * receive a DiscoverOobeModel.DiscoverOobeHolder. Every setter returns the builder, so id, title,
 * message lines, sizing and listener calls can be chained in one expression.
 */
package com.daltanor.cortex.ui.discover;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface OOBETileModelBuilder {

  OOBETileModelBuilder id(long id);

  OOBETileModelBuilder id(long id1, long id2);

  OOBETileModelBuilder id(@Nullable CharSequence key);

  OOBETileModelBuilder id(@Nullable CharSequence key1, long id1);

  OOBETileModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2);

  OOBETileModelBuilder id(@Nullable Number... ids);

  OOBETileModelBuilder layout(@LayoutRes int layoutRes);

  OOBETileModelBuilder title(String title);

  OOBETileModelBuilder messageLine1(String messageLine1);

  OOBETileModelBuilder messageLine2(String messageLine2);

  OOBETileModelBuilder isSquareLayout(boolean isSquareLayout);

  /**
   * Unlike the silver tile's no-argument listener, this one is a Kotlin function taking a View, so
   * a lambda receives a View argument.
   */
  OOBETileModelBuilder listener(Function1<? super View, Unit> listener);

  OOBETileModelBuilder width(int width);

  OOBETileModelBuilder height(int height);

  /**
   * The nullable annotation marks that a caller may pass null here.
   */
  OOBETileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The four hooks are typed to the concrete model and holder, so a callback reaches
   * OOBETileModel_ and DiscoverOobeHolder members without casting.
   */
  OOBETileModelBuilder onBind(
      OnModelBoundListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> onModelBoundListener);

  OOBETileModelBuilder onUnbind(
      OnModelUnboundListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> onModelUnboundListener);

  OOBETileModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> onModelVisibilityStateChangedListener);

  OOBETileModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OOBETileModel_, DiscoverOobeModel.DiscoverOobeHolder> onModelVisibilityChangedListener);
}
