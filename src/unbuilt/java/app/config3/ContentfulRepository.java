package app.config3;

import com.daltanor.cortex.models.api.achievement.Banner;
import com.daltanor.cortex.models.api.achievement.Career;
import com.daltanor.cortex.models.cms.MediaAssetTable;
import com.daltanor.cortex.models.cms.NarrativeOOBECard;
import com.daltanor.cortex.models.cms.PersistentBanner;
import com.daltanor.cortex.models.cms.SKUItem;
import com.daltanor.cortex.models.cms.SKUItemType;
import com.daltanor.cortex.models.cms.StringResources;
import com.daltanor.cortex.models.cms.VFXMeta;

import java.util.List;

import io.reactivex.Single;

/**
 * The app's CMS (Contentful) content as the repositories read it; ContentfulSource serves it, with
 * its cache and fallbacks.
 */
public interface ContentfulRepository {
    Single<MediaAssetTable> getMediaAssetTable();

    Single<StringResources> getStringResources();

    Single<List<PersistentBanner>> getPersistentBanners();

    Single<List<VFXMeta>> getVfxMeta();

    Single<List<Banner>> queryPlaceholderBanners();

    Single<List<Career>> queryPlaceholderCareers();

    Single<List<NarrativeOOBECard>> queryOOBECards();

    Single<List<SKUItem>> querySKUItems(SKUItemType type);
}
