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

/**
 * Chainable setup interface for HeroOOBETileModel_. Every method returns the builder, so the
 * message, size and click handler can be set in one chain.
 */
public interface HeroOOBETileModelBuilder {
	HeroOOBETileModelBuilder layout(@LayoutRes int layoutId);

	/**
	 * @param id The model id to use
	 */
	HeroOOBETileModelBuilder id(long id);

	/**
	 * @param id   The model id to use
	 * @param id2  This value is used in combination with the first id to build a unique id.
	 */
	HeroOOBETileModelBuilder id(long id, long id2);

	/**
	 * @param key Used to generate a unique id.
	 */
	HeroOOBETileModelBuilder id(@Nullable CharSequence key);

	/**
	 * @param key      This key will be hashed into the final id.
	 * @param id2      This value is used in combination with the id to build a unique id.
	 */
	HeroOOBETileModelBuilder id(@Nullable CharSequence key, long id2);

	/**
	 * @param key   Key is one or more keys used to generate an id.
	 * @param keys  This value is used in combination with the first key to build a unique id.
	 */
	HeroOOBETileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

	/**
	 * @param keys Key is one or more keys used to generate an id
	 */
	HeroOOBETileModelBuilder id(@Nullable Number... keys);

	/**
	 * The two message lines are separate strings, each set independently of the other.
	 */
	HeroOOBETileModelBuilder messageLine1(String messageLine1);

	HeroOOBETileModelBuilder messageLine2(String messageLine2);

	/**
	 * Kotlin callback that receives the clicked View. Its Unit return type means the tile expects
	 * no result back.
	 */
	HeroOOBETileModelBuilder listener(Function1<? super View, Unit> listener);

	/**
	 * Height and width are plain ints handed straight to the model.
	 */
	HeroOOBETileModelBuilder height(int height);

	HeroOOBETileModelBuilder width(int width);

	/**
	 * Set a listener that will be called when this model is bound to a view.
	 *
	 * @see com.airbnb.epoxy.OnModelBoundListener
	 */
	HeroOOBETileModelBuilder onBind(OnModelBoundListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> listener);

	/**
	 * Set a listener that will be called when this model is unbound from a view.
	 *
	 * @see com.airbnb.epoxy.OnModelUnboundListener
	 */
	HeroOOBETileModelBuilder onUnbind(OnModelUnboundListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> listener);

	/**
	 * Set a listener that will be called when the model's visibility state changes.
	 *
	 * @see com.airbnb.epoxy.OnModelVisibilityStateChangedListener
	 */
	HeroOOBETileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> listener);

	/**
	 * Set a listener that will be called when the model's visibility changes as it is scrolled on and off screen.
	 *
	 * @see com.airbnb.epoxy.OnModelVisibilityChangedListener
	 */
	HeroOOBETileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HeroOOBETileModel_, HeroOobeModel.HeroOobeHolder> listener);

	/**
	 * Lets this model take a custom number of spans when it sits in a grid.
	 */
	HeroOOBETileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
