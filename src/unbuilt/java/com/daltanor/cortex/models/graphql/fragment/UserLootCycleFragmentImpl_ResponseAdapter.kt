package com.daltanor.cortex.models.graphql.fragment

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

object UserLootCycleFragmentImpl_ResponseAdapter {
  object UserLootCycleFragment :
      Adapter<com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment> {
    /**
     * Positions in this list are the indices the fromJson branches match on, so reordering or
     * inserting a name shifts every branch after it.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "uuid",
        "slug",
        "title",
        "isAvailable",
        "isBonusAvailable",
        "isRepairAvailable",
        "nextDayStartsAt",
        "currentDayNumber",
        "currentCycleNumber",
        "daysMissedNumber",
        "cycleDaysSkipsNumber",
        "streakRepairDaysLimit",
        "lootCycleDays",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment {
      var _uuid: String? = null
      var _slug: String? = null
      var _title: String? = null
      var _isAvailable: Boolean? = null
      var _isBonusAvailable: Boolean? = null
      var _isRepairAvailable: Boolean? = null
      var _nextDayStartsAt: Date? = null
      var _currentDayNumber: Int? = null
      var _currentCycleNumber: Int? = null
      var _daysMissedNumber: Int? = null
      var _cycleDaysSkipsNumber: Int? = null
      var _streakRepairDaysLimit: Int? = null
      var _lootCycleDays: List<com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay?>? = null
      // Keys are accepted in any order until selectName gives a result outside 0..12. A key never
      // seen leaves its value null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _uuid = Adapters.i.fromJson(reader, customScalarAdapters)
          1 -> _slug = Adapters.i.fromJson(reader, customScalarAdapters)
          2 -> _title = Adapters.i.fromJson(reader, customScalarAdapters)
          3 -> _isAvailable = Adapters.l.fromJson(reader, customScalarAdapters)
          4 -> _isBonusAvailable = Adapters.l.fromJson(reader,
              customScalarAdapters)
          5 -> _isRepairAvailable = Adapters.l.fromJson(reader,
              customScalarAdapters)
          6 -> _nextDayStartsAt = Adapters.b(customScalarAdapters.f<Date>(DateTime.type)).
              fromJson(reader, customScalarAdapters)
          7 -> _currentDayNumber = Adapters.k.fromJson(reader, customScalarAdapters)
          8 -> _currentCycleNumber = Adapters.k.fromJson(reader,
              customScalarAdapters)
          9 -> _daysMissedNumber = Adapters.k.fromJson(reader,
              customScalarAdapters)
          10 -> _cycleDaysSkipsNumber = Adapters.k.fromJson(reader,
              customScalarAdapters)
          11 -> _streakRepairDaysLimit = Adapters.k.fromJson(reader,
              customScalarAdapters)
          // Each list element goes through the LootCycleDay adapter below, which fails when an
          // element lacks __typename.
          12 -> _lootCycleDays = Adapters.b(Adapters.a(Adapters.b(Adapters.obj(LootCycleDay,
              true)))).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No field is checked for presence, so an empty object yields a fragment with every field
      // null.
      return com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment(
        uuid = _uuid,
        slug = _slug,
        title = _title,
        isAvailable = _isAvailable,
        isBonusAvailable = _isBonusAvailable,
        isRepairAvailable = _isRepairAvailable,
        nextDayStartsAt = _nextDayStartsAt,
        currentDayNumber = _currentDayNumber,
        currentCycleNumber = _currentCycleNumber,
        daysMissedNumber = _daysMissedNumber,
        cycleDaysSkipsNumber = _cycleDaysSkipsNumber,
        streakRepairDaysLimit = _streakRepairDaysLimit,
        lootCycleDays = _lootCycleDays,
      )
    }

    /**
     * Each key string goes to the writer before its value's adapter is called, in RESPONSE_NAMES
     * order, whether or not the value is null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment,
    ) {
      writer.C("uuid")
      Adapters.i.toJson(writer, customScalarAdapters, value.uuid)

      writer.C("slug")
      Adapters.i.toJson(writer, customScalarAdapters, value.slug)

      writer.C("title")
      Adapters.i.toJson(writer, customScalarAdapters, value.title)

      writer.C("isAvailable")
      Adapters.l.toJson(writer, customScalarAdapters, value.isAvailable)

      writer.C("isBonusAvailable")
      Adapters.l.toJson(writer, customScalarAdapters, value.isBonusAvailable)

      writer.C("isRepairAvailable")
      Adapters.l.toJson(writer, customScalarAdapters, value.isRepairAvailable)

      writer.C("nextDayStartsAt")
      Adapters.b(customScalarAdapters.f<Date>(DateTime.type)).toJson(writer,
          customScalarAdapters, value.nextDayStartsAt)

      writer.C("currentDayNumber")
      Adapters.k.toJson(writer, customScalarAdapters, value.currentDayNumber)

      writer.C("currentCycleNumber")
      Adapters.k.toJson(writer, customScalarAdapters, value.currentCycleNumber)

      writer.C("daysMissedNumber")
      Adapters.k.toJson(writer, customScalarAdapters, value.daysMissedNumber)

      writer.C("cycleDaysSkipsNumber")
      Adapters.k.toJson(writer, customScalarAdapters, value.cycleDaysSkipsNumber)

      writer.C("streakRepairDaysLimit")
      Adapters.k.toJson(writer, customScalarAdapters, value.streakRepairDaysLimit)

      writer.C("lootCycleDays")
      Adapters.b(Adapters.a(Adapters.b(Adapters.obj(LootCycleDay, true)))).toJson(writer,
          customScalarAdapters, value.lootCycleDays)
    }
  }

  object LootCycleDay :
      Adapter<com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay> {
    val RESPONSE_NAMES: List<String> = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay {
      // Only __typename is read by name here. The fragment's own fields are parsed from the same
      // reader afterwards.
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = Adapters.a.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.a0()
      // The nested fragment is parsed from the same reader after the typename loop, so its fields
      // come from this same JSON object rather than from a key of their own.
      val userLootCycleDayFragment =
          UserLootCycleDayFragmentImpl_ResponseAdapter.UserLootCycleDayFragment.fromJson(reader,
          customScalarAdapters)
      // Throws NullPointerException when the response carried no __typename.
      return com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay(
        __typename = __typename!!,
        userLootCycleDayFragment = userLootCycleDayFragment,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay,
    ) {
      writer.C("__typename")
      Adapters.a.toJson(writer, customScalarAdapters, value.__typename)

      // No key is written for the nested fragment. Its fields go into the same object as
      // __typename, matching how fromJson reads them.
      UserLootCycleDayFragmentImpl_ResponseAdapter.UserLootCycleDayFragment.toJson(writer,
          customScalarAdapters, value.userLootCycleDayFragment)
    }
  }
}
