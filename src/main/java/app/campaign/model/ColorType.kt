/*
 * Pairs a color's hex text with its integer value; equality needs both to match, and nothing
 * checks that the two describe the same color.
 */
package app.campaign.model

class ColorType(
    val hexString: String,
    val intValue: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorType) return false

        return hexString == other.hexString &&
                intValue == other.intValue
    }

    override fun hashCode(): Int {
        var result = hexString.hashCode()
        result = 31 * result + intValue
        return result
    }

    override fun toString(): String {
        return "ColorType(hexString=$hexString, intValue=$intValue)"
    }
}
