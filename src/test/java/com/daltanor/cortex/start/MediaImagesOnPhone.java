package com.daltanor.cortex.start;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * MediaStore.Images.Media.getBitmap as a phone has it: the picture at the address, decoded.
 * Robolectric's own answers a blank 100x100 bitmap whatever the address, so the picture the poster
 * gallery chooses never showed in its crop view. Set for every test in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaImagesOnPhone {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
