package com.daltanor.cortex.widget.cropper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Reads the pictures of one album.
 */
public class PhotoLoader {

    /**
     * The file path and orientation of each picture in the bucket whose id is the single
     * selection argument, newest first. Null when the media store cannot be queried.
     */
    public static Cursor getPhotoCursor(Context context, String[] bucketIds) {
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION
        };
        return context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                bucketIds,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }
}
