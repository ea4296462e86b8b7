/*
 * Checks the Gson adapters the SDK component wires in. A campaign's colours, dimensions and
 * transform values are read leniently. A campaign result holding every field type survives a trip
 * through the local request store. An image URL is fetched once and its bitmap shared. The Gson
 * comes from a component built for the test application, so the tests use the same adapters the
 * SDK does.
 */
package ru.ixrenia.sdk.api.network.adapters

import android.graphics.Color
import android.os.Looper
import app.api.CampaignSender.RequestType
import app.api.RequestQueue.QueueData
import app.api.mapping.LocalStore
import app.campaign.model.Campaign
import app.campaign.model.CampaignResult
import app.campaign.model.FieldResult
import app.campaign.model.FieldType
import app.campaign.model.PageResult
import app.campaign.model.TransformValue
import app.di.AppComponentImpl
import app.ui.style.UxfbSettings
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.core.FeedbackSdk
import sdk.core.data.api.model.DimenType
import sdk.core.logging.Logger

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class AdaptersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Installs the component before reading the Gson, because the result adapter takes its Gson
     * from it. The run block keeps that order.
     */
    private val gson: Gson = run {
        FeedbackSdk.sdkComponent = AppComponentImpl.builder().withApplication(app).withAppId("test").build()
        // the component's Gson, as it hands it to the result adapter
        BaseResultAdapter().gson.get()
    }

    @Test
    fun campaignDesignAndRulesAreRead() {
        val campaign = gson.fromJson("""{"campaignId":1,"type":"101","design":{"backgroundColor":"#FF0000",
            "textColor":"not a colour","formCornerRadius":12},
            "transforms":[{"transformValue":["1","a"]},{"transformValue":"x"}]}""", Campaign::class.java)
        assertEquals(Color.RED, campaign.design.backgroundColor.intValue)
        // An unreadable colour falls back to transparent instead of failing the whole campaign.
        assertEquals(Color.TRANSPARENT, campaign.design.textColor.intValue)
        // 12 dp becomes 24 px at xhdpi's density of 2.
        assertEquals(DimenType(12, 24f), campaign.design.formCornerRadius)
        // A list keeps every value as a string and also collects those that parse as numbers, here
        // 1. The single-string part stays empty.
        assertEquals(TransformValue("", listOf(1), listOf("1", "a")), campaign.transforms!![0].transformValue)
        // A plain string fills only the string part, and both lists stay empty.
        assertEquals(TransformValue("x", listOf(), listOf()), campaign.transforms!![1].transformValue)
    }

    @Test
    fun answersOfEachTypeSurviveTheRequestQueue() {
        fun field(id: String, type: FieldType, value: Any) = FieldResult<Any>(id, type).apply { update(value) }
        // The date carries milliseconds, which must survive the store.
        val result = CampaignResult(7, 3, DateTime(2024, 5, 6, 7, 8, 9, 10), arrayOf(PageResult("p", 1, arrayOf(
            field("r", FieldType.RADIO_BUTTONS, "Yes"), field("e", FieldType.EMAIL, "a@b.c"),
            field("c", FieldType.COMMENT, "ok"), field("s", FieldType.SMILES, 4),
            field("b", FieldType.CHECK_BOXES, arrayOf("x", "y"))))))
        val store = LocalStore(app, Logger(UxfbSettings()), gson)
        // Saves a queued answers post, as the request queue would hold it.
        store.save(QueueData(RequestType.POST_ANSWERS, result))

        val read = store.load()[0].data as CampaignResult
        // Equal JSON shows every field came back with its value type, such as the smiles score as
        // a number and the checkboxes as an array.
        assertEquals(gson.toJson(result), gson.toJson(read))
        assertEquals(result.createdAtClient, read.createdAtClient)
    }

    @Test
    fun anImageIsFetchedOncePerUrl() {
        // A 4 by 4 PNG made with the JDK's ImageIO, served as the image body.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val hits = AtomicInteger()
        // Port 0 lets the system pick a free port, which is read back for the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/i.png") { ex ->
            hits.incrementAndGet()
            ex.sendResponseHeaders(200, png.size().toLong())
            ex.responseBody.use { it.write(png.toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/i.png"
            val image = """{"type":"image","set":{"3x":"$url"}}"""
            // Two image fields with the same URL in one campaign.
            val json = """{"campaignId":1,"pages":[{"fields":[$image,$image]}]}"""
            val executor = Executors.newSingleThreadExecutor()
            // Parsing runs on another thread while this loop keeps idling the main looper, so any
            // work the image loading posts there can finish. The future is read only once it is
            // done.
            val parse = { executor.submit<Campaign> { gson.fromJson(json, Campaign::class.java) }.also {
                while (!it.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }.get() }
            // Parses twice, giving four fields across two campaigns.
            val fields = parse().pages[0].fields!! + parse().pages[0].fields!!
            val bitmap = fields[0].set!!.image3x!!.bitmap
            assertNotNull(bitmap)
            fields.forEach { assertSame(bitmap, it.set!!.image3x!!.bitmap) }
            // Four fields but one request, so the bitmap is reused by URL across parses.
            assertEquals(1, hits.get())
            executor.shutdown()
        } finally {
            server.stop(0)
        }
    }
}
