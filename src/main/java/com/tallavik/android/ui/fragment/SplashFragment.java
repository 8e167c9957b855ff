/*
 * Shows a splash screen whose look is read from ConfigurationHelper keys. A dark-theme flag
 * chooses between two layouts. When both a title resource and an icon resource are configured,
 * they fill the title and logo views; otherwise those views are hidden and a wordmark is shown. A
 * resource ID of 0 is treated as not configured.
 */
package com.tallavik.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.SplashPresenter;

public class SplashFragment extends Fragment {
    private Intent mGetIntent;
    private SplashPresenter mPresenter;
    private androidx.appcompat.widget.AppCompatTextView titleTv;
    private ImageView wordmarkIv;
    private ImageView logoIv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = null;
        // true selects the dark layout; any other result selects the green one.
        if(ConfigurationHelper.getInstance(getContext()).getBoolean("KEY_BOOLEAN_IS_DARK_THEME")) {
            rootView = inflater.inflate(R.layout.cux_activity_splash_dark, null, false);
        }
        else {
            rootView = inflater.inflate(R.layout.cux_activity_splash_green, null, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int titleResId = ConfigurationHelper.getInstance(getContext())
                .getInt("KEY_INT_TITLE_RESOURCE");
        // The splash-specific icon is preferred; if it is 0, the general app icon is used instead.
        int iconResId = ConfigurationHelper.getInstance(getContext())
                .getInt("KEY_INT_SPLASH_ICON");
        if(iconResId == 0) {
            iconResId = ConfigurationHelper.getInstance(getContext())
                    .getInt("KEY_INT_APP_ICON");
        }

        try {
            logoIv =  view.findViewById(R.id.splash_logo);
            titleTv = view.findViewById(R.id.splash_title);
            // Both IDs must be nonzero. For example, a title set but both icon keys at 0 takes the
            // wordmark branch.
            if (titleResId != 0 && iconResId != 0) {
                // Each view is null-checked because the inflated layout may not contain it.
                if(logoIv != null && titleTv != null) {
                    titleTv.setText(getString(titleResId));
                    logoIv.setImageResource(iconResId);
                }
            } else {
                if(logoIv != null && titleTv != null) {
                    titleTv.setVisibility(View.GONE);
                    logoIv.setVisibility(View.GONE);
                }

                wordmarkIv = view.findViewById(R.id.splash_wordmark);
                if(wordmarkIv != null) {
                    wordmarkIv.setVisibility(View.VISIBLE);
                }
            }
        } catch (NoSuchFieldError ignored) {
            Log.d("SplashFragment", "fields missing. developer chose to customize the whole activity view");
        }
    }
}
