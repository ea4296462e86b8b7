/*
 * Holds a button's id, type and value, all nullable and read-only from outside; equality and
 * hashing combine all three fields.
 */
package app.campaign.model

class Button {
    var id: String? = null
        private set
    var type: ButtonType? = null
        private set
    var value: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Button) return false

        return id == other.id &&
                type == other.type &&
                value == other.value
    }

    override fun hashCode(): Int {
        // Null fields add 0, so a Button whose three fields are all null hashes to 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Button(id=$id, type=$type, value=$value)"
    }
}
