package decoder;

import com.facebook.imagepipeline.image.EncodedImage;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Throwables;

import java.io.IOException;
import java.io.InputStream;

import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteArrayBufferedInputStream;

import com.facebook.common.util.StreamUtil;

/**
 * Class to parse progressive jpegs
 *
 * <p> The parser attempts to identify each complete scan of the jpeg. Once the EOI marker is found,
 * the parser stops parsing.
 *
 * <p> Parser states: 0 expects the first byte of the start of image marker, 1 its second byte,
 * 2 reads data until a marker byte (255), 3 reads the second byte of a marker, 4 and 5 read the
 * two segment length bytes, 6 means parsing has stopped.
 */
public class ProgressiveJpegParser {

  /**
   * Supplies the 16384-byte read buffer for each parseMoreData call.
   */
  private final ByteArrayPool mBufferPool;

  /* Number of bytes parsed */
  private int mBytesParsed;

  /* Parser state */
  private int mParserState;

  /* Last byte read, used to build the segment length */
  private int mLastByteRead;
  /* Was the EOI found */
  private boolean mEOIFound;

  // The following variables are used to track scans in the JPEG
  /* Count of scans found */
  private int mScanCount;
  /* Offset of the last scan found */
  private int mBestScanEndOffset;
  /* The scan number of the last scan found */
  private int mBestScanNumber;


  public ProgressiveJpegParser(ByteArrayPool byteArrayPool) {
    mBufferPool = Preconditions.checkNotNull(byteArrayPool);
    mBytesParsed = 0;
    mLastByteRead = 0;
    mScanCount = 0;
    mBestScanEndOffset = 0;
    mBestScanNumber = 0;
    mParserState = 0;
  }

  /**
   * Gets the results of the parsing so far
   */
  public int getBestScanEndOffset() {
    return mBestScanEndOffset;
  }

  public int getBestScanNumber() {
    return mBestScanNumber;
  }

  /**
   * Was an end of image found
   */
  public boolean isEndMarkerRead() {
    return mEOIFound;
  }

  /**
   * Parse more bytes from an input stream
   * @param encodedImage EncodedImage to parse
   * @return true if new scans have been found by this attempt to parse more data
   */
  public boolean parseMoreData(final EncodedImage encodedImage) {
    if (mParserState == 6) {
      // There is no more parsing to be done, return right away
      return false;
    }

    final int dataBufferSize = encodedImage.getSize();

    // Code abort if encodeImage doesn't contain bytes we havn't parsed yet
    if (dataBufferSize <= mBytesParsed) {
      return false;
    }

    // Each call opens a stream at the image's first byte, so bytes already parsed are skipped
    // below. The stream is closed in finally on every path.
    InputStream inputStream =
        new PooledByteArrayBufferedInputStream(encodedImage.getInputStream(), mBufferPool.get(16384), mBufferPool);

    try {
      StreamUtil.skip(inputStream, mBytesParsed);
      return parseStream(inputStream);
    } catch (IOException ioe) {
      Throwables.propagate(ioe);
      return false;
    } finally {
      Closeables.closeQuietly(inputStream);
    }
  }

  /**
   * Main method of the class, parses a stream
   */
  private boolean parseStream(InputStream inputStream) {
    int lastBestScanNumber = mBestScanNumber;

    try {
      while (true) {
        // Do we have bytes to parse?
        if (mParserState == 6) {
          // No more bytes to parse
          break;
        }
        int currentByte = inputStream.read();

        if (currentByte == -1) { // No more data
          break;
        }
        mBytesParsed++;

        // The byte after EOI ends parsing for good. It is counted in mBytesParsed but never
        // examined.
        if (mEOIFound) {
          // This is our last scan
          mParserState = 6;
          mEOIFound = false;
          return false;
        }
        int segmentSize;
        switch (mParserState) {
          case 0:
            // A JPEG must open with FF D8 (SOI). Anything else stops the parser at once.
            if (currentByte == 255) {
              mParserState = 1;
            } else {
              mParserState = 6;
            }
            break;
          case 1:
            if (currentByte == 216) {
              mParserState = 2;
            } else {
              mParserState = 6;
            }
            break;
          case 2:
            if (currentByte == 255) {
              mParserState = 3;
            }
            break;
          case 3:
            // Repeated FF bytes are fill before a marker, so the parser keeps waiting for the
            // marker code.
            if (currentByte == 255) {
              mParserState = 3;
            } else if (currentByte == 0) {
              // we aren't in a marker, go back to reading data
              mParserState = 2;
            } else if (currentByte == 217) {
              // End of image marker
              mParserState = 2;
              mEOIFound = true;
              recordScan(mBytesParsed - 2); // The marker was found in bytes to parse
            } else {
              if (currentByte == 218) {
                // Start of scan marker, mark the scan
                recordScan(mBytesParsed - 2); // The marker was found in bytes to parse
              }

              // Standalone markers carry no length field. All others, SOS included, go on to read
              // two length bytes.
              if (hasSegmentLength(currentByte)) {
                mParserState = 4;
              } else {
                // No data for this marker, go back to reading data
                mParserState = 2;
              }
            }
            break;
          case 4:
            // Getting the first byte of the segment length
            mParserState = 5;
            break;
          case 5:
            // Big-endian length built from the previous byte and this one. For example, 0x00 0x11
            // gives 17, so 15 bytes are skipped.
            segmentSize = (mLastByteRead << 8) + currentByte;
            // The segment length includes its own two bytes, which were already read
            segmentSize = segmentSize - 2;
            // Advance the parsing until at the end of the segment
            StreamUtil.skip(inputStream, segmentSize);
            mBytesParsed += segmentSize;
            // Done with this marker, go back to reading data
            mParserState = 2;
            break;
          default:
            Preconditions.checkState(false);
        }
        // Kept so state 5 can combine it with the next byte into the segment length.
        mLastByteRead = currentByte;
      }
    } catch (IOException ioe) {
      Throwables.propagate(ioe);
    }
    // True only when the best scan number moved during this call and parsing hasn't stopped.
    return (mParserState != 6) &&
        (mBestScanNumber != lastBestScanNumber);
  }

  /**
   * Helper method to record that a scan was found.
   * The offset to the beginning of the scan is given so we can discard some data
   * if we truncate to end at this scan.
   * @param endOfScan offset where this scan ends exclusive, everything after that should be
   *   discarded.
   */
  private void recordScan(int endOfScan) {
    // endOfScan points at the marker's FF byte: a marker ending at byte 100 gives 98. The first
    // SOS only counts, since no scan precedes it. Each later SOS or EOI closes the previous scan;
    // at the second SOS the count is 2 and the scan number is 1.
    if (mScanCount > 0) {
      // The beginning of this marker marks the end of a scan,
      // we don't record the scan until we find its ending.
      mBestScanEndOffset = endOfScan;
    }
    mScanCount++;
    mBestScanNumber = mScanCount - 1;
  }

  /**
   * Helper to determine if current marker contains the length bytes
   */
  private static boolean hasSegmentLength(int markerSecondByte) {
    // TEM (1), RST0 to RST7 (208 to 215), SOI and EOI are standalone markers with no length bytes.
    if (markerSecondByte == 1) {
      return false;
    }
    if (markerSecondByte >= 208 && markerSecondByte <= 215) {
      return false;
    }
    return markerSecondByte != 217 && markerSecondByte != 216;
  }
}
