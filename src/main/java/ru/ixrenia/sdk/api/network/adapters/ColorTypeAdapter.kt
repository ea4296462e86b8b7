/*
 * Maps a color string in JSON to a ColorType that holds both the original string and the parsed
 * color int, and writes only the string back. Empty input, or a string that Color.parseColor
 * rejects, becomes Color.TRANSPARENT. The raw string is kept either way, so serializing returns
 * the input unchanged.
 */
package ru.ixrenia.sdk.api.network.adapters

import android.graphics.Color
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.campaign.model.ColorType
import java.lang.reflect.Type

internal class ColorTypeAdapter : JsonSerializer<ColorType>, JsonDeserializer<ColorType> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ColorType {
        var color = if (json.asString != null && json.asString.isNotEmpty()) {
            try {
                // Accepts forms such as "#RRGGBB" or "#AARRGGBB", e.g. "#FF0000" gives opaque red,
                // 0xFFFF0000.
                Color.parseColor(json.asString)
            }
            catch (e: Exception) {
                e.printStackTrace()
                Color.TRANSPARENT
            }
        }
        else { Color.TRANSPARENT }

        return ColorType(json.asString, color)
    }

    override fun serialize(src: ColorType, srcType: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.hexString)
    }

}
