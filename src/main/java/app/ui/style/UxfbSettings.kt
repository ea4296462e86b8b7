/*
 * Holds three settings: a debug flag, a reconnect timeout and a reconnect count, which default to
 * false, 60 and 120. copyFrom and snapshot both lock the instance, so a snapshot never mixes old
 * and new values from a copyFrom running on the same object. The getters do not take that lock.
 * Equality and hashing compare all three values. For example, true, 60 and 120 hash to (31 × 1 +
 * 60) × 31 + 120 = 2941.
 */
package app.ui.style

class UxfbSettings(private var debugEnabled: Boolean = false, private var reconnectTimeout: Int = 60, private var reconnectCount: Int = 120) {

    @Synchronized
    internal fun copyFrom(other: UxfbSettings?) {
        // A null source leaves every value unchanged.
        if (other != null) {
            debugEnabled = other.debugEnabled
            reconnectTimeout = other.reconnectTimeout
            reconnectCount = other.reconnectCount
        }
    }

    @Synchronized
    internal fun snapshot() = UxfbSettings(debugEnabled, reconnectTimeout, reconnectCount)

    internal fun isDebugEnabled() : Boolean = debugEnabled
    internal fun getReconnectCount() : Int = reconnectCount
    internal fun getReconnectTimeout() : Int = reconnectTimeout

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UxfbSettings) return false

        if (debugEnabled != other.debugEnabled) return false
        if (reconnectTimeout != other.reconnectTimeout) return false
        if (reconnectCount != other.reconnectCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (debugEnabled) 1 else 0
        result = 31 * result + reconnectTimeout
        result = 31 * result + reconnectCount
        return result
    }

    override fun toString(): String {
        return "UXFBSettings(debugEnabled=$debugEnabled, reconnectTimeout=$reconnectTimeout, reconnectCount=$reconnectCount)"
    }

}
