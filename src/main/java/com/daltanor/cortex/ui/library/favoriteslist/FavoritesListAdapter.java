/*
 * Shows PackageApp entries in a RecyclerView, one icon-and-title cell each, and reports icon taps
 * to a single listener. The owner swaps in a whole new list through setGameList, which forces a
 * full rebind. onCreateViewHolder inflates a cell and onBindViewHolder fills it with the entry at
 * that position. setListener has to run before any icon is tapped, since the click handler calls
 * the listener with no null check.
 */
package com.daltanor.cortex.ui.library.favoriteslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.ui.PackageApp;
import com.daltanor.cortex.widget.SquareAppIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesListAdapter extends RecyclerView.Adapter<FavoritesListAdapter.FavoritesGameViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 until setGameList supplies data; the
     * caller's list object is kept as is, not copied.
     */
    private List<PackageApp> mGameList = new ArrayList<>();
    private Map<String, PackageApp> mGameMap = new HashMap<>();
    private FavoritesListAdapterListener mListener;

    public interface FavoritesListAdapterListener {
        void onGameSelected(PackageApp packageApp);
    }

    class FavoritesGameViewHolder extends RecyclerView.ViewHolder {
        private SquareAppIconView mIconView;
        private ConstraintLayout mIconContainer;
        private TextView mTitle;

        FavoritesGameViewHolder(View view) {
            super(view);
            this.mIconView = (SquareAppIconView) view.findViewById(R.id.app_icon);
            // The inflated layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            this.mIconContainer = (ConstraintLayout) view;
            this.mTitle = (TextView) view.findViewById(R.id.tv_app_title);
        }

        void bindView(@NonNull PackageApp packageApp) {
            this.mIconView.setIcon(packageApp.getPackageName(), packageApp.getIcon());
            this.mTitle.setText(packageApp.getPackageLabel());
            // Each bind installs a new click listener holding the current entry, so a recycled
            // holder reports the app it now shows, not an earlier one.
            this.mIconView.setOnClickListener(view -> dispatchSelection(packageApp, view));
        }

        // Forwards a tap on the icon to the adapter's listener.
        private void dispatchSelection(@NonNull PackageApp packageApp, View view) {
            FavoritesListAdapter.this.mListener.onGameSelected(packageApp);
        }
    }

    @Override
    public int getItemCount() {
        List<PackageApp> list = this.mGameList;
        // The @NonNull on setGameList is not enforced at runtime, so a null list yields a count of
        // 0 rather than an exception.
        return list != null ? list.size() : 0;
    }

    public void setGameList(@NonNull List<PackageApp> gameList, Map<String, PackageApp> gameMap) {
        this.mGameList = gameList;
        this.mGameMap = gameMap;
        // No per-item difference is computed, so every visible cell is rebound after a
        // replacement.
        notifyDataSetChanged();
    }

    public void setListener(@NonNull FavoritesListAdapterListener favoritesListAdapterListener) {
        this.mListener = favoritesListAdapterListener;
    }

    @Override
    public void onBindViewHolder(FavoritesGameViewHolder favoritesGameViewHolder, int position) {
        favoritesGameViewHolder.bindView(this.mGameList.get(position));
    }

    @Override
    public FavoritesGameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the parent's layout params apply while
        // RecyclerView attaches the view itself.
        return new FavoritesGameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_favorites_selection_list, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, e.g. the entry at position 3 gets id 3, so after setGameList
        // the same id may refer to a different app.
        return (long) position;
    }
}
