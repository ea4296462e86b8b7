/*
 * Pairs an image URL with its bitmap, which may be null.
 */
package app.campaign.model

import android.graphics.Bitmap

data class LoadImage(
    val url: String,
    val bitmap: Bitmap?,
)
