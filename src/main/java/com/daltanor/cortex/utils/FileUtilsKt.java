/*
 * Reads streams and asset files as UTF-8 strings.
 */
package com.daltanor.cortex.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import okhttp3.internal.Util;

import timber.log.Timber;

public final class FileUtilsKt {

    public static final String getStringFromAssetFile(Context context, String filePath) {
        // Stays null on any failure, such as a missing asset; the error is logged instead of
        // thrown.
        String string = null;
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(filePath);
            string = readAllAsText(inputStream);
        } catch (Throwable e) {
            Timber.w(e);
        } finally {
            if (inputStream != null) {
                // Closes the stream here as well, which covers the case where open succeeds but
                // reading fails; closeQuietly ignores any error from a second close.
                Util.closeQuietly(inputStream);
            }

        }

        return string;
    }

    /**
     * Reads the whole stream, then closes the reader and with it the stream. If reading throws,
     * the exception passes to the caller and this close is skipped.
     */
    public static final String readAllAsText(InputStream inputStream) throws IOException {
        InputStreamReader isr = new InputStreamReader(inputStream, Charsets.UTF_8);
        String text = TextStreamsKt.readText(isr);
        Util.closeQuietly(isr);

        return text;
    }
}
