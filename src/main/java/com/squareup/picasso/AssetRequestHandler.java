/*
 * Lets Picasso load images bundled as Android assets. canHandleRequest accepts file URIs whose
 * first path segment is android_asset. getFilePath cuts the fixed asset prefix off the URI string,
 * and load opens that relative path through the AssetManager, reporting the result as loaded from
 * disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class AssetRequestHandler extends RequestHandler {
    private static final int ASSET_PREFIX_LENGTH =
        "file:///android_asset/".length();    private final Context context;    private final Object lock = new Object();
    AssetRequestHandler(Context context) {
        this.context = context;
    }    static String getFilePath(Request data) {
        return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }    @Override public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        return ("file".equals(uri.getScheme())
            && !uri.getPathSegments().isEmpty()
            && "android_asset".equals(uri.getPathSegments().get(0)));
    }    private AssetManager assetManager;    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        // The AssetManager is fetched on the first load; the lock keeps concurrent first loads
        // from each fetching it.
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }        Source source = Okio.source(assetManager.open(getFilePath(data)));
        return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }
}
