/*
 * Converts a loot cycle between Apollo JSON and the UserLootCycleFragment data class, in both
 * directions. The outer adapter reads each named field into a local, then builds the object. Its
 * day list is read through LootCycleDay in buffered mode. LootCycleDay reads the type name,
 * rewinds the buffered object and hands the same JSON to the day fragment adapter. As a result, a
 * day's fields land in a nested fragment rather than in LootCycleDay itself.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object UserLootCycleFragmentImpl_ResponseAdapter {
  /**
   * Maps the top-level loot cycle object. RESPONSE_NAMES and the when branches in fromJson must
   * stay in step, because each branch is chosen by position in that list.
   */
  object UserLootCycleFragment :
      Adapter<com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment> {
    /**
     * Order matters: selectName returns an index into this list, so 6 means nextDayStartsAt.
     * Inserting a name shifts every later branch.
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

    /**
     * Builds the fragment from the current JSON object, matching names in whatever order they
     * arrive.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment {
      // Each local starts null, so a field absent from the JSON gives null in the result rather
      // than an error.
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
      // Loops until selectName returns a value that no branch handles; that else branch breaks out
      // of the while loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _slug = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _isAvailable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> _isBonusAvailable = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> _isRepairAvailable = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          // The Date comes from whatever adapter customScalarAdapters holds for the DateTime
          // scalar. The nullable wrapper turns a JSON null into a null Date.
          6 -> _nextDayStartsAt = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().
              fromJson(reader, customScalarAdapters)
          7 -> _currentDayNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> _currentCycleNumber = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          9 -> _daysMissedNumber = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          10 -> _cycleDaysSkipsNumber = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          11 -> _streakRepairDaysLimit = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          // Reads from the inside out: each day is a buffered object that may be null, gathered
          // into a list that may itself be null. For example, [null, {...}] yields a two-item list
          // whose first entry is null. Buffering is what lets LootCycleDay.fromJson rewind.
          12 -> _lootCycleDays = LootCycleDay.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Fields never seen in the JSON keep their null start values.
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
     * Writes all thirteen names in RESPONSE_NAMES order, nulls included, but no object braces. The
     * caller must therefore open and close the enclosing JSON object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment,
    ) {
      writer.name("uuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)

      writer.name("slug")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.slug)

      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("isAvailable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAvailable)

      writer.name("isBonusAvailable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isBonusAvailable)

      writer.name("isRepairAvailable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isRepairAvailable)

      // Uses the same scalar adapter lookup as fromJson, so the written date format follows the
      // adapter registered for DateTime.
      writer.name("nextDayStartsAt")
      (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer,
          customScalarAdapters, value.nextDayStartsAt)

      writer.name("currentDayNumber")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentDayNumber)

      writer.name("currentCycleNumber")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentCycleNumber)

      writer.name("daysMissedNumber")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.daysMissedNumber)

      writer.name("cycleDaysSkipsNumber")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.cycleDaysSkipsNumber)

      writer.name("streakRepairDaysLimit")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.streakRepairDaysLimit)

      // Mirrors the read chain: a null list is written as JSON null, and null entries become null
      // items.
      writer.name("lootCycleDays")
      LootCycleDay.obj(true).nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.lootCycleDays)
    }
  }

  /**
   * Maps one day entry. Its only own field is __typename; all other day data goes to the nested
   * UserLootCycleDayFragment.
   */
  object LootCycleDay :
      Adapter<com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay> {
    /**
     * Only __typename is picked out here; the fragment adapter reads the rest after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay {
      var __typename: String? = null
      // Leaves the loop on any result other than 0.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Returns the reader to the start of this object so the fragment adapter can read it whole.
      // This relies on the reader being buffered, as obj(true) in the parent adapter arranges.
      reader.rewind()
      val userLootCycleDayFragment =
          UserLootCycleDayFragmentImpl_ResponseAdapter.UserLootCycleDayFragment.fromJson(reader,
          customScalarAdapters)
      // The !! throws if the object had no __typename, so every day entry needs one.
      return com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay(
        __typename = __typename!!,
        userLootCycleDayFragment = userLootCycleDayFragment,
      )
    }

    /**
     * Writes __typename and then the fragment's fields into the same object, flattening the nested
     * fragment back into one JSON object. The braces come from the caller.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // No name is written before this call, so the fragment's fields sit beside __typename rather
      // than under a key of their own.
      UserLootCycleDayFragmentImpl_ResponseAdapter.UserLootCycleDayFragment.toJson(writer,
          customScalarAdapters, value.userLootCycleDayFragment)
    }
  }
}
