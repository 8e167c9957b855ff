package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.PermittedEventsQuery
import y.a_2
import y.b_2
import y.u_2

/**
 * Reads and writes the publicPermittedEvents result, with one adapter per nested object.
 */
public object PermittedEventsQuery_ResponseAdapter {

  public object Data : a_2<PermittedEventsQuery.Data> {
    /**
     * Keep this name identical to the one passed to C in toJson, or written data will not read
     * back.
     */
    public val RESPONSE_NAMES: List<String> = listOf("publicPermittedEvents")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        PermittedEventsQuery.Data {
      var _publicPermittedEvents: List<PermittedEventsQuery.PublicPermittedEvent?>? = null
      while (true) {
        // Only index 0 maps to a field; any other result from U0 ends the loop.
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _publicPermittedEvents =
              b_2.b(b_2.a(b_2.b(b_2.d(PublicPermittedEvent)))).fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      // If the name never matched, publicPermittedEvents stays null.
      return PermittedEventsQuery.Data(
        publicPermittedEvents = _publicPermittedEvents
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: PermittedEventsQuery.Data,
    ) {
      writer.C("publicPermittedEvents")
      // This chain must match the one in fromJson, or round trips break.
      b_2.b(b_2.a(b_2.b(b_2.d(PublicPermittedEvent)))).toJson(writer, customScalarAdapters, value.publicPermittedEvents)
    }
  }

  public object PublicPermittedEvent : a_2<PermittedEventsQuery.PublicPermittedEvent> {
    public val RESPONSE_NAMES: List<String> = listOf("name")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        PermittedEventsQuery.PublicPermittedEvent {
      var _name: String? = null
      while (true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _name = b_2.i.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return PermittedEventsQuery.PublicPermittedEvent(
        name = _name
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: PermittedEventsQuery.PublicPermittedEvent,
    ) {
      writer.C("name")
      b_2.i.toJson(writer, customScalarAdapters, value.name)
    }
  }
}
