/*
 * Reads a JSON dimension as an integer in dp and stores it in DimenType together with its pixel
 * size, taken from the system display density. Serializing writes the dp value back as a string.
 */
package ru.ixrenia.sdk.api.network.adapters

import android.content.res.Resources
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import sdk.core.data.api.model.DimenType
import app.ui.style.zero
import java.lang.reflect.Type

internal class DimenTypeAdapter() : JsonSerializer<DimenType>, JsonDeserializer<DimenType> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): DimenType {
        var px = Float.zero()
        var value = Int.zero()
        if (json.asString != null && json.asString.isNotEmpty()){
            try {
                // If the input is not an integer, asInt throws, the error is printed and both
                // value and px stay zero.
                value = json.asInt
                // Pixels are value × density, e.g. 16 at density 2.0 gives 32f; the density comes
                // from the system Resources, not from an app Context.
                px = (value * Resources.getSystem().displayMetrics.density)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return DimenType(value, px)
    }

    override fun serialize(src: DimenType, srcType: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.value.toString())
    }

}
