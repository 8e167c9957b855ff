/*
 * Converts the layout query's JSON response into the LayoutQuery model tree and can write that
 * tree back out as JSON. Each nested object has its own adapter. A parent reads its own keys and
 * passes each child object to that child's adapter, wrapped in obj(), nullable() and, for arrays,
 * list(). Control descends from Data through PublishedLayout, Row, Feed and Item to ResourceAction
 * or Resource, then to Meta and its six meta kinds. Every field is nullable, so a key that is
 * absent or holds JSON null leaves its model property null, and DateTime values go through the
 * adapter the caller registered in customScalarAdapters.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.graphql.type.CortexFeedCategory
import com.daltanor.cortex.models.graphql.type.CortexLayoutRowType
import com.daltanor.cortex.models.graphql.type.CortexResourceActionType
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.TapjoyCampaignCategory
import com.daltanor.cortex.models.graphql.type.adapter.CortexFeedCategory_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CortexLayoutRowType_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CortexResourceActionType_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.TapjoyCampaignCategory_ResponseAdapter

import java.util.Date

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * Each adapter is a singleton object with no fields besides its name list, so it keeps no state
 * between calls; the only things passed between adapters are the reader or writer and
 * customScalarAdapters.
 */
object LayoutQuery_ResponseAdapter {
  /**
   * Root adapter for the response data; its one key, publishedLayout, is where the rest of the
   * tree starts.
   */
  object Data : Adapter<LayoutQuery.Data> {
    /**
     * The position of a name in this list is the number selectName returns for it, so this order
     * must match the branch numbers in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("publishedLayout")

    /**
     * Reads only the keys of the object, not its braces; every nested adapter in this file is
     * reached through obj(), which opens and closes the object around this call.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LayoutQuery.Data {
      var _publishedLayout: LayoutQuery.PublishedLayout? = null
      // Keys are handled in whatever order the JSON has them; if a key appears twice, the later
      // value replaces the earlier one. Any result with no matching branch ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _publishedLayout = PublishedLayout.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If publishedLayout never appeared, the variable is still null and Data is built with a
      // null layout instead of failing.
      return LayoutQuery.Data(
        publishedLayout = _publishedLayout
      )
    }

    /**
     * Writes keys in a fixed order, not the order they were read in, and writes a JSON null for a
     * null layout rather than leaving the key out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LayoutQuery.Data) {
      // The name has to be written before its value, because the writer pairs each value with the
      // last name it was given.
      writer.name("publishedLayout")
      PublishedLayout.obj().nullable().toJson(writer, customScalarAdapters, value.publishedLayout)
    }
  }

  /**
   * Adapter for the layout object, which holds only the list of rows.
   */
  object PublishedLayout : Adapter<LayoutQuery.PublishedLayout> {
    val RESPONSE_NAMES: List<String> = listOf("rows")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.PublishedLayout {
      // Both the list and each element may be null, matching List<Row?>?: "rows": [ {...}, null ]
      // yields a Row followed by null.
      var _rows: List<LayoutQuery.Row?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The chain reads from the inside out. Row reads one row's keys, and obj() adds the
          // braces. The first nullable() allows a null element, list() walks the JSON array, and
          // the outer nullable() allows the whole array to be null.
          0 -> _rows =
              Row.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.PublishedLayout(
        rows = _rows
      )
    }

    /**
     * Uses the same adapter chain as fromJson, so the shape written here is the shape fromJson
     * accepts.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.PublishedLayout,
    ) {
      writer.name("rows")
      Row.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.rows)
    }
  }

  /**
   * Adapter for one layout row: its title, analytics key, display type and the feed shown in it.
   */
  object Row : Adapter<LayoutQuery.Row> {
    val RESPONSE_NAMES: List<String> = listOf("title", "analyticsKey", "displayType",
        "feed")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.Row {
      var _title: String? = null
      var _analyticsKey: String? = null
      var _displayType: CortexLayoutRowType? = null
      var _feed: LayoutQuery.Feed? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _title = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _analyticsKey = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // The enum value is decoded by CortexLayoutRowType_ResponseAdapter; nullable() only adds
          // handling for a JSON null, which becomes null without reaching the enum adapter.
          2 -> _displayType = CortexLayoutRowType_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          3 -> _feed = Feed.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each of the four properties is null when its key was missing, so a row that carries only a
      // title still yields a Row.
      return LayoutQuery.Row(
        title = _title,
        analyticsKey = _analyticsKey,
        displayType = _displayType,
        feed = _feed
      )
    }

