/*
 * Defines an Apollo Kotlin query that asks for the published layout of the CORTEX category, given
 * an optional list of installed apps. Apollo calls serializeVariables to write installedApps into
 * the request, and sends OPERATION_DOCUMENT under OPERATION_NAME and OPERATION_ID. adapter()
 * parses the reply into nested types: Data, PublishedLayout, Row, Feed, Item, Resource and then
 * Meta, which holds per-kind metadata. rootField() describes the same selection set for Apollo's
 * own use, so it, the adapters, the data classes and the document text must all agree.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.LayoutQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.LayoutQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.LayoutQuerySelections
import com.daltanor.cortex.models.graphql.type.CortexFeedCategory
import com.daltanor.cortex.models.graphql.type.CortexLayoutRowType
import com.daltanor.cortex.models.graphql.type.CortexResourceActionType
import com.daltanor.cortex.models.graphql.type.InstalledApp
import com.daltanor.cortex.models.graphql.type.TapjoyCampaignCategory
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj

/**
 * installedApps is the only variable. The document types it as [InstalledApp!], so the list may be
 * null but its elements may not.
 */
data class LayoutQuery(
  val installedApps: List<InstalledApp>?
) : Query<LayoutQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * The root is named "data" and typed as the schema's Query type. Its selections come from
   * LayoutQuerySelections, which must mirror the fields in OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Query.type)
      .selections(LayoutQuerySelections.INSTANCE.root)
      .build()

  /**
   * obj() wraps the generated Data adapter so that it reads the response's JSON object. Every
   * nested class is filled by LayoutQuery_ResponseAdapter.
   */
  override fun adapter(): Adapter<Data> =
      LayoutQuery_ResponseAdapter.Data.obj()

  /**
   * Writing the variables is delegated to the generated variables adapter, which reads
   * installedApps from this instance.
   */
  override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    LayoutQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Every level is nullable, so callers must null-check down to rows, items and meta.
   */
  data class Data(
    val publishedLayout: PublishedLayout?
  ) : Query.Data

  data class PublishedLayout(
    val rows: List<Row?>?
  )

  data class Row(
    val title: String?,
    val analyticsKey: String?,
    val displayType: CortexLayoutRowType?,
    val feed: Feed?
  )

  data class Feed(
    val category: CortexFeedCategory?,
    val items: List<Item?>?
  )

  data class Item(
    val resourceId: String?,
    val category: String?,
    val resourceAction: ResourceAction?,
    val resource: Resource?
  )

  data class ResourceAction(
    val id: String?,
    val title: String?,
    val actionType: CortexResourceActionType?
  )

  data class Resource(
    val title: String?,
    val imgUrl: String?,
    val meta: Meta?
  )

  /**
   * Each resource kind has its own nullable slot. This class does not limit how many are set, so
   * consumers have to check each one.
   */
  data class Meta(
    val appMeta: AppMeta?,
    val dtMeta: DtMeta?,
    val campaignMeta: CampaignMeta?,
    val tapjoyMeta: TapjoyMeta?,
    val streamMeta: StreamMeta?,
    val rewardedPlayMeta: RewardedPlayMeta?
  )

  data class AppMeta(
    val packageName: String?,
    val downloadUrl: String?
  )

  data class DtMeta(
    val impressionTrackingURL: String?
  )

  data class CampaignMeta(
    val campaignUuid: String?,
    val isClaimed: Boolean?,
    val rewardAmount: Int?,
    val bannerText: String?,
    val lockedUntilLevel: Int?,
    val endDate: Date?,
    val partnerKey: String?
  )

  data class TapjoyMeta(
    val referenceId: String?,
    val placementName: String?,
    val previewBannerUrl: String?,
    val category: TapjoyCampaignCategory?,
    val popupBannerUrl: String?,
    val personalizedDurationMinutes: Int?,
    val displayEndDate: Date?,
    val endsAt: Date?,
    val userTags: List<String?>?,
    val uuid: String?
  )

  data class StreamMeta(
    val id: String?,
    val description: String?,
    val url: String?,
    val totalViews: Int?,
    val streamerNickname: String?
  )

  data class RewardedPlayMeta(
    val xpPerMinute: Int?
  )

  companion object {
    const val OPERATION_ID: String = "3dcdf68b985a7e3cf1cf64dc51a92ee9eb64971e0e553e6b069fbe665c0377a0"

    // The \$ escape keeps Kotlin from treating $installedApps as a string template. The variable
    // is passed as the installed argument, and the category is fixed to CORTEX in the query text.
    const val OPERATION_DOCUMENT: String = "query LayoutQuery(\$installedApps: [InstalledApp!]) { publishedLayout(category: CORTEX, installed: \$installedApps) { rows { title analyticsKey displayType feed { category items { resourceId category resourceAction { id title actionType } resource { title imgUrl meta { appMeta { packageName downloadUrl } dtMeta { impressionTrackingURL } campaignMeta { campaignUuid isClaimed rewardAmount bannerText lockedUntilLevel endDate partnerKey } tapjoyMeta { referenceId placementName previewBannerUrl category popupBannerUrl personalizedDurationMinutes displayEndDate endsAt userTags uuid } streamMeta { id description url totalViews streamerNickname } rewardedPlayMeta { xpPerMinute } } } } } } } }"

    const val OPERATION_NAME: String = "LayoutQuery"
  }
}
