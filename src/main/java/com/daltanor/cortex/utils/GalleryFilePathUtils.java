/*
 * Supplies the gallery picker with album names and the photos of one album, reading MediaStore
 * through cursors from AlbumLoader and PhotoLoader and the app's saved posters from local storage.
 * getDirectoriesList produces the names; passing one of them to getPhotosList returns that album's
 * photos. The name equal to POSTER_ALBUM_NAME is routed to getSavedPosterFiles instead of
 * MediaStore. Neither Single sets a scheduler, so the cursor work runs on whatever thread
 * subscribes.
 */
package com.daltanor.cortex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.daltanor.cortex.widget.cropper.AlbumLoader;
import com.daltanor.cortex.widget.cropper.Photo;
import com.daltanor.cortex.widget.cropper.PhotoLoader;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GalleryFilePathUtils {

    public static final String POSTER_ALBUM_NAME = "CORTEX";
    public static final String DOWNLOAD_DIRECTORY = "/Download";

    public static Single<ArrayList<String>> getDirectoriesList(Context context) {
        return Single.create(emitter -> {
            AlbumLoader albumLoader = new AlbumLoader();
            ArrayList<String> albumListOfNames = new ArrayList<>();
            // try-with-resources closes the cursor on every path, including the early return after
            // the null check.
            try (Cursor albumCursor = AlbumLoader.getAlbumCursor(context)) {
                if (albumCursor == null) {
                    emitter.onError(new Throwable("Get directory map failed"));
                    return;
                }
                if (albumCursor.moveToFirst()) {
                    do {
                        String albumName = albumCursor.getString(albumCursor.getColumnIndex((MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)));
                        if (albumName != null) {
                            // Names are uppercased, and getPhotosList compares titles with
                            // equalsIgnoreCase, so a returned name still matches its album. A
                            // MediaStore album whose name uppercases to CORTEX therefore takes the
                            // poster path in getPhotosList.
                            albumListOfNames.add(albumName.toUpperCase());
                        }
                    } while (albumCursor.moveToNext());
                }
                // Emits even when no rows were read, giving an empty list rather than an error.
                emitter.onSuccess(albumListOfNames);

            } catch (IllegalArgumentException e) {
                Timber.e(e, "Get directory map failed");
                emitter.onError(e);
            }
        });
    }

    public static Single<List<Photo>> getPhotosList(String directoryName, Context context) {
        return Single.create(emitter -> {
            List<Photo> photoList = new ArrayList<>();

            // This match is exact and case-sensitive, unlike the equalsIgnoreCase album-title
            // match below.
            if (directoryName.equals(POSTER_ALBUM_NAME)) {
                // Get locally saved poster files
                List<Photo> savedPosters = GalleryFilePathUtils.getSavedPosterFiles(context);
                emitter.onSuccess(savedPosters);
            } else {
                AlbumLoader albumLoader = new AlbumLoader();
                try (Cursor albumCursor = AlbumLoader.getAlbumCursor(context)) {
                    if (albumCursor == null) {
                        emitter.onError(new Throwable("Get directory map failed"));
                        return;
                    }
                    if (albumCursor.moveToFirst()) {
                        do {
                            String selectedBucketId = albumCursor.getString(albumCursor.getColumnIndex((MediaStore.Images.ImageColumns.BUCKET_ID)));
                            String albumTitle = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));

                            // The bucket id becomes the selection argument for PhotoLoader's photo
                            // query.
                            String[] arrayStrings = {selectedBucketId};

                            // Every album row whose title matches adds its photos, so several
                            // buckets sharing one display name merge into one list.
                            if (directoryName.equalsIgnoreCase(albumTitle)) {
                                PhotoLoader photoLoader = new PhotoLoader();

                                try (Cursor photoCursor = PhotoLoader.getPhotoCursor(context, arrayStrings)) {
                                    if (photoCursor == null) {
                                        // break leaves the whole album loop, not just this album;
                                        // the photos collected so far are still emitted below.
                                        break;
                                    }
                                    if (photoCursor.moveToFirst()) {
                                        do {

                                            String filePath = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                            int orientation = photoCursor.getInt(photoCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                                            // The Uri is parsed from the DATA column's file path,
                                            // so it has no scheme.
                                            Photo photoToAdd = new Photo(Uri.parse(filePath), orientation);
                                            photoList.add(photoToAdd);

                                        } while (photoCursor.moveToNext());
                                    }
                                } catch (IllegalArgumentException e) {
                                    Timber.e(e, "Get photo list failed");
                                    // A failed photo query stops the album scan but keeps the
                                    // partial list instead of failing the Single.
                                    break;
                                }
                            }
                        } while (albumCursor.moveToNext());
                    }

                    emitter.onSuccess(photoList);
                } catch (IllegalArgumentException e) {
                    Timber.e(e, "Get directory map failed");
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Reads the Download folder under the app's external Pictures directory synchronously,
     * returning an empty list when external storage is unavailable or the folder does not exist.
     */
    public static List<Photo> getSavedPosterFiles(Context context) {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        ArrayList<Photo> savedPhotos = new ArrayList<>();
        if (externalFilesDir == null) {
            return savedPhotos;
        }
        File posterDir = new File(externalFilesDir.toString()
                + DOWNLOAD_DIRECTORY);
        if (!posterDir.exists()) {
            return savedPhotos;
        }

        for (File posterFile : posterDir.listFiles()) {
            // Subdirectories are skipped. Posters use the Photo constructor that takes no
            // orientation.
            if (posterFile.isFile()) {
                savedPhotos.add(new Photo(Uri.parse(posterFile.getAbsolutePath())));
            }
        }
        return savedPhotos;
    }
}
