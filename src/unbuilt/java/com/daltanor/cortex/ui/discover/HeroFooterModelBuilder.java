package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chainable setup interface for HeroFooterModel_. Every method returns the builder, so calls can
 * be strung together while building a controller.
 */
public interface HeroFooterModelBuilder {
	HeroFooterModelBuilder layout(@LayoutRes int layoutId);

	/**
	 * @param id The model id to use
	 */
	HeroFooterModelBuilder id(long id);

	/**
	 * @param id   The model id to use
	 * @param id2  This value is used in combination with the first id to build a unique id.
	 */
	HeroFooterModelBuilder id(long id, long id2);

	/**
	 * @param key Used to generate a unique id.
	 */
	HeroFooterModelBuilder id(@Nullable CharSequence key);

	/**
	 * @param key      This key will be hashed into the final id.
	 * @param id2      This value is used in combination with the id to build a unique id.
	 */
	HeroFooterModelBuilder id(@Nullable CharSequence key, long id2);

	/**
	 * @param key   Key is one or more keys used to generate an id.
	 * @param keys  This value is used in combination with the first key to build a unique id.
	 */
	HeroFooterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

	/**
	 * @param keys Key is one or more keys used to generate an id
	 */
	HeroFooterModelBuilder id(@Nullable Number... keys);

	/**
	 * Chooses whether bind shows the title as VISIBLE or removes it from layout as GONE.
	 */
	HeroFooterModelBuilder visible(boolean visible);

	/**
	 * Padding in dp applied to both the left and right of the title. Null leaves the title's
	 * padding untouched.
	 */
	HeroFooterModelBuilder paddingHorizontalDp(Integer paddingHorizontalDp);

	/**
	 * Set a listener that will be called when this model is bound to a view.
	 *
	 * @see com.airbnb.epoxy.OnModelBoundListener
	 */
	HeroFooterModelBuilder onBind(OnModelBoundListener<HeroFooterModel_, HeroFooterModel.HeroFooterViewHolder> listener);

	/**
	 * Set a listener that will be called when this model is unbound from a view.
	 *
	 * @see com.airbnb.epoxy.OnModelUnboundListener
	 */
	HeroFooterModelBuilder onUnbind(OnModelUnboundListener<HeroFooterModel_, HeroFooterModel.HeroFooterViewHolder> listener);

	/**
	 * Set a listener that will be called when the model's visibility state changes.
	 *
	 * @see com.airbnb.epoxy.OnModelVisibilityStateChangedListener
	 */
	HeroFooterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroFooterModel_, HeroFooterModel.HeroFooterViewHolder> listener);

	/**
	 * Set a listener that will be called when the model's visibility changes as it is scrolled on and off screen.
	 *
	 * @see com.airbnb.epoxy.OnModelVisibilityChangedListener
	 */
	HeroFooterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HeroFooterModel_, HeroFooterModel.HeroFooterViewHolder> listener);

	/**
	 * Lets this model take a custom number of spans when it sits in a grid.
	 */
	HeroFooterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
