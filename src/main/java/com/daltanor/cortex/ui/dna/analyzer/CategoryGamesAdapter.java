/*
 * Shows a list of apps as RecyclerView rows. Each row has an icon, a label, a category title and a
 * badge that appears when a campaign reward exists for the app's package. update replaces the app
 * list and updateRewardMap replaces the reward map, and each redraws every row. Row taps go to an
 * optional listener. Every row is an AppViewHolder that reads this adapter's shared context, list,
 * reward map and listener.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.ui.GameCategoryDesign;
import com.daltanor.cortex.models.ui.PackageApp;
import com.daltanor.cortex.widget.SilverBadgeView;
import com.daltanor.cortex.widget.SquareAppIconView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGamesAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case taps are ignored.
     */
    @Nullable private CategoryGamesAdapterListener mListener;
    private Context mContext;
    // Data fields
    @NonNull private List<PackageApp> mAppList = Collections.emptyList();
    /**
     * Keyed by package name. A value of zero or more shows that package's badge.
     */
    @NonNull private Map<String, Integer> mCampaignRewardMap = new HashMap<>();

    public CategoryGamesAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mAppList.size();
    }

    @Nullable
    public CategoryGamesAdapterListener getListener() {
        return mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AppViewHolder.
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        appViewHolder.bindView(mAppList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_game_list_item, parent, false));
    }

    public void setListener(@Nullable CategoryGamesAdapterListener categoryGamesAdapterListener) {
        mListener = categoryGamesAdapterListener;
    }

    public void update(@NonNull List<PackageApp> newAppsData) {
        mAppList = newAppsData;
        notifyDataSetChanged();
    }

    /**
     * Skips the full redraw when the new map equals the current one by Map.equals. For example,
     * {a=5} after {a=5} changes nothing, while {a=5} after {a=3} stores the new map and redraws.
     */
    public void updateRewardMap(@NonNull Map<String, Integer> rewardMap) {
        if (!rewardMap.equals(mCampaignRewardMap)) {
            mCampaignRewardMap = rewardMap;
            notifyDataSetChanged();
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mIconContainer;
        private TextView tvAppName, tvAppCategory;
        private SquareAppIconView imgAppIcon;
        private SilverBadgeView mBadgeView;

        AppViewHolder(@NonNull View view) {
            super(view);
            this.mIconContainer = (ConstraintLayout) view;
            this.imgAppIcon = view.findViewById(R.id.app_icon);
            this.mBadgeView = view.findViewById(R.id.sbv_silver_badge);
            this.tvAppName = view.findViewById(R.id.tv_app_title);
            this.tvAppCategory = view.findViewById(R.id.tv_app_category);
        }

        private void onAppClicked(@NonNull PackageApp app, View view) {
            if (mListener != null) mListener.onGameSelected(app);
        }

        void bindView(@NonNull PackageApp packageApp) {
            tvAppName.setText(packageApp.getPackageLabel());

            imgAppIcon.setIcon(packageApp.getPackageName(), packageApp.getIcon());
            // The click listener is set on every bind because a recycled holder shows a different
            // app each time. The lambda captures the app being bound now.
            mIconContainer.setOnClickListener(view -> onAppClicked(packageApp, view));

            GameCategoryDesign gameCategory;
            // A null category shows the Others title. A non-null category with no matching design
            // shows an empty label, which also clears text left by a recycled row.
            if (packageApp.getGameCategory() != null) {
                gameCategory = GameCategoryDesign.Companion.find(packageApp.getGameCategory());
                if (gameCategory != null)
                    tvAppCategory.setText(mContext.getString(gameCategory.getTitleRes()));
                else
                    tvAppCategory.setText("");
            } else {
                tvAppCategory.setText(mContext.getString(GameCategoryDesign.Companion.find(GameCategory.Others).getTitleRes()));
            }

            Integer reward = mCampaignRewardMap.get(packageApp.getPackageName());
            // A missing or negative reward hides the badge, and zero or above shows it: -1 hides,
            // 0 shows. Both branches set visibility so a recycled row never keeps an earlier
            // state.
            if (reward == null || reward < 0) {
                mBadgeView.setVisibility(View.GONE);
            } else {
                mBadgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface CategoryGamesAdapterListener {
        void onGameSelected(PackageApp packageApp);
    }
}
