/*
 * Lets the user pick a photo from a device directory, crop or rotate it, and then either attach it
 * as the poster for the package passed at launch, save a cropped copy, skip, or cancel. Directory
 * names come from a launch extra or are loaded in the background. Choosing one in the spinner
 * loads its photos into the grid, and the first photo or any tapped one is handed to the view
 * model's loadAndSetBitmap together with a single temp file, and the result fills the crop view.
 * OK, Save and Rotate pass a bitmap and a target uri to bitmapToUri on an io thread and handle the
 * outcome on the main thread. mBlockClicks lets only one button action start at a time, and every
 * subscription goes into mDisposable, which is disposed in onDestroy.
 */
package com.daltanor.cortex.ui.library.posterlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.ui.base.BaseActivity;
import com.daltanor.cortex.utils.GalleryFilePathUtils;
import com.daltanor.cortex.utils.ImageUtils;
import com.daltanor.cortex.widget.WrapGridLayoutManager;
import com.daltanor.cortex.widget.cropper.CropLayout;
import com.daltanor.cortex.widget.cropper.Photo;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Registered as the ImageAdapter listener in onPhotosLoaded, so grid taps arrive in
 * onImageSelected.
 */
public class GalleryListActivity extends BaseActivity implements ImageAdapter.GalleryListListener {

    private static final int INIT_POSITION = 0;
    protected static final String FILE_PREFIX = "file://";

    /**
     * Intent extra keys written by getLaunchIntent and read back in onCreate, where each one is
     * optional.
     */
    private static final String DIRECTORY_NAMES = "directoryNames";
    private static final String PACKAGE_NAME = "pkgName";
    private static final String POSTER_DIRECTORY = "/Poster";
    /**
     * setupSpinner moves this entry to position 0, so it becomes the spinner's first item.
     */
    private static final String SPINNER_DEFAULT_DIRECTORY = "DOWNLOAD";
    private static final String NEED_SHOW_SKIP = "needShowSkip";
    /**
     * Lets the grid keep up to 1000 off-screen item views instead of recycling them.
     */
    private static final int ITEM_VIEW_CACHE_SIZE = 1000;

    /**
     * Nothing in this class assigns these three fields; onCreate uses viewModelFactory after the
     * inject call, and onPhotosLoaded hands mLayoutManager to the grid.
     */
    AnalyticsManager mAnalyticsManager;

    ViewModelProvider.Factory viewModelFactory;

    WrapGridLayoutManager mLayoutManager;

    private RecyclerView mGridView;
    private Spinner mDirectorySpinner;
    private CropLayout mCropView;

    private ProgressBar mSaveProgressBar;
    private TextView mSavingProgressText;
    private ImageView mCropPreview;

    /**
     * Created on the first setImage call with fromTemp false and reused after that; mImageUri then
     * points at this same file for OK, Rotate and Skip.
     */
    private File mFileTemp;
    private Uri mImageUri = null;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    private ArrayList<String> mDirectoryNames = new ArrayList<>();
    private ArrayAdapter<String> mDirectoryAdapter = null;
    private ImageAdapter mImageAdapter = null;

    /**
     * Gate for the button handlers: compareAndSet claims it, and each path must reset it or close
     * the activity, otherwise every later tap is ignored.
     */
    private AtomicBoolean mBlockClicks = new AtomicBoolean(false);
    private String mPkgName;
    private PosterViewModel mViewModel;
    private boolean mNeedShowSkip;

    public void observeState() {
        //no-op
    }

    public static Intent getLaunchIntent(@NonNull Context context, String pkgName) {
        Intent intent = new Intent(context, GalleryListActivity.class);
        intent.putExtra(PACKAGE_NAME, pkgName);
        return intent;
    }

    /**
     * Also passes the Skip flag and a ready directory list, which lets initView build the spinner
     * without a background directory scan.
     */
    public static Intent getLaunchIntent(@NonNull Context context, String pkgName, boolean needShowSkip,
                                         ArrayList<String> directoryNames) {
        Intent intent = getLaunchIntent(context, pkgName);
        intent.putExtra(NEED_SHOW_SKIP, needShowSkip);
        intent.putStringArrayListExtra(DIRECTORY_NAMES, directoryNames);
        return intent;
    }

