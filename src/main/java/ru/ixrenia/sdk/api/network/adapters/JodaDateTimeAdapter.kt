/*
 * Converts Joda DateTime to and from JSON strings. Deserializing parses the string as ISO-8601,
 * and serializing writes DateTime.toString(), which is ISO-8601 with offset, so values round-trip.
 */
package ru.ixrenia.sdk.api.network.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.DateTime
import java.lang.reflect.Type

internal class JodaDateTimeAdapter: JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    override fun deserialize(
            json: JsonElement,
            type: Type?,
            context: JsonDeserializationContext?
    ): DateTime = DateTime(json.getAsString())

    override fun serialize(
            src: DateTime, type: Type?,
            context: JsonSerializationContext?
    ): JsonElement = JsonPrimitive(src.toString())
}
