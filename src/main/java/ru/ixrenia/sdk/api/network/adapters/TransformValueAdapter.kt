/*
 * Reads a TransformValue from either a JSON array or a single value. An array fills two lists and
 * leaves the id empty. Any other value becomes the id, with both lists empty. Serializing writes
 * the object's toString(), whose format comes from TransformValue.
 */
package ru.ixrenia.sdk.api.network.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.campaign.model.TransformValue
import app.ui.style.empty
import java.lang.reflect.Type

internal class TransformValueAdapter: JsonSerializer<TransformValue>, JsonDeserializer<TransformValue> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): TransformValue {
        if (json.isJsonArray) {
            val valuesInt = ArrayList<Int>()
            val valuesString = ArrayList<String>()

            // Every element goes into valuesString, and into valuesInt too only when asInt
            // succeeds, e.g. [1, "a", "2"] gives ints [1, 2] and strings ["1", "a", "2"].
            for (element in json.asJsonArray) {
                try {
                    valuesInt.add(element.asInt)
                    valuesString.add(element.asString)
                } catch (e: Exception) {
                    valuesString.add(element.asString)
                }
            }
            val id = String.empty()
            return TransformValue(id, valuesInt, valuesString)
        }
        else {
            // A JSON object here makes asString throw, since only primitives have a string form.
            val value = json.asString
            val valuesInt = listOf<Int>()
            val valuesString = listOf<String>()

            return TransformValue(value, valuesInt, valuesString)
        }
    }

    override fun serialize(value: TransformValue?, type: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(value.toString())
    }

}