    /**
     * All four keys are written even when their values are null, so every written row has the same
     * set of keys.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.Row,
    ) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("analyticsKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.analyticsKey)

      writer.name("displayType")
      CortexLayoutRowType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.displayType)

      writer.name("feed")
      // Nested objects are written through obj(), which emits the braces around the child
      // adapter's keys.
      Feed.obj().nullable().toJson(writer, customScalarAdapters, value.feed)
    }
  }

  /**
   * Adapter for a row's feed: a category enum and a list of items, which has the same
   * nullable-list shape as rows.
   */
  object Feed : Adapter<LayoutQuery.Feed> {
    val RESPONSE_NAMES: List<String> = listOf("category", "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.Feed {
      var _category: CortexFeedCategory? = null
      var _items: List<LayoutQuery.Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _category = CortexFeedCategory_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          // "items": null gives a null list, while "items": [] gives an empty list; the two stay
          // distinct when written back.
          1 -> _items =
              Item.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.Feed(
        category = _category,
        items = _items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.Feed,
    ) {
      writer.name("category")
      CortexFeedCategory_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.category)

      writer.name("items")
      Item.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.items)
    }
  }

  /**
   * Adapter for one feed item: a resource id, a category, and the action and resource objects.
   */
  object Item : Adapter<LayoutQuery.Item> {
    val RESPONSE_NAMES: List<String> = listOf("resourceId", "category", "resourceAction",
        "resource")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.Item {
      var _resourceId: String? = null
      // Unlike Feed, an item keeps its category as a plain string and does not decode it through
      // CortexFeedCategory, so any text value is stored unchanged.
      var _category: String? = null
      var _resourceAction: LayoutQuery.ResourceAction? = null
      var _resource: LayoutQuery.Resource? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _resourceId = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _category = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _resourceAction = ResourceAction.obj().nullable().fromJson(reader,
              customScalarAdapters)
          // Resource leads on to Meta, the deepest and widest part of the tree.
          3 -> _resource = Resource.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.Item(
        resourceId = _resourceId,
        category = _category,
        resourceAction = _resourceAction,
        resource = _resource
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.Item,
    ) {
      writer.name("resourceId")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.resourceId)

      writer.name("category")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.category)

      writer.name("resourceAction")
      ResourceAction.obj().nullable().toJson(writer, customScalarAdapters, value.resourceAction)

      writer.name("resource")
      Resource.obj().nullable().toJson(writer, customScalarAdapters, value.resource)
    }
  }

  /**
   * Adapter for the action attached to an item: an id, a title and an action type enum.
   */
  object ResourceAction : Adapter<LayoutQuery.ResourceAction> {
    val RESPONSE_NAMES: List<String> = listOf("id", "title", "actionType")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.ResourceAction {
      var _id: String? = null
      var _title: String? = null
      var _actionType: CortexResourceActionType? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _title = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // actionType is decoded by CortexResourceActionType_ResponseAdapter; the nullable()
          // wrapper lets a JSON null through as null without calling it.
          2 -> _actionType = CortexResourceActionType_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.ResourceAction(
        id = _id,
        title = _title,
        actionType = _actionType
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.ResourceAction,
    ) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("actionType")
      CortexResourceActionType_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.actionType)
    }
  }

