/*
 * Turns the JSON response of AppListQuery into nested model objects and back. Data holds the
 * optional apps object, Apps holds an optional list of entries, each List entry carries string and
 * boolean fields plus a list of AppLocation objects, and each AppLocation reads its provider
 * through AppProvider_ResponseAdapter. Reading starts at Data.fromJson and goes down one adapter
 * per nesting level: obj() opens and closes each JSON object, nullable() maps JSON null to Kotlin
 * null, and list() reads arrays. Every field is nullable, so a missing key leaves its value null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AppListQuery
import com.daltanor.cortex.models.graphql.type.AppProvider
import com.daltanor.cortex.models.graphql.type.adapter.AppProvider_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object AppListQuery_ResponseAdapter {

  object Data : Adapter<AppListQuery.Data> {
    /**
     * selectName reports a key by its position in this list, so each numbered when branch below
     * must match the index of its key here.
     */
    val RESPONSE_NAMES = listOf("apps")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppListQuery.Data {
      var apps: AppListQuery.Apps? = null
      // Keys may come in any order. selectName passes over keys not in the list and returns -1
      // when the object has no keys left, which reaches else and ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // apps is an object that may be null: obj() opens and closes it, and nullable() turns a
          // JSON null into a null apps.
          0 -> apps = Apps.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.Data(
        apps = apps
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppListQuery.Data) {
      // The key is always written; when value.apps is null, nullable() writes a JSON null instead
      // of leaving the key out.
      writer.name("apps")
      Apps.obj().nullable().toJson(writer, customScalarAdapters, value.apps)
    }
  }

  object Apps : Adapter<AppListQuery.Apps> {
    val RESPONSE_NAMES = listOf("list")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppListQuery.Apps {
      // the nested List adapter shadows the collection type here
      var list: kotlin.collections.List<AppListQuery.List?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // There are two layers of nullability. The whole list may be null and so may each
          // element, matching the List<AppListQuery.List?>? type.
          0 -> list = List.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.Apps(
        list = list
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppListQuery.Apps) {
      writer.name("list")
      List.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.list)
    }
  }

  object List : Adapter<AppListQuery.List> {
    /**
     * Take the response object {"isGame": false, "title": "A"}. selectName returns 3 and then 0,
     * which fills isGame and title, and the other four fields stay null.
     */
    val RESPONSE_NAMES = listOf("title", "package_name", "bannerUrl", "isGame", "category", "appLocations")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppListQuery.List {
      var title: String? = null
      var package_name: String? = null
      var bannerUrl: String? = null
      var isGame: Boolean? = null
      var category: String? = null
      var appLocations: kotlin.collections.List<AppListQuery.AppLocation?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> package_name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> bannerUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> isGame = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> category = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // appLocations is an array of objects. Each element goes through AppLocation.fromJson,
          // and a null element or a null array comes back as null.
          5 -> appLocations = AppLocation.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.List(
        title = title,
        package_name = package_name,
        bannerUrl = bannerUrl,
        isGame = isGame,
        category = category,
        appLocations = appLocations
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppListQuery.List) {
      // The six keys are written in the fixed RESPONSE_NAMES order, whatever order they were read
      // in. Null values are written out rather than omitted.
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("package_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.package_name)

      writer.name("bannerUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bannerUrl)

      writer.name("isGame")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isGame)

      writer.name("category")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.category)

      writer.name("appLocations")
      AppLocation.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.appLocations)
    }
  }

  object AppLocation : Adapter<AppListQuery.AppLocation> {
    val RESPONSE_NAMES = listOf("provider", "downloadUrl", "detailsUrl")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppListQuery.AppLocation {
      var provider: AppProvider? = null
      var downloadUrl: String? = null
      var detailsUrl: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // There is no obj() wrapper here. AppProvider_ResponseAdapter reads the provider value
          // directly, and nullable() only adds handling of JSON null.
          0 -> provider = AppProvider_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          1 -> downloadUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> detailsUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.AppLocation(
        provider = provider,
        downloadUrl = downloadUrl,
        detailsUrl = detailsUrl
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppListQuery.AppLocation) {
      writer.name("provider")
      AppProvider_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.provider)

      writer.name("downloadUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.downloadUrl)

      writer.name("detailsUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.detailsUrl)
    }
  }
}
