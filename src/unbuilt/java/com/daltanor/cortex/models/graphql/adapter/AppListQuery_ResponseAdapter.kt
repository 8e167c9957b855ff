package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.AppListQuery
import com.daltanor.cortex.models.graphql.type.AppProvider
import com.daltanor.cortex.models.graphql.type.adapter.AppProvider_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
/**
 * One adapter object per nested selection level. Each reads the keys in its RESPONSE_NAMES and
 * writes them back under the same names.
 */
object AppListQuery_ResponseAdapter {

  object Data : a_2<AppListQuery.Data> {
    /**
     * The index U0 returns is a position in this list. Reordering it without reordering the when
     * branches sends values into the wrong fields.
     */
    val RESPONSE_NAMES = listOf("apps")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): AppListQuery.Data {
      var apps: AppListQuery.Apps? = null
      // Any index other than a listed one ends the loop. A field that never arrives stays null in
      // the built Data.
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> apps = b_2.b(b_2.d(Apps, false, 1, null)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.Data(
        apps = apps
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: AppListQuery.Data) {
      writer.C("apps")
      b_2.b(b_2.d(Apps, false, 1, null)).toJson(writer, customScalarAdapters, value.apps)
    }
  }

  object Apps : a_2<AppListQuery.Apps> {
    val RESPONSE_NAMES = listOf("list")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): AppListQuery.Apps {
      // the nested List adapter shadows the collection type here
      var list: kotlin.collections.List<AppListQuery.List?>? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // List here is the element adapter object declared below, not the collection type.
          0 -> list = b_2.b(b_2.a(b_2.b(b_2.d(List, false, 1, null)))).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.Apps(
        list = list
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: AppListQuery.Apps) {
      writer.C("list")
      b_2.b(b_2.a(b_2.b(b_2.d(List, false, 1, null)))).toJson(writer, customScalarAdapters, value.list)
    }
  }

  /**
   * Because this object is named List, collection types inside AppListQuery_ResponseAdapter are
   * written as kotlin.collections.List.
   */
  object List : a_2<AppListQuery.List> {
    /**
     * Six names map to branches 0 to 5 in order. For example, index 3 is "isGame", read into
     * isGame with b_2.l rather than b_2.i.
     */
    val RESPONSE_NAMES = listOf("title", "package_name", "bannerUrl", "isGame", "category", "appLocations")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): AppListQuery.List {
      var title: String? = null
      var package_name: String? = null
      var bannerUrl: String? = null
      var isGame: Boolean? = null
      var category: String? = null
      var appLocations: kotlin.collections.List<AppListQuery.AppLocation?>? = null
      // Fields may come in any order, since each branch stores by index. Missing ones stay null,
      // and none is checked as required.
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> title = b_2.i.fromJson(reader, customScalarAdapters)
          1 -> package_name = b_2.i.fromJson(reader, customScalarAdapters)
          2 -> bannerUrl = b_2.i.fromJson(reader, customScalarAdapters)
          3 -> isGame = b_2.l.fromJson(reader, customScalarAdapters)
          4 -> category = b_2.i.fromJson(reader, customScalarAdapters)
          5 -> appLocations = b_2.b(b_2.a(b_2.b(b_2.d(AppLocation, false, 1, null)))).fromJson(reader, customScalarAdapters)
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

    /**
     * Keys are written in RESPONSE_NAMES order, each name immediately before its value.
     */
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: AppListQuery.List) {
      writer.C("title")
      b_2.i.toJson(writer, customScalarAdapters, value.title)

      writer.C("package_name")
      b_2.i.toJson(writer, customScalarAdapters, value.package_name)

      writer.C("bannerUrl")
      b_2.i.toJson(writer, customScalarAdapters, value.bannerUrl)

      writer.C("isGame")
      b_2.l.toJson(writer, customScalarAdapters, value.isGame)

      writer.C("category")
      b_2.i.toJson(writer, customScalarAdapters, value.category)

      writer.C("appLocations")
      b_2.b(b_2.a(b_2.b(b_2.d(AppLocation, false, 1, null)))).toJson(writer, customScalarAdapters, value.appLocations)
    }
  }

  object AppLocation : a_2<AppListQuery.AppLocation> {
    val RESPONSE_NAMES = listOf("provider", "downloadUrl", "detailsUrl")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): AppListQuery.AppLocation {
      var provider: AppProvider? = null
      var downloadUrl: String? = null
      var detailsUrl: String? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // provider is read through AppProvider_ResponseAdapter, so it arrives as an AppProvider
          // rather than a String.
          0 -> provider = b_2.b(AppProvider_ResponseAdapter).fromJson(reader, customScalarAdapters)
          1 -> downloadUrl = b_2.i.fromJson(reader, customScalarAdapters)
          2 -> detailsUrl = b_2.i.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AppListQuery.AppLocation(
        provider = provider,
        downloadUrl = downloadUrl,
        detailsUrl = detailsUrl
      )
    }

    /**
     * provider is written through the same AppProvider_ResponseAdapter chain that fromJson reads
     * it with.
     */
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: AppListQuery.AppLocation) {
      writer.C("provider")
      b_2.b(AppProvider_ResponseAdapter).toJson(writer, customScalarAdapters, value.provider)

      writer.C("downloadUrl")
      b_2.i.toJson(writer, customScalarAdapters, value.downloadUrl)

      writer.C("detailsUrl")
      b_2.i.toJson(writer, customScalarAdapters, value.detailsUrl)
    }
  }
}
