/*
 * Feeds a RecyclerView from an ordered list of ProfileNavItem objects and picks one of ten row
 * layouts for each item from its runtime class. getItemViewType maps each item to a type constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back by the same constant and pushes the item's data and click listeners into it. Most
 * holders' setData store the holder on the item's viewHolder field, which links the item to the
 * row that currently shows it. Three static padding values, shared by all adapter instances, are
 * loaded in onCreateViewHolder before any bind reads them. The add, remove and clear methods keep
 * the list and the RecyclerView's change notifications in step.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemHeader;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemLeftIcon;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemRazerIdWebsite;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemRightIcon;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSignout;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSpacer;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitle;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitleRightText;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSwitch;

import java.util.ArrayList;

public class ProfileNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list in display order, so an index in it is the adapter position. It is public, but
     * changes made on it directly send no change notification; addItem, addItemAt, removeItem and
     * clear each notify after they change it.
     */
    public ArrayList<ProfileNavItem> mNavItems = new ArrayList<>();
    private static final int TYPE_CUSTOM_OFFSET = 100;
    /**
     * View-type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. A constant must map to the same holder class in both switches, or the cast
     * in onBindViewHolder throws ClassCastException.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SUBTITLE = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_SPACER = 3;
    private static final int TYPE_SIGNOUT = 4;
    private static final int TYPE_SWITCH = 5;
    private static final int TYPE_NORMAL_RIGHT_ICON = 6;
    private static final int TYPE_NORMAL_LEFT_ICON = 7;
    private static final int TYPE_RAZERID_WEBSITE = 8;
    private static final int TYPE_3_TEXT = 9;
    /**
     * Pixel paddings for the label in NormalViewHolder, read from dimension resources when a
     * holder is created. Because they are static, every adapter instance shares them and they last
     * for the life of the process. A value of zero is treated as not yet loaded.
     */
    static int profile_nav_item_title_padding_left_round;
    static int profile_nav_item_title_padding_left;
    static int profile_nav_item_padding;

    /**
     * Appends an item and notifies an insert at the new last index; with 4 items, the new one
     * lands at index 3. An ID of -1 marks an item without an ID and skips the duplicate scan, so
     * any number of such items can coexist. Any other ID that is already present throws
     * IllegalArgumentException before the list changes. The scan is linear in the list size.
     */
    public void addItem(ProfileNavItem item){
        // Reject the item if its ID is not -1 and is already in use.
        if (item.getId() != -1) {
            for (ProfileNavItem itm : mNavItems) {
                if (itm.getId() == item.getId()) {
                    throw new IllegalArgumentException("Adding ProfileNavItem failed - ID already in use.");
                }
            }
        }
        mNavItems.add(item);
        notifyItemInserted(mNavItems.size() - 1);
    }

    /**
     * Uses the same duplicate rule as addItem, but inserts at position and shifts later items down
     * by one, so a position equal to the size appends. ArrayList throws IndexOutOfBoundsException
     * when position is negative or greater than the size, and in that case nothing is notified.
     */
    public void addItemAt(int position, ProfileNavItem item) {
        // Reject the item if its ID is not -1 and is already in use.
        if (item.getId() != -1) {
            for (ProfileNavItem itm : mNavItems) {
                if (itm.getId() == item.getId()) {
                    throw new IllegalArgumentException("Adding ProfileNavItem failed - ID already in use.");
                }
            }
        }
        mNavItems.add(position, item);
        notifyItemInserted(position);
    }

    public void clear() {
        // The size is captured before clearing because clear() drops it to 0. Notifying a range of
        // 0 items would not tell the RecyclerView to remove the rows it still shows.
        int size = mNavItems.size();
        mNavItems.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Returns the first item whose ID matches, or null when none does. Asking for -1 throws, since
     * that value is shared by every item added without an ID and cannot pick out one item.
     */
    public ProfileNavItem getItemById(int id) {
        if (id == -1) {
            throw new IllegalArgumentException("Trying to get item with default ID.");
        }
        for (ProfileNavItem item : mNavItems) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mNavItems.size();
    }

    /**
     * Returns the adapter position of the first item with the given ID, or -1 when there is none.
     * Unlike getItemById, it accepts -1 and then finds the first item without an ID. Callers must
     * check for a -1 result before passing it on to removeItem or a notify call.
     */
    public int getItemPositionById(int id) {
        for (int i = 0; i < mNavItems.size(); ++i) {
            if (mNavItems.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the layout from the item's runtime class. The order of the checks matters: the first
     * matching instanceof wins, so an item whose class passes several checks gets the earliest
     * one. The subtitle branch excludes ProfileNavItemSwitch explicitly, so such an item reaches
     * TYPE_SWITCH further down. A null entry, or any class not listed here, falls back to
     * TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        final ProfileNavItem navItem = mNavItems.get(position);

        if (navItem != null) {
            if (navItem instanceof ProfileNavItemRightIcon) {
                return TYPE_NORMAL_RIGHT_ICON;
            } else if (navItem instanceof ProfileNavItemSubtitleRightText) {
                return TYPE_3_TEXT;
            } else if (navItem instanceof ProfileNavItemLeftIcon) {
                return TYPE_NORMAL_LEFT_ICON;
            } else if (navItem instanceof ProfileNavItemSubtitle && !(navItem instanceof ProfileNavItemSwitch)) {
                return TYPE_SUBTITLE;
            } else if (navItem instanceof ProfileNavItemHeader) {
                return TYPE_HEADER;
            } else if (navItem instanceof ProfileNavItemSpacer) {
                return TYPE_SPACER;
            } else if (navItem instanceof ProfileNavItemSignout) {
                return TYPE_SIGNOUT;
            } else if (navItem instanceof ProfileNavItemSwitch) {
                return TYPE_SWITCH;
            } else if (navItem instanceof ProfileNavItemRazerIdWebsite) {
                return TYPE_RAZERID_WEBSITE;
            }
        }

        return TYPE_NORMAL;
    }

    /**
     * Recomputes the view type for the position and casts the holder by it, so the type must match
     * the one the holder was created for. Click listeners are set on every bind, null ones
     * included, so a recycled row gives up the listener of the item it showed before. Header and
     * spacer rows get no listener at all.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProfileNavItem navItem = mNavItems.get(position);
        final int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case TYPE_3_TEXT:
                ThreeTextViewHolder threeTextViewHolder = (ThreeTextViewHolder) holder;

                threeTextViewHolder.setData((ProfileNavItemSubtitleRightText)navItem);

                // Passing a null listener here replaces whatever listener a recycled row still
                // held.
                threeTextViewHolder.getRootView().setOnClickListener(navItem.getListener());
                break;
            case TYPE_NORMAL:
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

                normalViewHolder.setData(navItem);

                // NormalViewHolder exposes root as a public field, so the code reads it directly
                // instead of calling getRootView.
                normalViewHolder.root.setOnClickListener(navItem.getListener());
                break;

            case TYPE_NORMAL_LEFT_ICON:
                LeftIconViewHolder leftIconViewHolder = (LeftIconViewHolder) holder;

                leftIconViewHolder.setData(navItem);
                leftIconViewHolder.getRootView().setOnClickListener(navItem.getListener());
                break;

            case TYPE_SUBTITLE:
                SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;

                subtitleViewHolder.setData((ProfileNavItemSubtitle) navItem);
                subtitleViewHolder.getRootView().setOnClickListener(navItem.getListener());
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                // Headers are filled with data but get no click listener.
                headerViewHolder.setData(navItem);
                break;
            case TYPE_SPACER:
                SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;
                spacerViewHolder.setData(navItem);
                break;
            case TYPE_SIGNOUT:
                SignoutViewHolder signoutViewHolder = (SignoutViewHolder) holder;

                // Sign-out rows carry nothing to display, so setData is not called and only the
                // item's listener is attached to the root.
                signoutViewHolder.getRootView().setOnClickListener(navItem.getListener());
                break;
            case TYPE_SWITCH:
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                ProfileNavItemSwitch navSwitchItem = (ProfileNavItemSwitch) navItem;

                switchViewHolder.setData((ProfileNavItemSwitch) navItem);

                // The row root always gets the item's listener. When that listener exists, the
                // switch itself is made non-clickable, so a tap on it is handled by the row
                // instead.
                switchViewHolder.getRootView().setOnClickListener(navItem.getListener());
                if (navItem.getListener() != null) {
                    switchViewHolder.getSwitch().setClickable(false);
                }

                // A check listener overrides the line above: the switch becomes clickable again
                // and reports its own toggles. An item with both listeners ends up with a
                // clickable switch; an item with only a row listener ends up with a non-clickable
                // one. setData has already attached this same check listener.
                if (navSwitchItem.getCheckListener() != null) {
                    switchViewHolder.getSwitch().setClickable(true);
                    switchViewHolder.getSwitch().setOnCheckedChangeListener(navSwitchItem.getCheckListener());
                }
                break;
            case TYPE_NORMAL_RIGHT_ICON:
                RightIconViewHolder rightIconViewHolder = (RightIconViewHolder) holder;
                rightIconViewHolder.setData(navItem);
                rightIconViewHolder.getRootView().setOnClickListener(navItem.getListener());
                break;
            case TYPE_RAZERID_WEBSITE:
                RazerIdWebsiteHolder razerIdWebsiteHolder = (RazerIdWebsiteHolder) holder;
                // The listener goes on the child view with id gotoRazerID rather than on the row
                // root, so a tap elsewhere in the row does not reach it.
                razerIdWebsiteHolder.getGotoRazerId().setOnClickListener(navItem.getListener());

        }

    }

    /**
     * Common base for all row holders, so code holding an item's viewHolder reference can update a
     * row through one set of methods. Holders whose layout lacks a given part implement the
     * matching setter as a no-op, so any setter can be called on any holder.
     */
    public abstract class ProfileNavViewHolder extends RecyclerView.ViewHolder {
        public ProfileNavViewHolder(View view) {
            super(view);
        }

        public abstract View getRootView();

        public abstract void setElevation(float elevation);

        public abstract void setIcon(Drawable icon);

        public abstract void setTitle(SpannableString title);

        public abstract void setSubText(SpannableString subTitle);

        public abstract void setSubTitleVisible(boolean visible);

        /**
         * Fills the row from an item. In the holders that bind data, it also stores the holder on
         * the item's viewHolder field, which is overwritten each time the item is bound again.
         */
        public abstract void setData(ProfileNavItem data);
    }

    /**
     * Row with an icon, a title, a subtitle and right-aligned text. setData casts its argument to
     * ProfileNavItemSubtitleRightText and throws ClassCastException for any other class.
     */
    private class ThreeTextViewHolder extends ProfileNavViewHolder {
        private View root;
        private LinearLayout profile_nav_item_container;
        private ImageView profile_nav_item_icon;
        private AppCompatTextView profile_nav_item_title;
        private AppCompatTextView profile_nav_item_subtitle;
        private AppCompatTextView profile_nav_item_right_text;

        public ThreeTextViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            // Views are looked up once here and reused on every bind, so setData does no view
            // searches.
            profile_nav_item_container = (LinearLayout) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_subtitle = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_subtitle);
            profile_nav_item_title = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_right_text = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_right_text);

        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setIcon(Drawable icon) {
            // A null icon hides the view, and a non-null icon shows it and sets the drawable. When
            // this method is called outside setData, it alone decides the icon's visibility.
            if (icon != null) {
                profile_nav_item_icon.setVisibility(View.VISIBLE);
                profile_nav_item_icon.setImageDrawable(icon);
            } else {
                profile_nav_item_icon.setVisibility(View.GONE);
            }
        }

        @Override
        public void setSubText(SpannableString subText) {
            profile_nav_item_subtitle.setText(subText);
        }

        @Override
        public void setSubTitleVisible(boolean visible) {
            profile_nav_item_subtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_title.setText(title);
        }

        @Override
        public void setData(ProfileNavItem data) {
            // Stores this holder on the item; the reference is replaced whenever the item is bound
            // to another holder.
            data.viewHolder = this;
            ProfileNavItemSubtitleRightText item = (ProfileNavItemSubtitleRightText)data;

            // -1 is the marker for "no elevation set", and only values above it are applied. For
            // example, 0f flattens the container and 4f raises it, while -1f leaves whatever
            // elevation the view already has.
            if (item.getElevation() > -1f) {
                setElevation(item.getElevation());
            }

            setSubTitleVisible(item.isSubtitleVisible());

            // setIcon shows the view whenever a drawable exists, so the next line must run after
            // it to also apply isIconVisible. A drawable with isIconVisible false ends up hidden,
            // and a null drawable ends up hidden either way.
            setIcon(item.getIconDrawable());
            profile_nav_item_icon.setVisibility(item.isIconVisible && item.getIconDrawable() != null ? View.VISIBLE : View.GONE);
            setTitle(item.getTitle());
            // Subtitle text is written directly instead of through setSubText, which has the same
            // effect.
            profile_nav_item_subtitle.setText(item.getSubtitle());
            profile_nav_item_right_text.setText(item.getRightText());
        }
    }


    /**
     * Row with a title and a subtitle whose icon is a Fresco SimpleDraweeView. setData casts its
     * argument to ProfileNavItemSubtitle.
     */
    private class SubtitleViewHolder extends ProfileNavViewHolder {
        private View root;
        private LinearLayout profile_nav_item_container;
        private SimpleDraweeView profile_nav_item_icon;
        private AppCompatTextView profile_nav_item_title, profile_nav_item_subtitle;

        public SubtitleViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            profile_nav_item_container =
                    (LinearLayout) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (SimpleDraweeView) itemView
                    .findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_title =
                    (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_subtitle =
                    (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_subtitle);
        }
        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {
            profile_nav_item_container.setElevation(elevation);
        }

        /**
         * Empty, so the item's drawable is not put into this holder's icon view; setData only
         * toggles that view's visibility.
         */
        @Override
        public void setIcon(Drawable icon) {

        }

        @Override
        public void setSubText(SpannableString subtitle) {
            profile_nav_item_subtitle.setText(subtitle);
        }

        @Override
        public void setSubTitleVisible(boolean visible) {
            profile_nav_item_subtitle.setVisibility(visible
                    ? View.VISIBLE
                    : View.GONE);
        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_title.setText(title);
        }

        @Override
        public void setData(final ProfileNavItem data) {
            data.viewHolder = this;

            final ProfileNavItemSubtitle item = (ProfileNavItemSubtitle)data;
            // Icon visibility follows isIconVisible alone, whether or not the item has a drawable.
            profile_nav_item_icon.setVisibility(item.isIconVisible ? View.VISIBLE : View.GONE);
            setSubTitleVisible(item.isSubtitleVisible());
            setSubText(item.getSubtitle());

            if (item.getElevation() > -1f) {
                setElevation(item.getElevation());
            }

            setIcon(item.getIconDrawable());
            setTitle(item.getTitle());
        }
    }

    /**
     * Section header row showing a single label, which onBindViewHolder never makes clickable.
     */
    private class HeaderViewHolder extends ProfileNavViewHolder {
        View root;
        private LinearLayout parent;
        private AppCompatTextView profile_nav_item_label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            parent = (LinearLayout) itemView.findViewById(R.id.parent);

            profile_nav_item_label = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
            // All-caps is set once when the holder is created, so every title later bound into
            // this label is shown in capitals, whatever its original case.
            profile_nav_item_label.setAllCaps(true);
        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {
            parent.setElevation(elevation);
        }

        @Override
        public void setIcon(Drawable icon) {

        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setSubText(SpannableString subTitle) {

        }

        @Override
        public void setSubTitleVisible(boolean visible) {

        }

        @Override
        public void setData(ProfileNavItem data) {
            data.viewHolder = this;

            if (data.getElevation() > -1f) {
                setElevation(data.getElevation());
            }

            setTitle(data.getTitle());
        }


    }

    /**
     * Spacer row with no views of its own to fill; its appearance is left to the item.
     */
    private class SpacerViewHolder extends ProfileNavViewHolder {
        private View root;

        public SpacerViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {}

        @Override
        public void setIcon(Drawable icon) {}

        @Override
        public void setTitle(SpannableString title) {}

        @Override
        public void setSubText(SpannableString subTitle) { }

        @Override
        public void setSubTitleVisible(boolean visible) { }

        @Override
        public void setData(ProfileNavItem data) {
            data.viewHolder = this;
            ProfileNavItemSpacer spacerItem = (ProfileNavItemSpacer) data;
            // setUi runs after viewHolder has been stored on the item, so that field already
            // points at this holder when setUi executes.
            spacerItem.setUi();
        }
    }

    /**
     * Sign-out row whose setters and setData are all empty; onBindViewHolder only attaches the
     * item's click listener to its root.
     */
    private class SignoutViewHolder extends ProfileNavViewHolder {
        private View root;

        public SignoutViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {

        }

        @Override
        public void setIcon(Drawable icon) {

        }

        @Override
        public void setTitle(SpannableString title) {

        }

        @Override
        public void setSubText(SpannableString subTitle) {

        }

        @Override
        public void setSubTitleVisible(boolean visible) {

        }

        /**
         * Never called by onBindViewHolder, and it does not store the holder on the item, so this
         * adapter never sets a sign-out item's viewHolder field.
         */
        @Override
        public void setData(ProfileNavItem data) {

        }
    }

    /**
     * Row with a small leading icon and a label. The layout holds both a plain and a round icon
     * view, and setData shows at most one of them.
     */
    private class LeftIconViewHolder extends ProfileNavViewHolder {
        private View root;
        private ViewGroup profile_nav_item_container;
        private ImageView profile_nav_item_icon;
        private ImageView profile_nav_item_icon_round;
        private AppCompatTextView profile_nav_item_label;

        public LeftIconViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            profile_nav_item_container = (ViewGroup) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_icon_round = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon_round);
            profile_nav_item_label = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {
            profile_nav_item_container.setElevation(elevation);
        }

        /**
         * The same drawable goes into both views, and the caller decides which one is visible. A
         * null icon hides both, but a non-null icon does not make either visible again.
         */
        @Override
        public void setIcon(Drawable icon) {
            if (icon != null) {
                profile_nav_item_icon.setImageDrawable(icon);
                profile_nav_item_icon_round.setImageDrawable(icon);
            } else {
                profile_nav_item_icon.setVisibility(View.GONE);
                profile_nav_item_icon_round.setVisibility(View.GONE);
            }
        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setSubText(SpannableString subTitle) {

        }

        @Override
        public void setSubTitleVisible(boolean visible) {

        }

        @Override
        public void setData(ProfileNavItem data) {
            data.viewHolder = this;

            if (data.getIconDrawable() != null) {
                setIcon(data.getIconDrawable());
                // For an item with a drawable: round and visible shows only the round view; not
                // round and visible shows only the plain view; isIconVisible false hides both. The
                // flags must be applied here because setIcon never sets VISIBLE.
                profile_nav_item_icon.setVisibility(data.isIconRound || !data.isIconVisible ? View.GONE : View.VISIBLE);
                profile_nav_item_icon_round.setVisibility(!data.isIconRound || !data.isIconVisible ? View.GONE : View.VISIBLE);
            } else {
                // Without a drawable, both views are hidden whatever the flags say.
                profile_nav_item_icon.setVisibility(View.GONE);
                profile_nav_item_icon_round.setVisibility(View.GONE);
            }

            if (data.getElevation() > -1f) {
                setElevation(data.getElevation());
            }

            setTitle(data.getTitle());
        }
    }

    /**
     * Default row for plain ProfileNavItem and for any class getItemViewType does not recognise.
     * It has a plain and a round icon view and shifts the label's left padding to match.
     */
    private class NormalViewHolder extends ProfileNavViewHolder {
        public View root;
        private ImageView profile_nav_item_icon;
        private ImageView profile_nav_item_icon_round;
        private AppCompatTextView profile_nav_item_label;

        public NormalViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_icon_round = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon_round);
            profile_nav_item_label = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public View getRootView() {
            return root;
        }

        /**
         * Empty, so any elevation set on an item bound to this row has no effect.
         */
        @Override
        public void setElevation(float elevation) {

        }

        @Override
        public void setIcon(Drawable icon) {
            if (icon != null) {
                profile_nav_item_icon_round.setImageDrawable(icon);
                profile_nav_item_icon.setImageDrawable(icon);
            } else {
                profile_nav_item_icon_round.setVisibility(View.GONE);
                profile_nav_item_icon.setVisibility(View.GONE);
            }
        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setSubText(SpannableString subTitle) { }

        @Override
        public void setSubTitleVisible(boolean visible) { }

        @Override
        public void setData(ProfileNavItem data) {
            data.viewHolder = this;

            if (data.getIconDrawable() != null) {
                setIcon(data.getIconDrawable());
                profile_nav_item_icon.setVisibility(data.isIconRound || !data.isIconVisible ? View.GONE : View.VISIBLE);
                profile_nav_item_icon_round.setVisibility(!data.isIconRound || !data.isIconVisible ? View.GONE : View.VISIBLE);
            } else {
                // Passing null hides both icon views through setIcon.
                setIcon(null);
            }

            setTitle(data.getTitle());

            // Left padding follows the flags, not whether a drawable exists. Visible and round
            // gives profile_nav_item_title_padding_left_round, visible and not round gives
            // profile_nav_item_title_padding_left, and not visible gives profile_nav_item_padding.
            // So an item flagged visible but with no drawable still gets the icon indent.
            int paddingLeft;
            if (data.isIconVisible) {
                paddingLeft = data.isIconRound ? profile_nav_item_title_padding_left_round : profile_nav_item_title_padding_left;
            } else {
                paddingLeft = profile_nav_item_padding;
            }
            // Only the left padding changes; the other three sides are read back so the layout's
            // values are kept.
            profile_nav_item_label.setPadding(paddingLeft,
                    profile_nav_item_label.getPaddingTop(),
                    profile_nav_item_label.getPaddingRight(),
                    profile_nav_item_label.getPaddingBottom());
        }
    }

    /**
     * Row with a trailing icon. It uses the same plain/round icon pair and visibility rules as the
     * left-icon row and applies elevation to its container.
     */
    private class RightIconViewHolder extends ProfileNavViewHolder {
        private View root;
        private ViewGroup profile_nav_item_container;
        private ImageView profile_nav_item_icon;
        private ImageView profile_nav_item_icon_round;
        private AppCompatTextView profile_nav_item_label;

        public RightIconViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            profile_nav_item_container = (ViewGroup) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_item_icon = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon);
            profile_nav_item_icon_round = (ImageView) itemView.findViewById(R.id.profile_nav_item_icon_round);
            profile_nav_item_label = (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_label);
        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setIcon(Drawable icon) {
            if (icon != null) {
                profile_nav_item_icon.setImageDrawable(icon);
                profile_nav_item_icon_round.setImageDrawable(icon);
            } else {
                profile_nav_item_icon.setVisibility(View.GONE);
                profile_nav_item_icon_round.setVisibility(View.GONE);
            }
        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_label.setText(title);
        }

        @Override
        public void setSubText(SpannableString subTitle) {

        }

        @Override
        public void setSubTitleVisible(boolean visible) {

        }

        @Override
        public void setData(ProfileNavItem data) {
            data.viewHolder = this;
            if (data.getIconDrawable() != null) {
                setIcon(data.getIconDrawable());
                profile_nav_item_icon.setVisibility(data.isIconRound || !data.isIconVisible ? View.GONE : View.VISIBLE);
                profile_nav_item_icon_round.setVisibility(!data.isIconRound || !data.isIconVisible ? View.GONE : View.VISIBLE);
            } else {
                setIcon(null);
            }

            if (data.getElevation() > -1f) {
                setElevation(data.getElevation());
            }

            // A null title is skipped, so the label keeps its existing text, which on a recycled
            // row is the previous item's title.
            if (data.getTitle() != null) {
                setTitle(data.getTitle());
            }
        }
    }

    /**
     * Public holder for switch rows. onBindViewHolder reaches the switch through getSwitch to
     * adjust its clickability and check listener after setData.
     */
    public class SwitchViewHolder extends ProfileNavViewHolder {
        public View root;
        public LinearLayout profile_nav_item_container;
        public ImageView profile_nav_icon_drawable;
        public AppCompatTextView profile_nav_item_title;
        public AppCompatTextView profile_nav_item_subtitle;
        public SwitchCompat profile_nav_item_switch;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            profile_nav_item_container =
                    (LinearLayout) itemView.findViewById(R.id.profile_nav_item_container);
            profile_nav_icon_drawable = (ImageView) itemView
                    .findViewById(R.id.profile_nav_icon_drawable);
            profile_nav_item_title =
                    (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_subtitle =
                    (AppCompatTextView) itemView.findViewById(R.id.profile_nav_item_subtitle);

            profile_nav_item_switch = (SwitchCompat) itemView.findViewById(R.id.profile_nav_item_switch);
        }

        @Override
        public View getRootView() {
            return root;
        }

        public SwitchCompat getSwitch() {
            return profile_nav_item_switch;
        }

        @Override
        public void setElevation(float elevation) {
            profile_nav_item_container.setElevation(elevation);
        }

        @Override
        public void setIcon(Drawable icon) {
            if (icon == null) {
                profile_nav_icon_drawable.setVisibility(View.GONE);
            } else {
                profile_nav_icon_drawable.setVisibility(View.VISIBLE);
                profile_nav_icon_drawable.setImageDrawable(icon);
            }
        }

        @Override
        public void setSubText(SpannableString subtitle) {
            profile_nav_item_subtitle.setText(subtitle);
        }

        @Override
        public void setSubTitleVisible(boolean visible) {
            profile_nav_item_subtitle.setVisibility(visible
                    ? View.VISIBLE
                    : View.GONE);
        }

        @Override
        public void setTitle(SpannableString title) {
            profile_nav_item_title.setText(title);
        }

        @Override
        public void setData(ProfileNavItem data) {
            data.viewHolder = this;

            // The cast requires a ProfileNavItemSwitch; getItemViewType sends only such items to
            // TYPE_SWITCH.
            ProfileNavItemSwitch item = (ProfileNavItemSwitch) data;
            // Detach the listener while restoring the state so it isn't fired by the rebind.
            profile_nav_item_switch.setOnCheckedChangeListener(null);
            // isCheckedDefault is applied on every bind, so the switch shows the item's stored
            // value rather than the state left over from the row's previous item.
            profile_nav_item_switch.setChecked(item.isCheckedDefault());
            profile_nav_item_switch.setOnCheckedChangeListener(item.getCheckListener());

            setIcon(item.getIconDrawable());
            setSubText(item.getSubtitle());
            setTitle(item.getTitle());

            if (item.getElevation() > -1f) {
                setElevation(item.getElevation());
            }

            // Minimum height depends on the subtitle flag: big_row when the subtitle is visible,
            // small_row otherwise. getDimension returns pixels as a float and the cast truncates,
            // so 72.5 becomes 72.
            profile_nav_item_container.setMinimumHeight(
                    (int) (item.isSubtitleVisible()
                            ? profile_nav_item_container.getContext().getResources().getDimension(
                            R.dimen.big_row)
                            : profile_nav_item_container.getContext().getResources().getDimension(
                                    R.dimen.small_row)));

            // Subtitle text is set above in every case, and visibility is applied last, so a
            // hidden subtitle still holds the item's text.
            setSubTitleVisible(item.isSubtitleVisible());


        }
    }

    /**
     * Row with one tappable child view. All setters and setData are empty, so binding only
     * attaches the click listener to that child.
     */
    public class RazerIdWebsiteHolder extends ProfileNavViewHolder {

        private View root;

        public RazerIdWebsiteHolder(View itemView) {
            super(itemView);
            root = itemView;
        }

        public View getGotoRazerId() {
            // Looks the child up on every call instead of caching it in the constructor.
            return root.findViewById(R.id.gotoRazerID);
        }

        @Override
        public View getRootView() {
            return root;
        }

        @Override
        public void setElevation(float elevation) {

        }

        @Override
        public void setIcon(Drawable icon) {

        }

        @Override
        public void setTitle(SpannableString title) {

        }

        @Override
        public void setSubText(SpannableString subTitle) {

        }

        @Override
        public void setSubTitleVisible(boolean visible) {

        }

        @Override
        public void setData(ProfileNavItem data) {

        }
    }

    /**
     * Creates the holder for a view type. RecyclerView calls this before binding any holder of
     * that type, which is why the shared padding values are loaded here. A viewType not listed in
     * the switch leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Reloads all three values when any of them is still zero. Dimensions come back in pixels
        // and the int cast drops the fraction, so 15.75 px becomes 15. If a dimension itself
        // resolves to zero, all three are read again on every create.
        if (profile_nav_item_title_padding_left_round == 0 ||
                profile_nav_item_title_padding_left == 0 ||
                profile_nav_item_padding == 0) {
            profile_nav_item_title_padding_left_round = (int)parent.getResources()
                    .getDimension(R.dimen.profile_nav_item_title_padding_left_round);
            profile_nav_item_title_padding_left = (int)parent.getResources()
                    .getDimension(R.dimen.profile_nav_item_title_padding_left);
            profile_nav_item_padding = (int)parent.getResources()
                    .getDimension(R.dimen.profile_nav_item_padding);
        }

        View view;
        switch (viewType) {
            case TYPE_3_TEXT:
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is still passed so the layout's params are resolved against it.
                view = inflater.inflate(R.layout.cux_profile_nav_item_subtitle_right_text, parent, false);
                viewHolder = new ThreeTextViewHolder(view);
                break;
            case TYPE_NORMAL:
                view = inflater.inflate(R.layout.cux_profile_nav_item, parent, false);
                viewHolder = new NormalViewHolder(view);
                break;

            case TYPE_SUBTITLE:
                view = inflater.inflate(R.layout.cux_profile_nav_item_subtitle, parent, false);
                viewHolder = new SubtitleViewHolder(view);
                break;
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.cux_profile_nav_item_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case TYPE_SPACER:
                view = inflater.inflate(R.layout.cux_profile_nav_item_spacer, parent, false);
                viewHolder = new SpacerViewHolder(view);
                break;
            case TYPE_SIGNOUT:
                view = inflater.inflate(R.layout.cux_profile_nav_item_signout, parent, false);
                viewHolder = new SignoutViewHolder(view);
                break;
            case TYPE_SWITCH:
                view = inflater.inflate(R.layout.cux_profile_nav_item_switch, parent, false);
                viewHolder = new SwitchViewHolder(view);
                break;
            case TYPE_NORMAL_RIGHT_ICON:
                view = inflater.inflate(R.layout.cux_profile_nav_item_right_icon, parent, false);
                viewHolder = new RightIconViewHolder(view);
                break;
            case TYPE_NORMAL_LEFT_ICON:
                view = inflater.inflate(R.layout.cux_profile_nav_item_left_small_icon, parent, false);
                viewHolder = new LeftIconViewHolder(view);
                break;
            case TYPE_RAZERID_WEBSITE:
                view = inflater.inflate(R.layout.cux_profile_nav_item_razer_id_website, parent, false);
                viewHolder = new RazerIdWebsiteHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Removes the item at position and notifies that single removal so the rows after it move up
     * one position. An out-of-range position makes ArrayList throw IndexOutOfBoundsException
     * before any notification.
     */
    public void removeItem(int position) {
        mNavItems.remove(position);
        notifyItemRemoved(position);
    }
}
