/*
 * Prepares a chosen photo for use as a package poster and stores the result. loadAndSetBitmap can
 * first copy the photo's file into the poster file, then decodes the image at posterUri and
 * rotates it by the photo's orientation. bitmapToUri writes a bitmap back to a URI as JPEG, and
 * deletePosterFile removes a local file. setPackagePosterUri records the poster URI in the package
 * repository. Each I/O step is wrapped in an RxJava Single or Completable, so nothing runs until
 * it is subscribed.
 */
package com.daltanor.cortex.ui.library.posterlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.ui.base.BaseViewModel;
import com.daltanor.cortex.utils.ImageUtils;
import com.daltanor.cortex.widget.cropper.Photo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class PosterViewModel extends BaseViewModel {
  private PackageAppRepository mPackageAppRepository;

  public PosterViewModel(PackageAppRepository packageAppRepository) {
    mPackageAppRepository = packageAppRepository;
  }

  private void loadBitmap(Photo imagePhoto, boolean noCopy, Context context, File poster, Uri posterUri,
      SingleEmitter<Bitmap> emitter) throws Exception {
    String uriString = imagePhoto.getPhotoUri().toString();
    // With noCopy false the photo is first copied into poster. The decode below reads posterUri,
    // so the copy only shows up in the result when posterUri points at that file.
    if (!noCopy) {
      loadImageFromUri(context, poster, "file://" + uriString);
    }

    Bitmap bitmap;
    try {
      bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), posterUri);
      // Rotation is skipped for 0 degrees; an orientation of 90, for example, yields the bitmap
      // rotated by 90.
      if (imagePhoto.getOrientationDegrees() != 0) {
        bitmap = ImageUtils.rotateBitmap(bitmap, imagePhoto.getOrientationDegrees());
      }
      emitter.onSuccess(bitmap);
    } catch (Exception e) {
      emitter.onError(new Throwable("Uri to bitmap conversion failed"));
    }
  }

  /**
   * Copies the stream to {@code poster} using a buffer.
   */
  private static void copyStream(InputStream inputStream, OutputStream poster) {
    // Reads in 512-byte chunks and writes only the bytes actually read, so a 1300-byte image goes
    // out as 512, 512 and 276 bytes.
    byte[] imageFile = new byte[512];

    try {
      for (int bytesRead; (bytesRead = inputStream.read(imageFile)) != -1; ) {
        poster.write(imageFile, 0, bytesRead);
      }
    } catch (IOException e) {
      Timber.e(e, "IO exception - copy stream failed");
      throw new RuntimeException(e);
    }
  }

  /**
   * Loads image bitmap from {@code uri} to {@code poster}.
   */
  private void loadImageFromUri(Context context, File poster, String uri) {
    // Both streams are closed by try-with-resources. An IOException is logged and rethrown
    // unchecked, and Single.create in loadAndSetBitmap turns it into an error signal.
    try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(uri));
        FileOutputStream posterOutputStream = new FileOutputStream(poster)) {
      copyStream(inputStream, posterOutputStream);
    } catch (IOException e) {
      Timber.e(e, "Error loading image from URI");
      throw new RuntimeException(e);
    }
  }

  Completable bitmapToUri(Context context, Uri posterUri, Bitmap posterBitmap) {
    return Completable.create(emitter -> {
      if (posterBitmap == null) {
        emitter.onError(new Exception("ERROR: bitmapToUri received a null bitmap"));
        return;
      }

      // With a null posterUri nothing is written and an error is emitted.
      if (posterUri != null) {
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(
            posterUri)) {
          if (outputStream != null) {
            // Writes JPEG at quality 80. If the resolver gives no stream, nothing is written, yet
            // the Completable still completes.
            posterBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
          }
          emitter.onComplete();
        } catch (FileNotFoundException e) {
          emitter.onError(new Exception("ERROR: File not found bitmap to URI conversion failed"));
        }
      } else {
        emitter.onError(new NullPointerException("Poster uri was null"));
      }

      // The bitmap is recycled once the write or the null-uri error is done, so the caller must
      // not use it afterward.
      posterBitmap.recycle();
    });
  }

  /**
   * Verifies and removes the file at the given URI.
   */
  Completable deletePosterFile(Uri posterUri) {
    return Completable.create(emitter -> {
      if (posterUri == null) {
        emitter.onError(new NullPointerException("Image uri was null"));
        return;
      }

      String removedPrefix = posterUri.toString().replace("file://", "");
      File imageFile = new File(removedPrefix);
      // A file that is already gone counts as success.
      if (imageFile.exists()) {
        boolean isDeleted = imageFile.delete();
        if (!isDeleted) {
          emitter.onError(new Exception("Error deleting poster placeholder"));
        } else {
          emitter.onComplete();
        }
      } else {
        emitter.onComplete();
      }
    });
  }

  Single<Bitmap> loadAndSetBitmap(Uri posterUri, Context context, File poster, Photo imagePhoto,
      boolean noCopy) {
    return Single.create(emitter -> loadBitmap(imagePhoto, noCopy, context, poster, posterUri,
        emitter));
  }

  void setPackagePosterUri(@NonNull String packageName, String posterUri) {
    mPackageAppRepository.setGameAppPoster(packageName, posterUri);
  }
}
