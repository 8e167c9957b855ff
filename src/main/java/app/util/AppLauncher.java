/*
 * Static helpers that start other screens and apps: the sign-in screen after a short delay, an
 * installed game carrying a nested bundle of campaign extras, a store listing with referral
 * parameters, an in-app web view, an external streaming app and plain links. Failures to start are
 * mostly caught and logged rather than rethrown. launchGamePackage instead throws when the package
 * has no launch intent.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltanor.cortex.ui.web.SimpleWebViewActivity;
import com.tallavik.android.ui.base.IntentFactory;

import logging.Logger2;

public class AppLauncher {
    private static void restartAuthFlow(Context context) {
        startAuthActivity(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the auth screen start from a non-activity context, such as the
     * application context.
     */
    private static void startAuthActivity(@NonNull Context context) {
        Intent intent = IntentFactory.createAuth(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchAuthDelayed(Context context) {
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // run on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // Sign-in starts 250 ms later rather than immediately, and nothing is returned that could
        // cancel it.
        handler.postDelayed(() -> AppLauncher.restartAuthFlow(context), 250);
    }


    /**
     * Only builds the intent and does not start it. REORDER_TO_FRONT brings an existing matching
     * activity forward instead of stacking a new copy.
     */
    public static Intent createBoosterLaunchIntent() {
        Intent intent = new Intent("com.daltanor.BOOSTER_LAUNCH");

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static void launchGamePackage(@NonNull final String gamePackage,
                                         @Nullable final String rewardId,
                                         @Nullable final String rewardDetails,
                                         final int rewardAmount,
                                         @NonNull final Context context) throws Exception {

        // The package manager returns null when the package is not installed or has no launcher
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(gamePackage);

        if (intent == null) {
            // This is the only failure the method passes to the caller. Errors from startActivity
            // below are handled locally.
            throw new Exception("Unable to get launch intent for package " + gamePackage);
        }

        Bundle extras = new Bundle();

        extras.putString("com.daltanor.key.ACTION", "com.daltanor.action.PACKAGE_LAUNCH");
        if (rewardId != null) {
            extras.putString("com.daltanor.key.CAMPAIGN_ID", rewardId);
        }
        if (rewardDetails != null) {
            extras.putString("com.daltanor.key.CAMPAIGN_DESC", rewardDetails);
        }
        // The reward is attached only above 500. For example, 300 is left out, while 600 is stored
        // under the reward key.
        if (rewardAmount > 500) {
            extras.putInt("com.daltanor.key.CAMPAIGN_REWARD", rewardAmount);
        }

        // All campaign extras travel inside one nested Bundle under a single extra key, not as
        // top-level extras.
        intent.putExtra("com.daltanor.cortex.EXTRA_LAUNCH", extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Any Throwable is caught, logged and shown as a short toast when it carries a message. A
        // failure with a null message is only logged.
        try {
            context.startActivity(intent);

        } catch (Throwable ex) {
            Logger2.log(ex);

            String error = ex.getMessage();

            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openPlayStoreListing(
            @NonNull String packageName,
            @Nullable String utmTerm,
            @Nullable String utmCampaign,
            @NonNull Context context) {

        // The referrer is built already percent-encoded, with %3D as '=' and %26 as '&', so it
        // fits inside the outer query as a single value.
        String playReferrer = "utm_source" +
                "%3D" +
                "com.daltanor.cortex";

        if (utmTerm != null) {
            // Spaces become %20 before lowercasing. For example, "Summer Sale" becomes
            // "summer%20sale"; lowercasing leaves %20 unchanged. Other characters are added as
            // they are.
            playReferrer += "%26" +
                    "utm_term" +
                    "%3D" + (utmTerm.replaceAll(" ", "%20").toLowerCase());
        }

        // The campaign value is appended without any encoding or lowercasing.
        if (utmCampaign != null) {
            playReferrer += "%26" +
                    "utm_campaign" +
                    "%3D" +
                    utmCampaign;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // encodedQuery keeps the pre-encoded referrer as written. Only the package name goes
            // through Uri.encode.
            intent.setData(Uri.parse("market://details").buildUpon()
                    .encodedQuery("id=" + Uri.encode(packageName) + "&referrer=" + playReferrer)
                    .build());
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // This runs when no app handles market URIs. The web fallback drops the term and
            // campaign, sends only the fixed source as referrer, and lets appendQueryParameter do
            // the encoding.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                    .appendQueryParameter("id", packageName)
                    .appendQueryParameter("referrer", "com.daltanor.cortex")
                    .build());
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // If the web fallback also fails, the error is only logged.
                Logger2.log(e);
            }
        }
    }

    public static void openWebPage(@NonNull Context context, @NonNull String uri) {
        // Unlike the other launch methods here, this one catches nothing, so a start failure
        // propagates to the caller.
        context.startActivity(SimpleWebViewActivity.createIntent(context, "", uri));
    }

    public static void openNexusStreaming(@NonNull Context context, @NonNull String avatarId) {
        final String NEXUS_GAMING_STREAMING_PACKAGE = "tv.nexusgaming.streaming";
        // setPackage limits resolution to that one app, and setFlags replaces any flags rather
        // than adding to them. The caller's package name travels in the "from" extra.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://nexusgaming.tv"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("id", avatarId)
                .putExtra("type", "STREAM")
                .putExtra("from", context.getApplicationInfo().packageName)
                .setPackage(NEXUS_GAMING_STREAMING_PACKAGE);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // App not found, open the store
            openPlayStoreListing(NEXUS_GAMING_STREAMING_PACKAGE, null, null, context);
        }
    }

    public static void openLink(@NonNull Context context, @NonNull String url) {
        try {
            // Uri.parse does not validate, so a malformed URL only fails when no activity resolves
            // it. Only ActivityNotFoundException is caught; other exceptions propagate.
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Logger2.log(anfe);
        }
    }
}
