/*
 * Wraps a Context to read text from app assets, copy files and return the path of the app's
 * private files directory. copyFile checks that the origin exists, refuses an existing destination
 * unless overwrite is true, creates missing parent directories, and then streams the bytes in
 * fixed-size chunks. Streams are closed through safeClose, which logs close failures instead of
 * throwing them.
 */
package com.daltanor.cortex.managers;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

import timber.log.Timber;

@Deprecated
public class FileManager {

    /**
     * Chunk size for copyFile; a file of 10000 bytes is copied in chunks of 4096, 4096 and 1808
     * bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE_BYTES = 4096;
    private Context mContext;

    public FileManager(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Convert provided input stream to string.
     */
    @NonNull
    private String convertStreamToString(@NonNull InputStream is) throws Exception {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;

        while ((line = reader.readLine()) != null) {
            // readLine strips line endings, so "\n" is added after every line, the last one
            // included. For example, "a\r\nb" becomes "a\nb\n", and an empty stream gives "".
            sb.append(line).append("\n");
        }

        // Closing the reader also closes the wrapped input stream.
        reader.close();
        return sb.toString();
    }

    /**
     * Attempts to copy the file to provided output location.
     *
     * @param origin      File to be copied
     * @param destination Destination
     * @param overwrite   If destination already exists, should it be overwritten?
     */
    public void copyFile(@NonNull File origin, @NonNull File destination, boolean overwrite) throws
            IOException {
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(destination, "destination");

        if (!origin.exists()) {
            throw new IllegalArgumentException("origin does not exist");
        }

        if (!overwrite && destination.exists()) {
            throw new IllegalArgumentException("destination already exists");
        }

        File destinationPath = destination.getParentFile();
        // Creates missing parent directories; an IOException results when mkdirs fails.
        if (!destinationPath.exists() && !destinationPath.mkdirs()) {
            throw new IOException("Unable to create destination path");
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(origin);
            // Opening the output stream truncates an existing destination, which the earlier check
            // allows only when overwrite is true.
            outputStream = new FileOutputStream(destination);

            byte[] bytes = new byte[DEFAULT_BUFFER_SIZE_BYTES];
            int bytesRead;
            while ((bytesRead = inputStream.read(bytes)) != -1) {
                // Writes only bytesRead bytes, because the last chunk is usually shorter than the
                // buffer.
                outputStream.write(bytes, 0, bytesRead);
            }

            outputStream.flush();
        } finally {
            // Runs even when a read or write throws, so both streams are closed. Close failures
            // are logged and do not replace the original exception.
            safeClose(inputStream);
            safeClose(outputStream);
        }
    }

    /**
     * Returns the directory path for application private storage.
     */
    public String getInternalStorageDirectory() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns the string representation of a file.
     *
     * @param filePath Path to the file(relative to assets folder).
     */
    public String getStringFromFile(@NonNull String filePath) throws Exception {
        // The path is resolved inside the app's assets, not the file system.
        InputStream inputStream = mContext.getAssets().open(filePath);
        String content = convertStreamToString(inputStream);
        inputStream.close();

        return content;
    }

    /**
     * Does nothing on null, and logs an IOException from close instead of throwing it.
     */
    public void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            Timber.e(e, "Caught exception: %s", e.getClass().getSimpleName());
        }
    }
}
