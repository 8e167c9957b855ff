/*
 * Writes a Bitmap to a file in the given format and quality, and closes the stream whether or not
 * compression succeeds. Any failure, checked or not, leaves the method unchanged through
 * sneakyThrow rather than being wrapped.
 */
package com.daltanor.cortex.ui.dna;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.io.CloseableKt;

import timber.log.Timber;

public final class GamerDnaHostFragmentKt {

    public static final void writeBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Holds the failure so that closeFinally can attach an error raised on close to it as
            // suppressed, instead of letting that error replace it.
            Throwable cause = null;

            try {
                bitmap.compress(format, quality, outputStream);
                outputStream.flush();
                Timber.d("File written successfully at " + file.getAbsolutePath(), new Object[0]);
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(outputStream, cause);
            }
        } catch (Throwable e) {
            // sneakyThrow always throws, so this throw only completes the method's control flow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them, as Kotlin does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
