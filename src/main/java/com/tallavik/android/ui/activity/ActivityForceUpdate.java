/*
 * Blocks use of the app with a critical-update message and one button that opens the app's store
 * listing. createIntent packs the app name and both store URLs as extras and skips any that are
 * empty. onCreate starts from defaults built from the package name and the app label, and replaces
 * each one only when its extra is present. The message shows the app name in the accent color, and
 * the button tries the market URI first, then falls back to the web URL.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class ActivityForceUpdate extends AppCompatActivity {

    /**
     * Null or empty arguments are left out of the Intent, so the receiving screen keeps its own
     * defaults for them.
     */
    public static Intent createIntent(Context context, String appName, String android_market_url, String android_direct_download_url) {
        Intent intent = new Intent(context, ActivityForceUpdate.class);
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
     * Uses the label's string resource when one is set. A label id of 0 means the label is stored
     * as plain text, so it is read from nonLocalizedLabel instead.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_force_update);

        text = findViewById(R.id.text);

        String packageName = getPackageName();
        android_market_url = "market://details?id=" + packageName;
        android_direct_download_url = "https://play.google.com/store/apps/details?id=" + packageName;


        appName = getApplicationName(this);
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

        // The message is the fixed warning, then a blank line, then a second sentence formatted
        // with the app name.
        String textString = getString(R.string.cux_a_critical_update_has_been_released_nplease_update_to_the_latest_version_to_continue_using_s) + "\n\n";
        textString += String.format(getString(R.string.cux_please_update_to_the_latest), appName);

        // The accent span runs from the first occurrence of the app name to one character before
        // the end of the text. For text ending in "update MyApp.", it would cover "MyApp" and
        // leave the final period uncolored.
        int pos = textString.indexOf(appName);
        SpannableString ss = new SpannableString(textString);
        // Context.getColor exists from API 23 onward; older versions use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ss.setSpan(new ForegroundColorSpan(getColor(R.color.accent)), pos, textString.length() - 1, 0);
        } else {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), pos, textString.length() - 1, 0);
        }
        text.setText(ss);

        update = findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting a market: URI throws when no installed app handles that scheme. The
                // catch then opens the https listing instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(android_market_url)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(android_direct_download_url)));
                }
            }
        });
    }
}
