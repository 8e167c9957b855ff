package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.ui.VFX
import java.util.Locale

data class VFXMeta(
  val title: String? = null,
  val isFree: Boolean? = null,
  val price: Int? = null,
  val thumbnailUrl: String? = null,
  val id: String = "",
  val sortIndex: Int = Int.MAX_VALUE
) {
  /**
   * Looked up on each access, so it follows the current VFX list rather than a stored value.
   */
  val supportedBy: VFX?
    get() = VFX.findById(id)
  /**
   * A null or false isFree counts as unsupported even when the id matches a known VFX.
   */
  val isSupported: Boolean
    get() = supportedBy != null && isFree == true

  companion object : ContentModelDefinition<VFXMeta> {
    @JvmStatic
    override val contentTypeId = "metadataVfx"

    override val modelVersion = 1L

    override val parser = { entry: CDAEntry, locale: Locale ->
      // If there's no id, set id as empty
      val id = entry.getField<String?>("id") ?:""

      // If there's no 'free' field, it stays null
      val free = entry.getField<Boolean?>("free")

      // Get title in the given locale
      val title = entry.getFieldAsLocalizedString("title", locale)

      // Get price, null if missing
      val price = entry.getFieldAsInt("price")

      val thumbnailUrl = entry.getFieldAsAssetUrl("thumbnailImage")

      val sortIndex = entry.getFieldAsInt("sortIndex") ?: Int.MAX_VALUE

      VFXMeta(title, free, price, thumbnailUrl, id, sortIndex)
    }
  }
}
