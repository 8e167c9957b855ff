/*
 * Shows a fixed app-migration message with one button that opens a store listing, using the same
 * launch extras and defaults as ActivityForceUpdate. createIntent stores the app name and the two
 * store URLs only when they are non-empty. onCreate replaces the package-based default URLs with
 * any extras that are present. The button tries the market URI before the https one.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class ActivityForceUpdateV2 extends AppCompatActivity {

    /**
     * Empty or null values are not stored, so onCreate falls back to its defaults for them.
     */
    public static Intent createIntent(Context context, String appName, String android_market_url, String android_direct_download_url) {
        Intent intent = new Intent(context, ActivityForceUpdateV2.class);
        if (!TextUtils.isEmpty(appName)) {
            intent.putExtra("appName", appName);
        }

        if (!TextUtils.isEmpty(android_market_url)) {
            intent.putExtra("android_market_url", android_market_url);
        }

        if (!TextUtils.isEmpty(android_direct_download_url)) {
            intent.putExtra("android_direct_download_url", android_direct_download_url);
        }
        return intent;
    }

    AppCompatTextView text;
    private View update;
    private String android_market_url;
    private String android_direct_download_url;
    private String appName;

    /**
     * A label resource id of 0 means the label is plain text, so nonLocalizedLabel is used instead
     * of a string lookup.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_force_update_v2);

        text = findViewById(R.id.text);

        String packageName = getPackageName();
        // The defaults are built from the running package, so the button still leads to a listing
        // when no URL extras were passed.
        android_market_url = "market://details?id=" + packageName;
        android_direct_download_url = "https://play.google.com/store/apps/details?id=" + packageName;


        appName = getApplicationName(this);
        // Each extra overrides its default only when present; createIntent never stores empty
        // values, so any extra it wrote holds text.
        if (getIntent() != null) {
            if (getIntent().hasExtra("android_market_url")) {
                android_market_url = getIntent().getStringExtra("android_market_url");
            }
            if (getIntent().hasExtra("android_direct_download_url")) {
                android_direct_download_url = getIntent().getStringExtra("android_direct_download_url");
            }

            if (getIntent().hasExtra("appName")) {
                appName = getIntent().getStringExtra("appName");
            }
        }

        // Unlike ActivityForceUpdate, the message here is a single fixed string with no app name
        // and no highlight.
        text.setText(getString(R.string.app_migrate_desc));

        update = findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no app handles the market: scheme, startActivity throws and the catch falls
                // back to the https listing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(android_market_url)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(android_direct_download_url)));
                }
            }
        });
    }
}
