/*
 * Feeds a RecyclerView with library filter rows, one per LibraryFilterItem, and every row is drawn
 * by a CategoryViewHolder whatever its view type. update swaps in a new list, stores the index of
 * the row whose category matches the given one in selectedIndex, and rebinds everything. bindView
 * reads selectedIndex to draw that row bold, in white, on its category color; rows without a
 * GameCategoryItem or without a design stay blank. A click clears the stored selection and plays
 * an animation on the row's background view. Once the animation ends, the item is reported to
 * clickListener, or it is reported at once if the row was already selected and is selectable.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.ui.GameCategoryDesign;
import com.daltanor.cortex.models.ui.GameCategoryItem;
import com.daltanor.cortex.models.ui.LibraryFilterItem;
import com.daltanor.cortex.ui.base.BaseAnimationListener;
import com.daltanor.cortex.utils.StringUtilsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class LibraryFilterAdapter extends RecyclerView.Adapter<LibraryFilterAdapter.LibraryFilterViewHolder> {

	public static final int ITEM_TYPE_GAME_CATEGORY = 1;
	public static final Companion Companion = new Companion();

	/**
	 * Starts with an empty list and no selection; the inflater is built from the context only when
	 * first read, in onCreateViewHolder.
	 */
	public LibraryFilterAdapter(final Context context) {
		super();
		this.context = context;
		this.items = CollectionsKt.emptyList();
		this.layoutInflaterLazy = LazyKt.lazy(new LayoutInflaterInitializer(this));
	}

	/**
	 * Plays the animation on view and runs onAnimationEnd from the listener's end callback;
	 * setFillAfter keeps the view in the animation's final state afterwards instead of snapping
	 * back.
	 */
	final void startAnimation(final View view, @AnimRes final int id, final Function0<Unit> onAnimationEnd) {
		final Animation loadAnimation = AnimationUtils.loadAnimation(this.context, id);
		loadAnimation.setAnimationListener(new AnimationEndListener(onAnimationEnd));
		loadAnimation.setFillAfter(true);
		view.startAnimation(loadAnimation);
	}

	/**
	 * Position of the selected row: null after unselectExistingItem, -1 when update finds no
	 * match. bindView compares it with each bound position, so -1 marks no row as selected.
	 */
	private Integer selectedIndex;
	private final Context context;
	/**
	 * Replaced as a whole by update; it starts empty, so getItemCount is 0 until the first update.
	 */
	private List<? extends LibraryFilterItem> items;
	private final Lazy layoutInflaterLazy;
	private LibraryFilterAdapterListener clickListener;

	public final LibraryFilterAdapterListener getClickListener() {
		return this.clickListener;
	}

	public final Context getContext() {
		return this.context;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	public final void setClickListener(final LibraryFilterAdapterListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Searches with reference equality (==), and an item that is not a GameCategoryItem counts as
	 * having a null category, so a null category selects the first such item. Example: items with
	 * categories A, B, C and category B give selectedIndex 1; category D gives -1.
	 */
	public final void update(final GameCategory category, final List<? extends LibraryFilterItem> items) {
		this.items = items;
		// index of the first item whose category matches, or -1
		final Iterator<? extends LibraryFilterItem> iterator = items.iterator();
		int index = 0;
		while (true) {
			if (!iterator.hasNext()) {
				index = -1;
				break;
			}
			final LibraryFilterItem item = iterator.next();
			final GameCategoryItem gameCategoryItem = item instanceof GameCategoryItem ? (GameCategoryItem) item : null;
			final GameCategory itemCategory = gameCategoryItem != null ? gameCategoryItem.getGameCategory() : null;
			if (itemCategory == category) {
				break;
			}
			index++;
		}
		this.selectedIndex = index;
		Timber.v("update: selectedIndex=" + this.selectedIndex);
		// Full rebind, so every row redraws against the new list and selection.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final LibraryFilterAdapter.LibraryFilterViewHolder libraryFilterViewHolder, final int position) {
		libraryFilterViewHolder.bindView((LibraryFilterItem) this.items.get(position), position);
	}

	@Override
	public LibraryFilterAdapter.LibraryFilterViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		// viewType is ignored; every row uses the same holder and layout.
		return (LibraryFilterAdapter.LibraryFilterViewHolder) (new CategoryViewHolder(this.getLayoutInflater(), viewGroup));
	}

	private LayoutInflater getLayoutInflater() {
		return (LayoutInflater) this.layoutInflaterLazy.getValue();
	}

	////Inner classes
	public final class CategoryViewHolder extends LibraryFilterAdapter.LibraryFilterViewHolder {

		/**
		 * Each view is looked up with findViewById on first access and then cached, so a recycled
		 * holder searches its tree at most once per view.
		 */
		private final Lazy<RelativeLayout> layoutAllLazy;
		private final Lazy<View> colorViewTagLazy;
		private final Lazy<View> colorViewBackgroundLazy;
		private final Lazy<TextView> tvNameLazy;
		private final Lazy<TextView> tvCountLazy;

		public CategoryViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
			super(inflater.inflate(R.layout.adapter_library_filter, parent, false));
			this.layoutAllLazy = LazyKt.lazy(() -> itemView.findViewById(R.id.layout_library_filter_all));
			this.colorViewTagLazy = LazyKt.lazy(() -> itemView.findViewById(R.id.view_library_filter_color_tag));
			this.colorViewBackgroundLazy = LazyKt.lazy(() -> itemView.findViewById(R.id.view_library_filter_color_background));
			this.tvNameLazy = LazyKt.lazy(() -> itemView.findViewById(R.id.tv_library_filter_item_name));
			this.tvCountLazy = LazyKt.lazy(() -> itemView.findViewById(R.id.tv_library_filter_item_count));
		}

		/**
		 * Clears the selection shared by the whole adapter and rebinds the row that held it, so
		 * that row draws as unselected; returns whether a selection existed. Example:
		 * selectedIndex 2 becomes null, row 2 is notified, and true is returned.
		 */
		final boolean unselectExistingItem() {
			Integer index = LibraryFilterAdapter.this.selectedIndex;
			boolean unselected = false;
			if (index != null) {
				unselected = true;
				final int intValue = index.intValue();
				LibraryFilterAdapter.this.selectedIndex = null;
				LibraryFilterAdapter.this.notifyItemChanged(intValue);
			}
			return unselected;
		}

		@Override
		public void bindView(final LibraryFilterItem libraryFilterItem, final int position) {
			boolean isGameCategoryItem;
			if (libraryFilterItem instanceof GameCategoryItem) {
				isGameCategoryItem = true;
			} else {
				isGameCategoryItem = false;
			}
			final GameCategoryItem gameCategoryItem = (GameCategoryItem)(isGameCategoryItem ? libraryFilterItem : null);

			// A recycled row starts blank; a category with a design sets everything again below.
			final int transparent = LibraryFilterAdapter.this.getContext().getColor(android.R.color.transparent);
			this.getColorViewTag().setBackgroundColor(transparent);
			this.getColorViewBackground().setBackgroundColor(transparent);
			this.getTvName().setText(null);
			this.getTvCount().setText(null);
			this.getLayoutAll().setOnClickListener(null);

			// After the reset above, an item that is not a GameCategoryItem, or one with no
			// design, is left blank and has no click handler.
			if (gameCategoryItem != null) {
				final GameCategoryDesign gameCategoryDesign = gameCategoryItem.getGameCategoryDesign();

				if (gameCategoryDesign != null) {
					final int color = LibraryFilterAdapter.this.getContext().getColor(gameCategoryDesign.getChartColorRes());
					this.getColorViewTag().setBackgroundColor(color);

					this.getTvName().setText(LibraryFilterAdapter.this.getContext().getString(gameCategoryDesign.getTitleRes()));
					// Selection is read at bind time; the click handler below uses this captured
					// value, not whatever selectedIndex holds when the tap happens.
					final Integer selected = LibraryFilterAdapter.this.selectedIndex;
					final boolean isSelected = selected != null && selected == position;

					final Object tag = this.getColorViewBackground().getTag();
					Object listener;
					// An attach-state listener kept in the background view's tag is detached from
					// the view before restyling; the tag itself is left unchanged.
					if (tag instanceof View.OnAttachStateChangeListener) {
						listener = tag;
					} else {
						listener = null;
					}
					if ((View.OnAttachStateChangeListener)listener != null) {
						this.getColorViewBackground().removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)listener);
					}
					// A selected row fills its background with the category color and uses white
					// bold text; any other row gets a transparent background and regular text in
					// colorManatee.
					if (isSelected) {
						this.getColorViewBackground().setBackgroundColor(color);
						this.getTvName().setTextColor(LibraryFilterAdapter.this.getContext().getColor(R.color.white));
						this.getTvName().setTypeface(Typeface.DEFAULT_BOLD);
						this.getTvCount().setTextColor(LibraryFilterAdapter.this.getContext().getColor(R.color.white));
						this.getTvCount().setTypeface(Typeface.DEFAULT_BOLD);
					}
					else {
						this.getColorViewBackground().setBackgroundColor(LibraryFilterAdapter.this.getContext().getColor(android.R.color.transparent));
						this.getTvName().setTextColor(LibraryFilterAdapter.this.getContext().getColor(R.color.colorManatee));
						this.getTvName().setTypeface(Typeface.DEFAULT);
						this.getTvCount().setTextColor(LibraryFilterAdapter.this.getContext().getColor(R.color.colorManatee));
						this.getTvCount().setTypeface(Typeface.DEFAULT);
					}
					this.getTvCount().setText(String.valueOf(StringUtilsKt.toNumberString(Integer.valueOf(gameCategoryItem.getAppsCount()))));
					this.getLayoutAll().setOnClickListener(view -> {
						// Painted before any animation, so the row shows the category color from
						// the moment of the tap.
						this.getColorViewBackground().setBackgroundColor(color);
						Timber.v("layoutAll: setOnClickListener: gameCategory=" + gameCategoryItem.getGameCategory());
						final Function0<Unit> onClick = () -> {
							final LibraryFilterAdapterListener clickListener = LibraryFilterAdapter.this.getClickListener();
							if (clickListener != null) {
								clickListener.onLibraryFilterItemClicked(libraryFilterItem);
							}
							return Unit.INSTANCE;
						};
						// A selectable item first drops the current selection, and
						// notifyItemChanged rebinds the old row. This handler never sets
						// selectedIndex itself; only update does.
						if (gameCategoryItem.isSelectable()) {
							this.unselectExistingItem();
						}
						// A tap on an already selected, selectable row reports at once with no
						// animation. Any other tap reports only when the animation ends:
						// non-selectable items scale in and out, and selectable ones slide in from
						// the left.
						if (isSelected && gameCategoryItem.isSelectable()) {
							onClick.invoke();
						} else {
							LibraryFilterAdapter.this.startAnimation(this.getColorViewBackground(),
									!gameCategoryItem.isSelectable() ? R.anim.scale_in_and_out_from_left
									: R.anim.slide_in_from_left, onClick);
						}
					});
				}
			}
		}

		final View getColorViewBackground() {
			return this.colorViewBackgroundLazy.getValue();
		}

		private View getColorViewTag() {
			return this.colorViewTagLazy.getValue();
		}

		private RelativeLayout getLayoutAll() {
			return this.layoutAllLazy.getValue();
		}

		private TextView getTvName() {
			return this.tvNameLazy.getValue();
		}

		private TextView getTvCount() {
			return this.tvCountLazy.getValue();
		}

	}

	/**
	 * Base for rows; a subclass draws one item at the given adapter position.
	 */
	public abstract static class LibraryFilterViewHolder extends RecyclerView.ViewHolder {

		public LibraryFilterViewHolder(final View view) {
			super(view);
		}

		public abstract void bindView(final LibraryFilterItem item, final int position);
	}

	public static final class Companion {
		private Companion() {
		}
	}

////Initializers
	//layoutInflaterLazy
	private static final class LayoutInflaterInitializer implements Function0<LayoutInflater> {

		/**
		 * Keeps the adapter so that the inflater can be created from its context when the lazy is
		 * first read.
		 */
		LayoutInflaterInitializer(final LibraryFilterAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public LayoutInflater invoke() {
			return LayoutInflater.from(this.adapter.getContext());
		}

		private final LibraryFilterAdapter adapter;
	}

	//Listener code
	public interface LibraryFilterAdapterListener {
		/**
		 * Receives the clicked item when the row's animation ends, or at once for an already
		 * selected, selectable row; nothing is reported while clickListener is null.
		 */
		public abstract void onLibraryFilterItemClicked(final LibraryFilterItem item);
	}

	/**
	 * Only onAnimationEnd is overridden, and it runs the stored function once for each end event.
	 */
	private static final class AnimationEndListener extends BaseAnimationListener {

		AnimationEndListener(final Function0<Unit> onAnimationEnd) {
			super();
			this.onAnimationEnd = onAnimationEnd;
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			this.onAnimationEnd.invoke();
		}

		private final Function0<Unit> onAnimationEnd;
	}

}
