/*
 * Turns an image URL in JSON into a LoadImage that holds the URL and a downloaded Bitmap, fetching
 * it synchronously during deserialization. Each adapter instance keeps its own cache, so a URL
 * that loaded once is reused from memory. A failed or timed-out fetch leaves the bitmap null and
 * is not cached. NetworkClient is injected from the SDK component in the init block, and
 * serializing writes only the URL.
 */
package ru.ixrenia.sdk.api.network.adapters

import android.graphics.Bitmap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import dagger.Lazy
import sdk.core.FeedbackSdk
import app.api.NetworkClient
import app.campaign.model.LoadImage
import app.ui.style.empty
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class LoadImageAdapter: JsonSerializer<LoadImage>, JsonDeserializer<LoadImage> {

    @Inject lateinit var networkApi: Lazy<NetworkClient>
    // downloaded bitmaps keyed by their url
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    init {
        FeedbackSdk.sdkComponent.injectLoadImageAdapterOverride(this)
    }

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): LoadImage {
        var bmp: Bitmap? = null
        var src: String = String.empty()
        if (json.asString != null && json.asString.isNotEmpty()) {
            try {
                src = json.asString
                 try {
                    if (bitmapCache.containsKey(src)) bmp = bitmapCache[src]
                    else {
                        // Blocks the deserializing thread for up to 5 seconds waiting on the
                        // fetch; any failure, including running out of time, is caught below and
                        // leaves bmp null.
                        bmp = networkApi.get().fetchImage(src).
                            get(5, TimeUnit.SECONDS)
                        // Reached only after get() returns, so failures are never cached and the
                        // URL is tried again the next time it appears.
                        bitmapCache[src] = bmp
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            catch (e: Exception) { e.printStackTrace() }
        }

        // Empty input gives an empty url and a null bitmap.
        return LoadImage(src,bmp)
    }

    override fun serialize(src: LoadImage, srcType: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.url)
    }

}
