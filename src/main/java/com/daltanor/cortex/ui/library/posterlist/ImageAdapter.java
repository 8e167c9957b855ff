/*
 * Shows a list of Photo items as a grid of image cells and reports a tap on a cell to a listener.
 * setDataSet swaps in a new list and redraws every cell. Each bound cell loads its photo from a
 * file URI with a random placeholder color.
 */
package com.daltanor.cortex.ui.library.posterlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.utils.ImageUtils;
import com.daltanor.cortex.widget.CortexImageView;
import com.daltanor.cortex.widget.cropper.Photo;

import java.util.ArrayList;

/**
 * This is the imageadapter for the grid view.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

  private static final String FILE_PREFIX = "file://";

  private ArrayList<Photo> mPhotoList;
  private GalleryListListener mListener;

  /**
   * The id is just the position, so an item's id changes when it moves.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  public void setDataSet(ArrayList<Photo> dataSet) {
    mPhotoList = dataSet;
    notifyDataSetChanged();
  }

  void setListener(GalleryListListener listener) {
    mListener = listener;
  }

  @Override public void onBindViewHolder(ImageViewHolder holder, int position) {
    holder.bindView(mPhotoList.get(position));
  }

  @Override public ImageViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.grid_image_view, parent, false);
    return new ImageViewHolder(v);
  }

  @Override public int getItemCount() {
    // Before setDataSet is called the list is null and the grid shows no cells.
    return mPhotoList != null ? mPhotoList.size() : 0;
  }

  class ImageViewHolder extends RecyclerView.ViewHolder {
    CortexImageView mImage;

    ImageViewHolder(View itemView) {
      super(itemView);
      mImage = itemView.findViewById(R.id.photoView);
    }

    private void selectPhoto(Photo photo, View view) {
      // setListener must have been called before any tap, since the listener is used here without
      // a null check.
      mListener.onImageSelected(photo);
    }

    void bindView(Photo photo) {
      String uri = FILE_PREFIX + photo.getPhotoUri();
      mImage.loadImage(uri, ImageUtils.getRandomPlaceholderColorResource(), null, null, null, CortexImageView.DecodeQuality.MemoryEfficient, null);
      mImage.setOnClickListener(v -> selectPhoto(photo, v));
      mImage.setVisibility(View.VISIBLE);
    }
  }

  public interface GalleryListListener {
    void onImageSelected(Photo photo);
  }
}
