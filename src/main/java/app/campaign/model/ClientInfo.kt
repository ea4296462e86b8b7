/*
 * from reads the facts when it is called: OS release, maker and model from Build, the default
 * locale's string form such as en_US, and the display's width and height in pixels as the current
 * resources report them.
 */
package app.campaign.model

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * Plain facts about the device, sent with the answers.
 */
data class ClientInfo(
    val os: String,
    val osVersion: String,
    val manufacturer: String,
    val model: String,
    val locale: String,
    val screenWidth: Int,
    val screenHeight: Int
) {
    companion object {
        fun from(context: Context): ClientInfo {
            val metrics = context.resources.displayMetrics
            return ClientInfo("Android", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL,
                Locale.getDefault().toString(), metrics.widthPixels, metrics.heightPixels)
        }
    }
}
