/*
 * Decodes an EncodedImage into a CloseableImage by choosing one decoder for each image. decode()
 * gives the custom decoder in the options the first say, then detects the image format from the
 * stream if it is absent or unknown, then tries the map of custom decoders keyed by format, and
 * finally falls back to the built-in dispatcher. That dispatcher routes by format to the public
 * methods below, which either delegate to the injected decoders or decode through the
 * PlatformDecoder, apply the optional BitmapTransformation and wrap the bitmap.
 */
package decoder;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.platform.PlatformDecoder;

import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;

import java.util.Map;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

import com.facebook.common.references.CloseableReference;

import com.facebook.imagepipeline.transformation.BitmapTransformation;

/**
 * Default ImageDecoder that dispatches to specialized decoders depending on the determined
 * {@link ImageFormat}
 */
public class DefaultImageDecoder implements ImageDecoder {

  /**
   * Does the bitmap decoding for decodeProgressiveJpeg and decodeStatic.
   */
  private final PlatformDecoder mPlatformDecoder;
  /**
   * Used by decodeJpeg unless static output is forced; if null, decodeJpeg falls back to
   * decodeStatic.
   */
  private final ImageDecoder mAnimatedGifDecoder;
  /**
   * Receives every image that decodeAnimated handles.
   */
  private final ImageDecoder mJpegDecoder;
  /**
   * Built-in dispatcher, created in the constructor, used by decode() when no custom decoder
   * applies.
   */
  private final ImageDecoder mDefaultDecoder;

  public DefaultImageDecoder(
      ImageDecoder animatedGifDecoder,
      ImageDecoder jpegDecoder,
      PlatformDecoder platformDecoder) {
    // Passes a null map, which decode() treats as having no custom decoders.
    this(animatedGifDecoder, jpegDecoder, platformDecoder, null);
  }

  public DefaultImageDecoder(
      ImageDecoder animatedGifDecoder,
      ImageDecoder jpegDecoder,
      PlatformDecoder platformDecoder,
      Map<ImageFormat, ImageDecoder> customImageDecoders) {
    mAnimatedGifDecoder = animatedGifDecoder;
    mJpegDecoder = jpegDecoder;
    mPlatformDecoder = platformDecoder;

    mDefaultDecoder = new ImageDecoder() {
      @Override
      public CloseableImage decode(
          EncodedImage encodedImage,
          int length,
          QualityInfo qualityInfo,
          ImageDecodeOptions options) {
        ImageFormat imageFormat = encodedImage.getImageFormat();
        // Formats are compared by reference with the DefaultImageFormats constants; any other
        // format except UNKNOWN ends in decodeStatic. For example, a GIF goes to decodeJpeg, an
        // animated WebP goes to decodeAnimated, and a PNG matches no branch and goes to
        // decodeStatic.
        if (imageFormat == DefaultImageFormats.JPEG) {
          return decodeProgressiveJpeg(encodedImage, length, qualityInfo, options);
        } else if (imageFormat == DefaultImageFormats.GIF) {
          return decodeJpeg(encodedImage, length, qualityInfo, options);
        } else if (imageFormat == DefaultImageFormats.WEBP_ANIMATED) {
          return decodeAnimated(encodedImage, length, qualityInfo, options);
        } else if (imageFormat == ImageFormat.UNKNOWN) {
          // Reached when format detection in decode() also returned UNKNOWN and no custom decoder
          // is registered for that format.
          throw new DecodeException("unknown image format", encodedImage);
        }
        return decodeStatic(encodedImage, options);
      }
    };

    mDecodersByImageFormatMap = customImageDecoders;
  }

  /**
   * Null when the three-argument constructor was used; otherwise consulted by format before the
   * built-in dispatch.
   */
  private final Map<ImageFormat, ImageDecoder> mDecodersByImageFormatMap;

  private void postprocessBitmap(BitmapTransformation postprocessor, CloseableReference<Bitmap> bitmapRef) {
    // A null transformation leaves the bitmap untouched.
    if (postprocessor == null) {
      return;
    }

    Bitmap bitmap = bitmapRef.get();

    // From HONEYCOMB_MR1 on, a transformation that changes transparency first gets the bitmap
    // marked as having alpha, so the alpha values it writes are not ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && postprocessor.modifiesTransparency()) {
      bitmap.setHasAlpha(true);
    }

