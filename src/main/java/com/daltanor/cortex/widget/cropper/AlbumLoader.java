package com.daltanor.cortex.widget.cropper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Reads the albums (image buckets) on the device.
 */
public class AlbumLoader {

    /**
     * One row per image, with its bucket id and bucket name; the caller groups them. Null when
     * the media store cannot be queried.
     */
    public static Cursor getAlbumCursor(Context context) {
        String[] projection = {
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        };
        return context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " ASC");
    }
}