  /**
   * Adapter for the resource an item refers to: a title, an image url and a meta object.
   */
  object Resource : Adapter<LayoutQuery.Resource> {
    val RESPONSE_NAMES: List<String> = listOf("title", "imgUrl", "meta")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.Resource {
      var _title: String? = null
      var _imgUrl: String? = null
      var _meta: LayoutQuery.Meta? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _title = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _imgUrl = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // Only the meta object itself is read here; Meta reads its variant keys one by one.
          2 -> _meta = Meta.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.Resource(
        title = _title,
        imgUrl = _imgUrl,
        meta = _meta
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.Resource,
    ) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("imgUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imgUrl)

      writer.name("meta")
      Meta.obj().nullable().toJson(writer, customScalarAdapters, value.meta)
    }
  }

  /**
   * Adapter for the meta object, which has six optional sub-objects, each read by its own adapter.
   * Each key is handled independently, so any number of them, from none to all six, can be
   * non-null in one result.
   */
  object Meta : Adapter<LayoutQuery.Meta> {
    /**
     * The index of each name picks its branch in fromJson: "tapjoyMeta" is at index 3, so it goes
     * to the TapjoyMeta adapter. Inserting a name in the middle would shift every later index, and
     * the branch numbers would have to shift with it.
     */
    val RESPONSE_NAMES: List<String> = listOf("appMeta", "dtMeta", "campaignMeta",
        "tapjoyMeta", "streamMeta", "rewardedPlayMeta")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.Meta {
      var _appMeta: LayoutQuery.AppMeta? = null
      var _dtMeta: LayoutQuery.DtMeta? = null
      var _campaignMeta: LayoutQuery.CampaignMeta? = null
      var _tapjoyMeta: LayoutQuery.TapjoyMeta? = null
      var _streamMeta: LayoutQuery.StreamMeta? = null
      var _rewardedPlayMeta: LayoutQuery.RewardedPlayMeta? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _appMeta = AppMeta.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> _dtMeta = DtMeta.obj().nullable().fromJson(reader, customScalarAdapters)
          2 -> _campaignMeta = CampaignMeta.obj().nullable().fromJson(reader, customScalarAdapters)
          3 -> _tapjoyMeta = TapjoyMeta.obj().nullable().fromJson(reader, customScalarAdapters)
          4 -> _streamMeta = StreamMeta.obj().nullable().fromJson(reader, customScalarAdapters)
          5 -> _rewardedPlayMeta = RewardedPlayMeta.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.Meta(
        appMeta = _appMeta,
        dtMeta = _dtMeta,
        campaignMeta = _campaignMeta,
        tapjoyMeta = _tapjoyMeta,
        streamMeta = _streamMeta,
        rewardedPlayMeta = _rewardedPlayMeta
      )
    }

    /**
     * Writes all six keys and uses a JSON null for each absent variant, so the output always has
     * the same six keys.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.Meta,
    ) {
      writer.name("appMeta")
      AppMeta.obj().nullable().toJson(writer, customScalarAdapters, value.appMeta)

      writer.name("dtMeta")
      DtMeta.obj().nullable().toJson(writer, customScalarAdapters, value.dtMeta)

      writer.name("campaignMeta")
      CampaignMeta.obj().nullable().toJson(writer, customScalarAdapters, value.campaignMeta)

      writer.name("tapjoyMeta")
      TapjoyMeta.obj().nullable().toJson(writer, customScalarAdapters, value.tapjoyMeta)

      writer.name("streamMeta")
      StreamMeta.obj().nullable().toJson(writer, customScalarAdapters, value.streamMeta)

      writer.name("rewardedPlayMeta")
      RewardedPlayMeta.obj().nullable().toJson(writer, customScalarAdapters, value.rewardedPlayMeta)
    }
  }

  /**
   * Adapter for app meta, with a package name and a download url, both read as plain strings.
   */
  object AppMeta : Adapter<LayoutQuery.AppMeta> {
    val RESPONSE_NAMES: List<String> = listOf("packageName", "downloadUrl")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.AppMeta {
      var _packageName: String? = null
      var _downloadUrl: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _packageName = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _downloadUrl = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.AppMeta(
        packageName = _packageName,
        downloadUrl = _downloadUrl
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.AppMeta,
    ) {
      writer.name("packageName")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.packageName)

      writer.name("downloadUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.downloadUrl)
    }
  }

