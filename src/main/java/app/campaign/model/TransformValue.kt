/*
 * Carries one transform value in three forms: a string, a list of ints and a list of strings. Only
 * the list of strings can be read from outside.
 */
package app.campaign.model

class TransformValue(
    private val stringValue: String,
    private val intArrayValues: List<Int>,
    val stringArrayValues: List<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransformValue) return false

        // List equality compares elements in order, so [1, 2] and [2, 1] are not equal.
        return stringValue == other.stringValue &&
                intArrayValues == other.intArrayValues &&
                stringArrayValues == other.stringArrayValues
    }

    override fun hashCode(): Int {
        var result = stringValue.hashCode()
        result = 31 * result + intArrayValues.hashCode()
        result = 31 * result + stringArrayValues.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransformValue(stringValue=$stringValue, intArrayValues=$intArrayValues, stringArrayValues=$stringArrayValues)"
    }
}
