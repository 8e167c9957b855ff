/*
 * Converts the daily loot query response into DailyLootQuery.Data and back. Data reads the
 * dailyLoot object and passes it to DailyLoot. DailyLoot reads a login counter, two video flags, a
 * list of upcoming days and today's reward, handing each list element to NextDay and the reward
 * object to TodaysReward. NextDay and TodaysReward read the same five fields, including a currency
 * enum through its own adapter, but build different model types. Every field is nullable, so a
 * missing or null field leaves a null in the model rather than failing.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import com.daltanor.cortex.models.graphql.DailyLootQuery
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardCurrency_ResponseAdapter

@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith", "UNUSED_PARAMETER")
object DailyLootQuery_ResponseAdapter {
  object Data : Adapter<DailyLootQuery.Data> {
    val RESPONSE_NAMES = listOf<String>("dailyLoot")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DailyLootQuery.Data {
      var _dailyLoot: DailyLootQuery.DailyLoot? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets a JSON null for dailyLoot come back as a null field instead of
          // reaching the object adapter.
          0 -> _dailyLoot = DailyLoot.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return DailyLootQuery.Data(dailyLoot = _dailyLoot)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DailyLootQuery.Data,
    ) {
      writer.name("dailyLoot")
      DailyLoot.obj().nullable().toJson(writer, customScalarAdapters, value.dailyLoot)
    }
  }

  object DailyLoot : Adapter<DailyLootQuery.DailyLoot> {
    /**
     * The order of these names fixes the indices used by the when below, so reordering them shifts
     * every branch and assigns values to the wrong fields.
     */
    val RESPONSE_NAMES = listOf<String>("loginCounter", "isVideoShowed", "isVideoRewardClaimed",
        "nextDays", "todaysReward")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DailyLootQuery.DailyLoot {
      // Each field starts null and stays null if its key is absent; for example {"loginCounter":3}
      // yields loginCounter 3 with the other four fields null.
      var loginCounter: Int? = null
      var isVideoShowed: Boolean? = null
      var isVideoRewardClaimed: Boolean? = null
      var nextDays: List<DailyLootQuery.NextDay?>? = null
      var todaysReward: DailyLootQuery.TodaysReward? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> loginCounter = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> isVideoShowed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> isVideoRewardClaimed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // The adapter chain reads from the outside in: a nullable list, then a nullable element,
          // then the object. So "nextDays":[{...},null] gives a two-element list whose second
          // entry is null, and "nextDays":null gives a null list.
          3 -> nextDays =
              NextDay.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          // todaysReward is a single nullable object, not a list, even though it carries the same
          // fields as a nextDays entry.
          4 -> todaysReward =
              TodaysReward.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The constructor receives whatever was read, with no check that any field was present.
      return DailyLootQuery.DailyLoot(
          loginCounter = loginCounter,
          isVideoShowed = isVideoShowed,
          isVideoRewardClaimed = isVideoRewardClaimed,
          nextDays = nextDays,
          todaysReward = todaysReward
      )
    }

    /**
     * Writes all five fields in the order of RESPONSE_NAMES, each one even when null, so a null
     * value comes out as a JSON null rather than a dropped key.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DailyLootQuery.DailyLoot,
    ) {
      writer.name("loginCounter")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.loginCounter)
      writer.name("isVideoShowed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isVideoShowed)
      writer.name("isVideoRewardClaimed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isVideoRewardClaimed)
      writer.name("nextDays")
      // The same chain as in fromJson runs in reverse, so a null element inside nextDays is
      // written as null in the array.
      NextDay.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nextDays)
      writer.name("todaysReward")
      TodaysReward.obj().nullable().toJson(writer, customScalarAdapters, value.todaysReward)
    }
  }

  /**
   * Reads one entry of the nextDays array; because of the nullable() wrapper it is reached only
   * for elements that are not JSON null.
   */
  object NextDay : Adapter<DailyLootQuery.NextDay> {
    val RESPONSE_NAMES = listOf<String>("loginsRequired", "isBonus", "amount", "claimed",
        "currency")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DailyLootQuery.NextDay {
      var loginsRequired: Int? = null
      var isBonus: Boolean? = null
      var amount: Int? = null
      var claimed: Boolean? = null
      var currency: CortexRewardCurrency? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> loginsRequired = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> isBonus = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> claimed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // The currency enum adapter sits inside nullable(), so a JSON null currency becomes null
          // before the enum adapter sees it.
          4 -> currency =
              CortexRewardCurrency_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          else -> break@loop
        }
      }
      return DailyLootQuery.NextDay(
          loginsRequired = loginsRequired,
          isBonus = isBonus,
          amount = amount,
          claimed = claimed,
          currency = currency
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DailyLootQuery.NextDay,
    ) {
      writer.name("loginsRequired")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.loginsRequired)
      writer.name("isBonus")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isBonus)
      writer.name("amount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)
      writer.name("claimed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.claimed)
      writer.name("currency")
      CortexRewardCurrency_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.currency)
    }
  }

  /**
   * Uses the same five keys and reading steps as NextDay but builds DailyLootQuery.TodaysReward,
   * so a field added to one adapter is not picked up by the other.
   */
  object TodaysReward : Adapter<DailyLootQuery.TodaysReward> {
    val RESPONSE_NAMES = listOf<String>("loginsRequired", "isBonus", "amount", "claimed",
        "currency")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DailyLootQuery.TodaysReward {
      var loginsRequired: Int? = null
      var isBonus: Boolean? = null
      var amount: Int? = null
      var claimed: Boolean? = null
      var currency: CortexRewardCurrency? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> loginsRequired = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> isBonus = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> claimed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> currency =
              CortexRewardCurrency_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          else -> break@loop
        }
      }
      return DailyLootQuery.TodaysReward(
          loginsRequired = loginsRequired,
          isBonus = isBonus,
          amount = amount,
          claimed = claimed,
          currency = currency
      )
    }

    /**
     * fromJson matches keys by name and accepts any order, but these writes keep the
     * RESPONSE_NAMES order.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DailyLootQuery.TodaysReward,
    ) {
      writer.name("loginsRequired")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.loginsRequired)
      writer.name("isBonus")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isBonus)
      writer.name("amount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)
      writer.name("claimed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.claimed)
      writer.name("currency")
      CortexRewardCurrency_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.currency)
    }
  }
}
