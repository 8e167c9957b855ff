package decoder;

import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import com.facebook.common.internal.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * A progressive config which matches progressive jpeg scan numbers with quality requirements.
 * Quality is estimated based on scan numbers parsed, see {@link #getQualityInfo(int)}.
 */
public class DefaultProgressiveConfig implements ProgressiveConfig {

  private final ScanSpecs scanSpecs;

  public DefaultProgressiveConfig() {
    this(new EmptyScanSpecs());
  }

  /**
   * @param scanSpecs which configures what quality levels would be matched by which progressive
   * jpeg scan numbers.
   */
  public DefaultProgressiveConfig(ScanSpecs scanSpecs) {
    this.scanSpecs = Preconditions.checkNotNull(scanSpecs);
  }

  @Override
  public int getNextScanNumber(int lastScanNumber) {
    List<Integer> scanOffsets = scanSpecs.getScanOffsets();
    // With no offsets every scan is wanted, so a last scan of 4 gives 5.
    if (scanOffsets == null || scanOffsets.isEmpty()) {
      return lastScanNumber + 1;
    }
    // Offsets are read in list order, so they should ascend. With [3, 5, 8], last 4 gives 5, and
    // last 8 gives Integer.MAX_VALUE, meaning no further scan.
    for (int scanIndex = 0; scanIndex < scanOffsets.size(); ++scanIndex) {
      if (scanOffsets.get(scanIndex) > lastScanNumber) {
        return scanOffsets.get(scanIndex);
      }
    }
    return Integer.MAX_VALUE;
  }

  @Override
  public QualityInfo getQualityInfo(int scanNumber) {
    // The flag turns true once scanNumber reaches getScanCount(). With EmptyScanSpecs the count is
    // 0, so it is true for every scan.
    return ImmutableQualityInfo.of(scanNumber, scanNumber >= scanSpecs.getScanCount(), false);
  }

  /**
   * An interface that describes what quality levels are matched by which progressive jpeg scan numbers.
   */
  public interface ScanSpecs {
    /**
     * Scan offsets; the first one greater than the last scan number is the next scan to use.
     */
    List<Integer> getScanOffsets();

    int getScanCount();
  }

  /**
   * Scan specs without any offsets and with a scan count of zero.
   */
  private static class EmptyScanSpecs implements ScanSpecs {
    @Override
    public List<Integer> getScanOffsets() {
      return Collections.emptyList();
    }

    @Override
    public int getScanCount() {
      return 0;
    }
  }
}