  /**
   * Adapter with the single key impressionTrackingURL; selectName compares names exactly, so the
   * spelling and the capital URL must match the response key.
   */
  object DtMeta : Adapter<LayoutQuery.DtMeta> {
    val RESPONSE_NAMES: List<String> = listOf("impressionTrackingURL")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.DtMeta {
      var _impressionTrackingURL: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _impressionTrackingURL = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.DtMeta(
        impressionTrackingURL = _impressionTrackingURL
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.DtMeta,
    ) {
      writer.name("impressionTrackingURL")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.impressionTrackingURL)
    }
  }

  /**
   * Adapter for campaign meta, which mixes strings, a boolean, two ints and one DateTime field.
   */
  object CampaignMeta : Adapter<LayoutQuery.CampaignMeta> {
    val RESPONSE_NAMES: List<String> = listOf("campaignUuid", "isClaimed", "rewardAmount",
        "bannerText", "lockedUntilLevel", "endDate", "partnerKey")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.CampaignMeta {
      var _campaignUuid: String? = null
      var _isClaimed: Boolean? = null
      var _rewardAmount: Int? = null
      var _bannerText: String? = null
      var _lockedUntilLevel: Int? = null
      // endDate is a java.util.Date produced by the custom scalar adapter for DateTime, not by a
      // built-in adapter.
      var _endDate: Date? = null
      var _partnerKey: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _campaignUuid = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _isClaimed = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _rewardAmount = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> _bannerText = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> _lockedUntilLevel = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          // The Date adapter is looked up in customScalarAdapters by DateTime.type each time this
          // key is read. nullable() wraps it, so a JSON null becomes null without the scalar
          // adapter being called.
          5 -> _endDate = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader,
              customScalarAdapters)
          6 -> _partnerKey = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // isClaimed, rewardAmount and lockedUntilLevel are nullable boxed values, so a missing key
      // gives null, not false or 0; callers must tell null apart from a real zero.
      return LayoutQuery.CampaignMeta(
        campaignUuid = _campaignUuid,
        isClaimed = _isClaimed,
        rewardAmount = _rewardAmount,
        bannerText = _bannerText,
        lockedUntilLevel = _lockedUntilLevel,
        endDate = _endDate,
        partnerKey = _partnerKey
      )
    }

    /**
     * The write order follows RESPONSE_NAMES, and each null property is written as a JSON null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.CampaignMeta,
    ) {
      writer.name("campaignUuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.campaignUuid)

      writer.name("isClaimed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters,
          value.isClaimed)

      writer.name("rewardAmount")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.rewardAmount)

      writer.name("bannerText")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.bannerText)

      writer.name("lockedUntilLevel")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.lockedUntilLevel)

      // Writing the date goes through the same registered DateTime adapter used for reading, so
      // the text form of the date is whatever that adapter produces.
      writer.name("endDate")
      (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters,
          value.endDate)

      writer.name("partnerKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.partnerKey)
    }
  }

  /**
   * The widest meta adapter, with ten keys that include an enum, an int, two DateTime fields and a
   * list of strings.
   */
  object TapjoyMeta : Adapter<LayoutQuery.TapjoyMeta> {
    /**
     * The ten names map to branches 0 to 9; for example, "endsAt" is index 7 and "userTags" is
     * index 8.
     */
    val RESPONSE_NAMES: List<String> = listOf("referenceId", "placementName",
        "previewBannerUrl", "category", "popupBannerUrl", "personalizedDurationMinutes",
        "displayEndDate", "endsAt", "userTags", "uuid")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.TapjoyMeta {
      var _referenceId: String? = null
      var _placementName: String? = null
      var _previewBannerUrl: String? = null
      var _category: TapjoyCampaignCategory? = null
      var _popupBannerUrl: String? = null
      var _personalizedDurationMinutes: Int? = null
      var _displayEndDate: Date? = null
      var _endsAt: Date? = null
      // The list may be null and may also contain null entries.
      var _userTags: List<String?>? = null
      var _uuid: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _referenceId = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> _placementName = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _previewBannerUrl = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> _category =
              TapjoyCampaignCategory_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          4 -> _popupBannerUrl = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> _personalizedDurationMinutes = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          // displayEndDate and endsAt each look up the DateTime adapter separately, with one
          // lookup each time either key is read.
          6 -> _displayEndDate = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader,
              customScalarAdapters)
          7 -> _endsAt = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader,
              customScalarAdapters)
          // For "userTags": ["a", null], the result is a two-element list whose second entry is
          // null; "userTags": null gives a null list.
          8 -> _userTags = NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          9 -> _uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.TapjoyMeta(
        referenceId = _referenceId,
        placementName = _placementName,
        previewBannerUrl = _previewBannerUrl,
        category = _category,
        popupBannerUrl = _popupBannerUrl,
        personalizedDurationMinutes = _personalizedDurationMinutes,
        displayEndDate = _displayEndDate,
        endsAt = _endsAt,
        userTags = _userTags,
        uuid = _uuid
      )
    }

