/*
 * Image sources at three densities plus an SVG, read from the JSON keys 1x, 2x and 3x. Only the 3x
 * entry can be read from outside, as a LoadImage; the other sources stay private.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

class ImageSet {
    /**
     * The field: target puts the annotation on the backing field, which is where Gson reads it.
     */
    @field:SerializedName("1x")
    private var image1x: String? = null

    @field:SerializedName("2x")
    private var image2x: String? = null

    @field:SerializedName("3x")
    var image3x: LoadImage? = null
        private set

    private var svg: String? = null
    /**
     * All four sources must match, including the private ones callers cannot see.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSet) return false

        return image1x == other.image1x &&
                image2x == other.image2x &&
                image3x == other.image3x &&
                svg == other.svg
    }

    override fun hashCode(): Int {
        var result = image1x?.hashCode() ?: 0
        result = 31 * result + (image2x?.hashCode() ?: 0)
        result = 31 * result + (image3x?.hashCode() ?: 0)
        result = 31 * result + (svg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Set(x1=$image1x, x2=$image2x, x3=$image3x, svg=$svg)"
    }
}
