/*
 * Backs the app-selection list. updateData swaps in the installed apps and a map from package name
 * to each app's saved entry, then redraws every row. Each holder looks up its views lazily, on
 * first use. bindView fills in the label, icon and category title, then sets the checkbox and the
 * app's enabled flag from the map entry for that package. The icon's click listener toggles that
 * state and reports the app through the listener field, which AppIconClickListener reaches via
 * getAdapter().
 */
package com.daltanor.cortex.ui.library.applist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.ui.GameCategoryDesign;
import com.daltanor.cortex.models.ui.PackageApp;
import com.daltanor.cortex.widget.SquareAppIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for showing locally installed Android apps.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    /**
     * Keyed by package name. When binding, only a key's presence and its entry's enabled flag are
     * read.
     */
    private Map<String, ? extends PackageApp> gameMap = new HashMap<>();
    /**
     * Package-visible so that AppIconClickListener can reach it. While it is null, clicks are not
     * reported.
     */
    AppListListener listener;

    private List<? extends PackageApp> packageAppList = CollectionsKt.emptyList();

    /**
     * The ID equals the position, so it identifies a slot rather than a particular app.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return packageAppList.size();
    }

    /**
     * When an app checkbox is checked.
     */
    public interface AppListListener {

        /**
         * When an app checkbox is checked.
         */
        void onAppChecked(PackageApp app);
    }

    public final void setListener(AppListListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments must be non-null. The checks throw before any state changes.
     */
    public final void updateData(List<? extends PackageApp> apps, Map<String, ? extends PackageApp> gameMap) {
        Intrinsics.checkNotNullParameter(apps, "apps");
        Intrinsics.checkNotNullParameter(gameMap, "gameMap");

        packageAppList = apps;
        this.gameMap = gameMap;

        // Full refresh with no diffing. Both references are stored as passed, not copied.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindView(packageAppList.get(position));
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(parent.context)");
        return new AppListViewHolder(inflater, parent);
    }

    private static View inflateItemView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view =
                inflater.inflate(R.layout.adapter_app_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026_app_list, parent, false)");

        return view;
    }

    public final class AppListViewHolder extends AppViewHolder {
        /**
         * Each view is found on first access through its lookup class and then reused for the
         * holder's lifetime, so rebinding calls no findViewById.
         */
        private final Lazy appContent$delegate;
        private final Lazy appIcon$delegate;
        private final Lazy tvAppLabel$delegate;
        private final Lazy tvAppCategoryName$delegate;
        private final Lazy cbApp$delegate;

        private final ConstraintLayout getAppContent() {
            return (ConstraintLayout) appContent$delegate.getValue();
        }

        private final SquareAppIconView getAppIcon() {
            return (SquareAppIconView) appIcon$delegate.getValue();
        }

        private final TextView getTvAppLabel() {
            return (TextView) tvAppLabel$delegate.getValue();
        }

        private final TextView getTvAppCategoryName() {
            return (TextView) tvAppCategoryName$delegate.getValue();
        }

        final AppCompatCheckBox getCbApp() {
            return (AppCompatCheckBox) cbApp$delegate.getValue();
        }

        // Gives the click listener access to the owning adapter's listener.
        final AppListAdapter getAdapter() {
            return AppListAdapter.this;
        }

        public AppListViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflateItemView(inflater, parent));
            appContent$delegate = LazyKt.lazy(new AppContentLookup(this));
            appIcon$delegate = LazyKt.lazy(new AppIconLookup(this));
            tvAppLabel$delegate = LazyKt.lazy(new TvAppLabelLookup(this));
            tvAppCategoryName$delegate = LazyKt.lazy(new TvAppCategoryNameLookup(this));
            cbApp$delegate = LazyKt.lazy(new CbAppLookup(this));
        }

        @Override
        public void bindView(PackageApp app) {
            Intrinsics.checkNotNullParameter(app, "app");
            getTvAppLabel().setText(app.getPackageLabel());

            SquareAppIconView appIcon = getAppIcon();
            String appPackageName = app.getPackageName();
            Intrinsics.checkNotNullExpressionValue(appPackageName, "app.packageName");
            appIcon.setIcon(appPackageName, app.getIcon());

            // Stays empty when the app has no category or no design is found for it, so a recycled
            // row never keeps an old title.
            String categoryName = "";
            TextView tvAppCategoryName = getTvAppCategoryName();
            GameCategory gameCategory = app.getGameCategory();
            if (gameCategory != null) {
                GameCategoryDesign.Companion companion = GameCategoryDesign.Companion;
                Intrinsics.checkNotNullExpressionValue(gameCategory, "it");
                GameCategoryDesign gameCategoryDesign = companion.find(gameCategory);
                String categoryTitle = null;
                if (gameCategoryDesign != null) {
                    View view = itemView;
                    Intrinsics.checkNotNullExpressionValue(view, "itemView");
                    categoryTitle = view.getContext().getString(gameCategoryDesign.getTitleRes());
                }

                if (categoryTitle != null) {
                    categoryName = categoryTitle;
                }
            }

            tvAppCategoryName.setText(categoryName);
            String packageName = app.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "app.packageName");
            // The box is checked only if the package is in gameMap and its entry is enabled; a key
            // mapped to null counts as unchecked. The result is also written back to app, so a
            // toggle on this object that gameMap does not reflect is undone on the next bind.
            if (gameMap.containsKey(packageName)) {
                PackageApp game = gameMap.get(packageName);
                boolean enabled = false;
                if (game != null) {
                    enabled = game.isEnabled();
                }

                getCbApp().setChecked(enabled);
                app.setEnabled(enabled);
            } else {
                getCbApp().setChecked(false);
                app.setEnabled(false);
            }

            // A new listener is set on every bind, so a recycled icon acts on the app it now
            // shows.
            getAppIcon().setOnClickListener(new AppIconClickListener(this, app));
        }
    }

    public abstract static class AppViewHolder extends RecyclerView.ViewHolder {
        public abstract void bindView(PackageApp app);

        /**
         * Null-checks the view before the superclass constructor runs, because no check can come
         * before the super(...) call itself.
         */
        private static View requireView(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view;
        }

        public AppViewHolder(View view) {
            super(requireView(view));
        }
    }
}