    // Transforms the bitmap in place; the reference itself is not replaced.
    postprocessor.transform(bitmap);
  }

  @Override
  public CloseableImage decode(
      final EncodedImage encodedImage,
      int length,
      QualityInfo qualityInfo,
      ImageDecodeOptions options) {
    // A decoder set on the options overrides every other choice, including format detection.
    if (options.customImageDecoder != null) {
      return options.customImageDecoder.decode(encodedImage, length, qualityInfo, options);
    }
    ImageFormat imageFormat = encodedImage.getImageFormat();
    // Detection reads a new input stream from the image and stores the result on it, so the
    // dispatcher below and later readers see the same format.
    if (imageFormat == null || imageFormat == ImageFormat.UNKNOWN) {
      imageFormat = ImageFormatChecker.getImageFormat(encodedImage.getInputStream());
      encodedImage.setImageFormat(imageFormat);
    }

    // A custom decoder for the format takes priority over the built-in dispatch; a format with no
    // entry falls through.
    if (mDecodersByImageFormatMap != null) {
      ImageDecoder decoder = mDecodersByImageFormatMap.get(imageFormat);
      if (decoder != null) {
        return decoder.decode(encodedImage, length, qualityInfo, options);
      }
    }

    // mDefaultDecoder delegates to specific decoders depending on the ImageFormat
    return mDefaultDecoder.decode(encodedImage, length, qualityInfo, options);
  }

  public CloseableImage decodeAnimated(
      EncodedImage encodedImage,
      int length,
      QualityInfo qualityInfo,
      ImageDecodeOptions options) {
    // Hands the image and all arguments unchanged to the decoder that was passed in as
    // jpegDecoder.
    return mJpegDecoder.decode(encodedImage, length, qualityInfo, options);
  }

  public CloseableImage decodeJpeg(
      EncodedImage encodedImage,
      int length,
      QualityInfo qualityInfo,
      ImageDecodeOptions options) {
    // A width or height of -1 rejects the image before any decoding, even when the animated
    // decoder would have been used.
    if (encodedImage.getWidth() == -1
        || encodedImage.getHeight() == -1) {
      throw new DecodeException("image width or height is incorrect", encodedImage);
    }
    // Setting forceStaticImage, or having no animated decoder, sends the image to decodeStatic
    // instead.
    if (!options.forceStaticImage) {
      ImageDecoder decoder = mAnimatedGifDecoder;
      if (decoder != null) {
        return decoder.decode(encodedImage, length, qualityInfo, options);
      }
    }
    return decodeStatic(encodedImage, options);
  }

  public CloseableStaticBitmap decodeProgressiveJpeg(
      EncodedImage encodedImage,
      int length,
      QualityInfo qualityInfo,
      ImageDecodeOptions options) {
    // Unlike decodeStatic, this forwards the caller's length and later keeps the caller's
    // qualityInfo instead of reporting full quality.
    CloseableReference<Bitmap> bitmapRef = mPlatformDecoder.decodeJPEGFromEncodedImageWithColorSpace(
        encodedImage,
        options.bitmapConfig,
        null,
        length,
        options.colorSpace);
    // The local reference is closed in finally on every exit, including when the transformation or
    // the wrapper constructor throws.
    try {
      postprocessBitmap(options.bitmapTransformation, bitmapRef);
      return new CloseableStaticBitmap(
          bitmapRef,
          qualityInfo,
          encodedImage.getRotationAngle(),
          encodedImage.getExifOrientation());
    } finally {
      bitmapRef.close();
    }
  }

  public CloseableStaticBitmap decodeStatic(
      EncodedImage encodedImage,
      ImageDecodeOptions options) {
    // Decodes without a length argument, unlike decodeProgressiveJpeg.
    CloseableReference<Bitmap> bitmapRef = mPlatformDecoder.decodeFromEncodedImageWithColorSpace(encodedImage, options.bitmapConfig, null, options.colorSpace);
    try {
      postprocessBitmap(options.bitmapTransformation, bitmapRef);
      // Every static decode reports full quality, because no quality info reaches this method.
      return new CloseableStaticBitmap(bitmapRef, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
    } finally {
      bitmapRef.close();
    }
  }
}