    /**
     * Takes the crop on the main thread, then passes it with mImageUri to bitmapToUri; success
     * stores the poster and closes, and failure reopens the gate.
     */
    private void onOkClicked(View v) {
        if (mBlockClicks.compareAndSet(false, true)) {
            showProgress();
            Bitmap bitmap = mCropView.getCroppedBitmap();
            // subscribeOn sets the io thread for the whole chain wherever it is placed, while
            // observeOn moves the callbacks to the main thread.
            mDisposable.add(mViewModel.bitmapToUri(getApplicationContext(), mImageUri, bitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(this::onPosterSetSuccess, this::onPosterSaveError));
        }
    }

    /**
     * doAfterTerminate runs after completion or error, so the activity closes with RESULT_OK even
     * if deletePosterFile fails; the error is only logged.
     */
    private void onSkipClicked(View v) {
        if (mBlockClicks.compareAndSet(false, true)) {
            mDisposable.add(mViewModel.deletePosterFile(mImageUri)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnError(Timber::e)
                    .doAfterTerminate(this::closeWithResultOk)
                    .subscribe());
        }
    }

    private void onCancelClicked(View v) {
        if (mBlockClicks.compareAndSet(false, true)) {
            // Passes null rather than mImageUri; afterwards the cancel event is logged and the
            // activity closes with RESULT_CANCELED, whatever the outcome.
            mDisposable.add(mViewModel.deletePosterFile(null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnError(Timber::e)
                    .doAfterTerminate(this::cancelAndClose)
                    .subscribe());
        }

    }

    /**
     * Unlike OK, a save leaves the activity open: doFinally releases the gate and hides progress
     * after success or error, and success only shows a toast and logs analytics.
     */
    private void onSaveClicked(View v) {
        if (mBlockClicks.compareAndSet(false, true)) {
            showProgress();
            // Each save targets a new timestamped file under Download rather than the temp file.
            final Uri fileUri = Uri.parse(FILE_PREFIX + saveNewPosterFile());
            final Bitmap bitmap = mCropView.getCroppedBitmap();
            mDisposable.add(mViewModel.bitmapToUri(getApplicationContext(), fileUri, bitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doFinally(() -> unblockAndHideProgress())
                    .subscribe(this::onPosterDownloaded,
                            e -> Timber.e(e, "ERROR: Error encountered while attempting to save output - onSave")));
            if (!mDirectoryNames.contains("CORTEX"))
                mDirectoryNames.add("CORTEX");
        }
    }

    /**
     * Each accepted tap turns the current bitmap a further 90 degrees, so four taps bring it back;
     * the rotated bitmap goes to mImageUri and is reloaded through loadPhotoFromUri.
     */
    private void onRotateClicked(View v) {
        if (mBlockClicks.compareAndSet(false, true)) {
            if (mImageUri != null) {
                Bitmap rotatedBitmap = ImageUtils.rotateBitmap(mCropView.getCurrentBitmap(), 90.0F);
                mDisposable.add(mViewModel.bitmapToUri(getApplicationContext(), mImageUri, rotatedBitmap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doFinally(() -> unblockClicks())
                        .subscribe(this::loadPhotoFromUri,
                                e -> Timber.e(e,"ERROR: Error encountered while attempting to save output - onRotate")));
            } else {
                // With no image, nothing asynchronous runs, so the gate is released here directly.
                mBlockClicks.set(false);
            }
            // Logged on every accepted tap, including when there is no image.
            mAnalyticsManager.eventActionPosterRotate();
        }
    }


    /**
     * setContentView must come before the findViewById calls; mDisposable is replaced with a fresh
     * container here.
     */
    public void initView() {
        setContentView(R.layout.activity_gallery);
        mDisposable = new CompositeDisposable();

        mCropView = findViewById(R.id.crop_view);
        mGridView = findViewById(R.id.gridView);
        mGridView.setItemViewCacheSize(ITEM_VIEW_CACHE_SIZE);
        mDirectorySpinner = findViewById(R.id.spinnerDirectory);
        mSaveProgressBar = findViewById(R.id.pb_saving_progress);
        mCropPreview = findViewById(R.id.cropping_preview);
        mSavingProgressText = findViewById(R.id.tv_saving_progress);

        ImageView rotate = findViewById(R.id.iv_rotate);
        ImageView save = findViewById(R.id.iv_save);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView ok = findViewById(R.id.tv_ok);
        TextView skip = findViewById(R.id.tv_skip);

        // Skip appears only when the launch intent set the flag.
        if (mNeedShowSkip) {
            skip.setVisibility(View.VISIBLE);
        } else {
            skip.setVisibility(View.GONE);
        }

        mDirectorySpinner.setDropDownVerticalOffset(getResources()
                .getDimensionPixelSize(R.dimen.gallery_spinner_vertical_offset));

        cancel.setOnClickListener(this::onCancelClicked);
        skip.setOnClickListener(this::onSkipClicked);
        ok.setOnClickListener(this::onOkClicked);
        save.setOnClickListener(this::onSaveClicked);
        rotate.setOnClickListener(this::onRotateClicked);

        // With no names from the intent, directories are scanned on an io thread and
        // onDirectoriesLoaded builds the spinner on the main thread; otherwise the spinner is
        // built at once.
        if (mDirectoryNames == null || mDirectoryNames.isEmpty()) {
            mDisposable.add(GalleryFilePathUtils.getDirectoriesList(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(this::onDirectoriesLoaded, Timber::e));
        } else {
            setupSpinner();
        }
    }

    /**
     * Declared to throw Exception so the method reference fits an RxJava Action.
     */
    private void closeWithResultOk() throws Exception {
        closeGalleryActivity(Activity.RESULT_OK);
    }

    private void cancelAndClose() throws Exception {
        onPosterCancelled();
        closeGalleryActivity(Activity.RESULT_CANCELED);
    }

    private void onPosterDownloaded() throws Exception {
        Toast toast = Toast.makeText(getApplicationContext(),
                getString(R.string.poster_saved_text),
                Toast.LENGTH_LONG);
        toast.show();
        mAnalyticsManager.eventActionPosterDownload();
    }

    void onPosterCancelled() {
        mAnalyticsManager.eventActionPosterCancelled(mPkgName);
    }

    /**
     * Releases the gate and hides progress but keeps the activity open, so OK can be tapped again.
     */
    private void onPosterSaveError(Throwable t) throws Exception {
        mBlockClicks.set(false);
        hideProgress();
        Timber.e(t, "ERROR: Error encountered while attempting to save output - set poster");
    }

    private void onPosterSetSuccess() throws Exception {
        // Stores only the part of mImageUri after its scheme, keyed by the launch package name.
        mViewModel.setPackagePosterUri(mPkgName, mImageUri.getSchemeSpecificPart());
        closeGalleryActivity(Activity.RESULT_OK);
        mBlockClicks.set(false);
    }

    private void hideProgress() {
        mCropPreview.setVisibility(View.GONE);
        mSavingProgressText.setVisibility(View.GONE);
        mSaveProgressBar.setVisibility(View.GONE);
    }

    /**
     * The adapter is built only on the first call; later calls only change the name list and
     * reattach the selection listener.
     */
    private void setupSpinner() {
        if (mDirectoryAdapter == null) {
            mDirectoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mDirectoryNames);
            mDirectoryAdapter.setDropDownViewResource(R.layout.spinner_item);
            mDirectorySpinner.setAdapter(mDirectoryAdapter);
        }
        if (!mDirectoryNames.isEmpty()) {
            // CORTEX is appended when saved poster files exist; for example Camera, DOWNLOAD
            // becomes Camera, DOWNLOAD, CORTEX, and then DOWNLOAD, Camera, CORTEX after the move
            // below.
            if (GalleryFilePathUtils.getSavedPosterFiles(this).size() > 0) {
                mDirectoryNames.add("CORTEX");
            }
            if (mDirectoryNames.contains(SPINNER_DEFAULT_DIRECTORY)) {
                // The String argument selects remove(Object), which drops the first matching entry
                // rather than an index.
                mDirectoryNames.remove(SPINNER_DEFAULT_DIRECTORY);
                mDirectoryNames.add(INIT_POSITION, SPINNER_DEFAULT_DIRECTORY);
            }
        } else {
            Timber.e("Directory list was empty, no photos available to load");
        }

        mDirectorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDirectoryNames directly, so that list and the adapter must
                // stay in the same order.
                setupGridView(mDirectoryNames.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //no-op
            }
        });
    }

    private void setupGridView(String directoryName) {
        final ArrayList<Photo> photos = new ArrayList<>();
        // A null name loads nothing and leaves the current grid in place.
        if (directoryName != null) {
            mDisposable.add(GalleryFilePathUtils.getPhotosList(directoryName, this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(list -> onPhotosLoaded(photos, list)));
        }
    }

    /**
     * A fresh adapter is built for every directory load; the first photo is shown at once, and an
     * empty directory leaves the crop view as it was.
     */
    private void onPhotosLoaded(ArrayList<Photo> photos, List<Photo> list) throws Exception {
        photos.addAll(list);
        mImageAdapter = new ImageAdapter();
        mImageAdapter.setDataSet(photos);
        mImageAdapter.setListener(this);
        mGridView.setAdapter(mImageAdapter);
        mGridView.setLayoutManager(mLayoutManager);
        if (photos.size() > 0) {
            setImage(photos.get(INIT_POSITION), false);
        }
    }

    @Override
    public void onImageSelected(Photo photo) {
        setImage(photo, false);
    }

    private void setImage(Photo photo, boolean fromTemp) {
        // Only the first non-temp selection creates the temp file; a fromTemp call before that
        // leaves mImageUri null, so the check below skips loading.
        if (!fromTemp && mFileTemp == null) {
            mFileTemp = new File(createPosterHolder());
            String resultPath = mFileTemp.getPath();
            mImageUri = Uri.fromFile(new File(resultPath));
        }
        if (mImageUri != null) {
            // The resulting bitmap reaches setCropBitmap on the main thread.
            mDisposable.add(mViewModel.loadAndSetBitmap(mImageUri, this, mFileTemp, photo, fromTemp)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(this::setCropBitmap));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and logs the cancel event with the package name.
        onPosterCancelled();
    }

    private void unblockClicks() throws Exception {
        mBlockClicks.set(false);
    }

    private void unblockAndHideProgress() throws Exception {
        mBlockClicks.set(false);
        hideProgress();
    }

    private void loadPhotoFromUri() throws Exception {
        // fromTemp true reloads the file Rotate just wrote, reusing the existing mImageUri and
        // temp file.
        setImage(new Photo(mImageUri), true);
    }

    private void setCropBitmap(Bitmap bitmap) throws Exception {
        // A null bitmap is ignored and the crop view keeps its current state.
        if (bitmap != null) {
            mCropView.setBitmap(bitmap);
            mCropView.setVisibility(View.VISIBLE);
        }
    }


    //Create the Temp File for cropped image
    private String createPosterHolder() {
        // Builds a path of the form <external Pictures dir>/Poster/<millis>.jpg and creates the
        // folder first; only the path is returned and no file is written here.
        String rootDirPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + POSTER_DIRECTORY;
        File rootDir = new File(rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File fileTemp = new File(rootDir, Calendar.getInstance().getTimeInMillis() + ".jpg");
        return fileTemp.getAbsolutePath();
    }

    private String saveNewPosterFile() {
        // Same naming as createPosterHolder, but under a Download folder.
        String rootDirPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Download" ;
        File rootDir = new File(rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File fileTemp = new File(rootDir, Calendar.getInstance().getTimeInMillis() + ".jpg");
        return fileTemp.getAbsolutePath();
    }

    private void showProgress() {
        mCropPreview.setVisibility(View.VISIBLE);
        mSavingProgressText.setVisibility(View.VISIBLE);
        mSaveProgressBar.setVisibility(View.VISIBLE);
    }

    private void onDirectoriesLoaded(ArrayList<String> list) throws Exception {
        // setupSpinner has not run yet on this path, so the adapter it creates is built over the
        // loaded list.
        mDirectoryNames = list;
        setupSpinner();
    }

    public void closeGalleryActivity(int resultCode) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode);
        finish();
    }

    public void onError(@Nullable String message) {
        Timber.e(message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before viewModelFactory is used below.
        DependencyInjector.get().inject(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(PACKAGE_NAME)) {
            mPkgName = intent.getStringExtra(PACKAGE_NAME);
        }
        if (intent.hasExtra(NEED_SHOW_SKIP)) {
            mNeedShowSkip = intent.getBooleanExtra(NEED_SHOW_SKIP, false);
        }
        if (intent.hasExtra(DIRECTORY_NAMES)) {
            // Replaces the default empty list; the null check in initView handles a null result.
            mDirectoryNames = intent.getStringArrayListExtra(DIRECTORY_NAMES);
        }
        // The view model is scoped to this activity.
        mViewModel = new ViewModelProvider(this, viewModelFactory).get(PosterViewModel.class);

        // initView runs last because it reads mNeedShowSkip and mDirectoryNames.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screen(this, "gallery_list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending loads and saves from delivering to their callbacks after the
        // views are destroyed.
        mDisposable.dispose();
    }
}
