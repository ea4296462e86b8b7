/*
 * Holds five smile ratings under the JSON keys 0 to 4. Each is an optional Rating that is
 * read-only from outside.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

class Smiles {
    @SerializedName("0")
    var zero: Rating? = null
        private set

    @SerializedName("1")
    var one: Rating? = null
        private set

    @SerializedName("2")
    var two: Rating? = null
        private set

    @SerializedName("3")
    var three: Rating? = null
        private set

    @SerializedName("4")
    var four: Rating? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Smiles) return false

        // Rating does not override equals, so each slot matches only when both are null or both
        // hold the same instance.
        return zero == other.zero &&
                one == other.one &&
                two == other.two &&
                three == other.three &&
                four == other.four
    }

    override fun hashCode(): Int {
        // Uses the same multiply-by-31 chain as the other models; null slots add 0, so five empty
        // slots hash to 0.
        var result = zero?.hashCode() ?: 0
        result = 31 * result + (one?.hashCode() ?: 0)
        result = 31 * result + (two?.hashCode() ?: 0)
        result = 31 * result + (three?.hashCode() ?: 0)
        result = 31 * result + (four?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Smiles(zero=$zero, one=$one, two=$two, three=$three, four=$four)"
    }
}
