/*
 * Converts JSON field results into ValueHolder objects for Gson. deserialize reads the "type"
 * string and maps it to a FieldType through the injected Gson. It builds the holder with
 * createField, then passes the "value" member to update as a string, an int or a list of strings,
 * depending on the type. Types it does not handle, and JSON without a type, yield null. Gson is
 * injected from the SDK component in the init block, so that component must be ready before the
 * adapter is constructed.
 */
package ru.ixrenia.sdk.api.network.adapters

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import dagger.Lazy
import sdk.core.FeedbackSdk
import app.campaign.model.FieldResult
import app.campaign.model.FieldType
import app.campaign.model.ValueHolder
import java.lang.reflect.Type
import javax.inject.Inject

internal class BaseResultAdapter: JsonDeserializer<ValueHolder?>, JsonSerializer<ValueHolder?> {

    /**
     * Lazy, so the Gson instance is only obtained when deserialize first calls get().
     */
    @Inject lateinit var gson: Lazy<Gson>

    init {
        FeedbackSdk.sdkComponent.injectBaseResultAdapterOverride(this)
    }

    /**
     * Expects a string "fieldId" and an array "values" whose elements are read as strings. If
     * "values" is missing, the loop throws.
     */
    private fun <T> createField(jsonObject: JsonObject, type: FieldType): ValueHolder {
        val id: String = jsonObject.getAsJsonPrimitive("fieldId").asString
        val field: ValueHolder = FieldResult<T>(id, type)

        val values = ArrayList<String>()
        val elements = jsonObject.getAsJsonArray("values")

        for (element in elements) {
            values.add(element.asString)
        }

        field.values = values.toTypedArray()

        return field
    }

    override fun deserialize(
            json: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
    ): ValueHolder? {
            // Returns null when json is null or has no "type" member; a non-object json still
            // throws from asJsonObject.
            val typeName = json?.asJsonObject?.getAsJsonPrimitive("type")?.asString ?: return null

            // Resolves the type name through Gson's enum handling; a name that matches no
            // FieldType gives null, so the method returns null.
            val fieldType = gson.get()?.fromJson(
                    typeName, FieldType::class.java
            ) ?: return null

            when(fieldType) {
                FieldType.RADIO_BUTTONS, FieldType.EMAIL, FieldType.COMMENT -> {
                    val field  : ValueHolder = createField<Any?>(json.asJsonObject, fieldType)
                    // These three types carry a single string "value"; if it is missing, asString
                    // on the null primitive throws.
                    val value = json.asJsonObject.getAsJsonPrimitive("value").asString
                    field.update(value)
                    return field
                }
                FieldType.SMILES -> {
                    val field: ValueHolder = createField<Any?>(json.asJsonObject, fieldType)
                    // SMILES stores the value as an Int: both "value": 3 and "value": "3" give 3.
                    val value = json.asJsonObject.getAsJsonPrimitive("value").asInt
                    field.update(value)
                    return field
                }
                FieldType.CHECK_BOXES -> {
                    val field: ValueHolder = createField<Any?>(json.asJsonObject, fieldType)
                    val values = ArrayList<String>()
                    // CHECK_BOXES carries an array "value", and each element is copied as a string
                    // into the list passed to update.
                    val jsonArray = json.asJsonObject.getAsJsonArray("value")
                    for (element in jsonArray) {
                        values.add(element.asString)
                    }

                    field.update(values)
                    return field
                }
                else -> return null
            }
    }

    override fun serialize(src: ValueHolder?, type: Type?, context: JsonSerializationContext?): JsonElement? {
            return context?.serialize(src)
    }
}