    /**
     * Writes all ten keys in the order of RESPONSE_NAMES, with JSON null for each null property.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.TapjoyMeta,
    ) {
      writer.name("referenceId")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.referenceId)

      writer.name("placementName")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.placementName)

      writer.name("previewBannerUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.previewBannerUrl)

      writer.name("category")
      TapjoyCampaignCategory_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.category)

      writer.name("popupBannerUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.popupBannerUrl)

      writer.name("personalizedDurationMinutes")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.personalizedDurationMinutes)

      // Both date fields are written through the DateTime adapter, which is looked up again for
      // each one.
      writer.name("displayEndDate")
      (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters,
          value.displayEndDate)

      writer.name("endsAt")
      (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters,
          value.endsAt)

      // The list is written with the same nullable-list chain used to read it, so null entries are
      // kept.
      writer.name("userTags")
      NullableStringAdapter.list().nullable().toJson(writer,
          customScalarAdapters, value.userTags)

      writer.name("uuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    }
  }

  /**
   * Adapter for stream meta: an id, a description, a url, a view count and a nickname.
   */
  object StreamMeta : Adapter<LayoutQuery.StreamMeta> {
    val RESPONSE_NAMES: List<String> = listOf("id", "description", "url", "totalViews",
        "streamerNickname")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.StreamMeta {
      var _id: String? = null
      var _description: String? = null
      var _url: String? = null
      // totalViews is read by NullableIntAdapter as a Kotlin Int, or as null when the key is
      // missing or null.
      var _totalViews: Int? = null
      var _streamerNickname: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _description = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _totalViews = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> _streamerNickname = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.StreamMeta(
        id = _id,
        description = _description,
        url = _url,
        totalViews = _totalViews,
        streamerNickname = _streamerNickname
      )
    }

    /**
     * Writes the five keys in list order; strings and the count each use their nullable adapter.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.StreamMeta,
    ) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.description)

      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)

      writer.name("totalViews")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalViews)

      writer.name("streamerNickname")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.streamerNickname)
    }
  }

  /**
   * Adapter for rewarded play meta, which has the single int key xpPerMinute.
   */
  object RewardedPlayMeta : Adapter<LayoutQuery.RewardedPlayMeta> {
    val RESPONSE_NAMES: List<String> = listOf("xpPerMinute")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LayoutQuery.RewardedPlayMeta {
      // This value stays null when the key is absent or null; it is never defaulted to 0.
      var _xpPerMinute: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _xpPerMinute = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return LayoutQuery.RewardedPlayMeta(
        xpPerMinute = _xpPerMinute
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LayoutQuery.RewardedPlayMeta,
    ) {
      writer.name("xpPerMinute")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.xpPerMinute)
    }
  }
}
