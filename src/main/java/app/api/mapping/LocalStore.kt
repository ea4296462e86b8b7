/*
 * Every call reads the whole array from preferences again, and save and remove write all of it
 * back. The stored string is therefore the only copy, and a position in it is the index that
 * remove takes.
 */
package app.api.mapping

import android.content.Context
import app.api.CampaignSender.RequestType
import app.api.RequestQueue.QueueData
import app.campaign.model.CampaignResult
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import sdk.core.logging.Logger

/**
 * Keeps the request queue in SharedPreferences as a JSON array, so queued requests survive a
 * restart. Each entry's data is read back by its request type: nothing for a campaigns fetch, a
 * campaign id for a visit, a CampaignResult for answers.
 */
class LocalStore(
    context: Context,
    private val mLogEvent: Logger,
    private val gson: Gson
) {
    private val preferences = context.getSharedPreferences("uxfb_request_queue", Context.MODE_PRIVATE)

    private fun read(): JsonArray = try {
        // A missing key reads as an empty array. Text that can't be parsed, or isn't an array, is
        // logged and also read as empty.
        JsonParser.parseString(preferences.getString(KEY, "[]")).asJsonArray
    } catch (e: Exception) {
        mLogEvent.logException(e)
        JsonArray()
    }

    private fun write(items: JsonArray) {
        preferences.edit().putString(KEY, items.toString()).apply()
    }

    fun load(): MutableList<QueueData> = read().map {
        val item = it.asJsonObject
        // valueOf throws on a type name that isn't a RequestType, and load doesn't catch that.
        val type = RequestType.valueOf(item.get(TYPE).asString)
        val data = when (type) {
            RequestType.GET_CAMPAIGNS -> null
            RequestType.POST_VISITS -> item.get(DATA).asInt
            RequestType.POST_ANSWERS -> gson.fromJson(item.get(DATA), CampaignResult::class.java)
        }
        QueueData(type, data)
    }.toMutableList()

    fun save(element: QueueData) {
        val items = read()
        items.add(JsonObject().apply {
            addProperty(TYPE, element.requestType.name)
            // Null data, as a campaigns fetch has, is stored as JSON null, and a visit's campaign
            // id is stored as a number.
            add(DATA, gson.toJsonTree(element.data))
        })
        write(items)
    }

    fun remove(index: Int) {
        val items = read()
        // The index must lie within the stored array, since the entry at that position is removed
        // and the ones after it shift down by one.
        items.remove(index)
        write(items)
    }

    private companion object {
        const val KEY = "queue"
        const val TYPE = "requestType"
        const val DATA = "data"
    }
}
